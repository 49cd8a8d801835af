/*
 * Decorates another item listener: it stamps the item with an order built from the panel's chapter
 * and selected mode, then passes the item on.
 */
package app.ads;

class LevelOrderListener implements ItemListener {
    /**
     * Read at click time, so the chapter and mode current at that moment are the ones used.
     */
    final LevelPanel panel;
    final ItemListener next;

    LevelOrderListener(LevelPanel panel, ItemListener next) {
        this.panel = panel;
        this.next = next;
    }

    @Override
    public void onAction(OverlayItem item) {
        // selectedMode is 0-based, but the forwarded order uses 1-based modes. For example, chapter
        // 3 on mode 1 gives 3 * 10 + 2 = 32.
        int mode = panel.selectedMode + 1;
        if (mode != -1) {
            // order encodes chapter and mode as chapter * 10 + mode
            item.setOrder(panel.chapter * 10 + mode);
            next.onAction(item);
        }
    }
}
