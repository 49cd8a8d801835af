/*
 * Cancel button of the world map settings panel. It hides that panel and leaves the map screen
 * open.
 */
package app.ads;

class HideMenuClickListener extends ButtonClickListener {
    final WorldMapScreen screen;

    HideMenuClickListener(WorldMapScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onButtonClicked(OverlayItem button) {
        screen.menuPanel.setEnabled(false);
    }
}
