package app.ads;

class LevelOrderListener implements ItemListener {
    final LevelPanel panel;
    final ItemListener next;

    LevelOrderListener(LevelPanel panel, ItemListener next) {
        this.panel = panel;
        this.next = next;
    }

    @Override
    public void onAction(OverlayItem item) {
        // selectedMode is 0-based, but the forwarded order uses 1-based modes. For example, level
        // 3 on mode 1 gives 3 * 10 + 2 = 32.
        int mode = panel.selectedMode + 1;
        if (mode != -1) {
            // order encodes level and mode as level * 10 + mode
            int difficulty = 10;
            int difficulty2 = difficulty * panel.chapter;
            difficulty2 += mode;
            item.setOrder(difficulty2);
            next.onAction(item);
        }
    }
}
