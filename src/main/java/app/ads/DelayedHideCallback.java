package app.ads;

/**
 * On the fourth call and every call after it, this hides the add-money animation and shows the
 * add-money button, because idleTicks is never reset here.
 */
class DelayedHideCallback implements Updatable {
    final BattleScene layer;

    DelayedHideCallback(BattleScene layer) {
        this.layer = layer;
    }

    @Override
    public void onAnimationEnd() {
        layer.idleTicks++;
        if (layer.idleTicks > 3) {
            layer.addMoneyAnim.setEnabled(false);
            layer.showAddMoneyButton();
        }
    }
}
