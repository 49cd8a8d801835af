package app.ads;

/**
 * Swaps the slot between action 0 and 1 on each callback. Any other action value is left as
 * it is.
 */
class SlotToggleCallback implements Updatable {
    final BattleScene layer;
    final AnimatedImage slot;

    SlotToggleCallback(BattleScene layer, AnimatedImage slot) {
        this.layer = layer;
        this.slot = slot;
    }

    @Override
    public void onAnimationEnd() {
        if (slot.getAction() == 0) {
            slot.setAction(1);
        } else if (slot.getAction() == 1) {
            slot.setAction(0);
        }
    }
}
