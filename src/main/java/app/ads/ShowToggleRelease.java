package app.ads;

/**
 * Showing the top bar goes with lockAutoSend; HideToggleRelease reverses both.
 */
class ShowToggleRelease extends ButtonClickListener {
    final BattleScene scene;

    ShowToggleRelease(BattleScene battleScene) {
        this.scene = battleScene;
    }

    @Override
    public void onButtonClicked(OverlayItem2 overlayItem2) {
        this.scene.topBar.setVisible(true);
        this.scene.lockAutoSend();
    }
}
