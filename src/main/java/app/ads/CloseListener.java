/*
 * Disables the level panel it was built with whenever an item reports an action.
 */
package app.ads;

class CloseListener implements ItemListener {
    final LevelPanel panel;

    CloseListener(LevelPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAction(OverlayItem item) {
        panel.setEnabled(false);
    }
}
