/*
 * Overlay action that passes the battle scene's subscribeMonthly6 option to selectSubscription.
 * The clicked item is ignored.
 */
package app.ads;

class ShowItemsListener implements ItemListener {
    final BattleScene layer;

    ShowItemsListener(BattleScene layer) {
        this.layer = layer;
    }

    @Override
    public void onAction(OverlayItem button) {
        layer.selectSubscription(layer.subscribeMonthly6);
    }
}
