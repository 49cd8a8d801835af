package app.ads;

/**
 * Hiding the top bar goes with unlockAutoSend; ShowToggleRelease reverses both.
 */
class HideToggleRelease extends ButtonClickListener {
    final BattleScene scene;

    HideToggleRelease(BattleScene battleScene) {
        this.scene = battleScene;
    }

    @Override
    public void onButtonClicked(OverlayItem2 overlayItem2) {
        this.scene.topBar.setVisible(false);
        this.scene.unlockAutoSend();
    }
}
