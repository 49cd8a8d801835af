package app.ads;

/**
 * Hides the unlock panels before calling watchAddMoneyReward on the scene.
 */
class ResetAndStartClick implements ItemListener {
    final BattleScene scene;

    ResetAndStartClick(BattleScene battleScene) {
        this.scene = battleScene;
    }

    @Override
    public void onAction(OverlayItem2 overlayItem2) {
        this.scene.hideUnlockPanels();
        this.scene.watchAddMoneyReward();
    }
}
