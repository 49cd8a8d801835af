package app.ads;

/**
 * Swaps the slot between direction 0 and 1 on each callback. Any other direction value is left as
 * it is.
 */
class SlotRefreshCallback implements Updatable {
    final BattleScene layer;
    final AnimatedImage slot;

    SlotRefreshCallback(BattleScene layer, AnimatedImage slot) {
        this.layer = layer;
        this.slot = slot;
    }

    @Override
    public void update2() {
        if (slot.getDirection() == 0) {
            slot.setDirection(1);
        } else if (slot.getDirection() == 1) {
            slot.setDirection(0);
        }
    }
}
