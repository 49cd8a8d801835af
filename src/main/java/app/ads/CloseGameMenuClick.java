package app.ads;

/**
 * Disables the replay panel first, then starts the replay ad.
 */
class CloseGameMenuClick implements ItemListener {
    final BattleScene scene;

    CloseGameMenuClick(BattleScene battleScene) {
        this.scene = battleScene;
    }

    @Override
    public void onAction(OverlayItem overlayItem2) {
        this.scene.replayPanel.setEnabled(false);
        this.scene.watchReplayAd();
    }
}
