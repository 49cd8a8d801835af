package app.ads;

/**
 * Takes the unlock popup off the overlay once its animation calls back.
 */
class UnlockPopupDismissListener implements Updatable {
    final WorldMapScreen screen;

    UnlockPopupDismissListener(WorldMapScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onAnimationEnd() {
        screen.overlay.removeItem(screen.unlockPopup);
    }
}
