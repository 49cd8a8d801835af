package app.ads;

/**
 * Swapping stop for start goes with pause; HideToggleRelease reverses both.
 */
class ShowToggleRelease extends ButtonClickListener {
    final BattleScene scene;

    ShowToggleRelease(BattleScene battleScene) {
        this.scene = battleScene;
    }

    @Override
    public void onButtonClicked(OverlayItem overlayItem2) {
        this.scene.topBar.setStartEnabled(true);
        this.scene.pause();
    }
}
