/*
 * Close button of the world map's level panel. It removes that panel from the overlay.
 */
package app.ads;

class LevelInfoCloseListener extends ButtonClickListener {
    final WorldMapScreen screen;

    LevelInfoCloseListener(WorldMapScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onButtonClicked(OverlayItem button) {
        screen.closeLevelPanel();
    }
}
