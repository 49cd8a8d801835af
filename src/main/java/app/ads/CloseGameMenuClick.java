package app.ads;

/**
 * Disables the add-money panel (the replay offer) first, then starts the replay ad.
 */
class CloseGameMenuClick implements ItemListener {
    final BattleScene scene;

    CloseGameMenuClick(BattleScene battleScene) {
        this.scene = battleScene;
    }

    @Override
    public void onAction(OverlayItem overlayItem2) {
        this.scene.addMoneyPanel.setEnabled(false);
        this.scene.watchReplayAd();
    }
}
