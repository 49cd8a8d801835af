/*
 * Start button of the level panel. It passes the button to WorldMapScreen.onAction, which queues a
 * battle.
 */
package app.ads;

class LevelStartListener extends ButtonClickListener {
    final WorldMapScreen screen;

    LevelStartListener(WorldMapScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onButtonClicked(OverlayItem button) {
        screen.onAction(button);
    }
}
