package app.ads;

/**
 * Swapping start for stop goes with resume; ShowToggleRelease reverses both.
 */
class HideToggleRelease extends ButtonClickListener {
    final BattleScene scene;

    HideToggleRelease(BattleScene battleScene) {
        this.scene = battleScene;
    }

    @Override
    public void onButtonClicked(OverlayItem overlayItem2) {
        this.scene.topBar.setStartEnabled(false);
        this.scene.resume();
    }
}
