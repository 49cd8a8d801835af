/*
 * Confirm button of the world map settings panel. It leaves the map for home.
 */
package app.ads;

class ExitClickListener extends ButtonClickListener {
    final WorldMapScreen screen;

    ExitClickListener(WorldMapScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onButtonClicked(OverlayItem button) {
        screen.exitToHome();
    }
}
