/*
 * World map settings button. It logs a setting click, then shows the settings panel that onLoad
 * created hidden.
 */
package app.ads;

class SettingsClickListener extends ButtonClickListener {
    final WorldMapScreen screen;

    SettingsClickListener(WorldMapScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onButtonClicked(OverlayItem button) {
        Analytics.logEvent(AppBase.getContext(), "data", "click", "setting");

        screen.menuPanel.setEnabled(true);
    }
}
