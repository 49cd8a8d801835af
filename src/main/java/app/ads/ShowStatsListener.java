/*
 * Overlay action that passes the battle scene's subscribeMonthly1 option to selectSubscription.
 * The clicked item is ignored.
 */
package app.ads;

class ShowStatsListener implements ItemListener {
    final BattleScene layer;

    ShowStatsListener(BattleScene layer) {
        this.layer = layer;
    }

    @Override
    public void onAction(OverlayItem button) {
        layer.selectSubscription(layer.subscribeMonthly1);
    }
}
