package app.ads;

/**
 * Hides the reward panel before calling watchAddMoneyNow on the scene.
 */
class ResetAndStartClick implements ItemListener {
    final BattleScene scene;

    ResetAndStartClick(BattleScene battleScene) {
        this.scene = battleScene;
    }

    @Override
    public void onAction(OverlayItem overlayItem2) {
        this.scene.closeRewardPanel();
        this.scene.watchAddMoneyNow();
    }
}
