package app.ads;

/**
 * Disables the add-money panel first, then calls watchAddMoneyNow on the scene.
 */
class CloseGameMenuClick implements ItemListener {
    final BattleScene scene;

    CloseGameMenuClick(BattleScene battleScene) {
        this.scene = battleScene;
    }

    @Override
    public void onAction(OverlayItem2 overlayItem2) {
        this.scene.addMoneyPanel.setEnabled(false);
        this.scene.watchAddMoneyNow();
    }
}
