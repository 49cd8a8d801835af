/*
 * Overlay action that passes the battle scene's subscribeMonthly3 option to selectSubscription.
 * The clicked item is ignored.
 */
package app.ads;

class ShowSkillsListener implements ItemListener {
    final BattleScene layer;

    ShowSkillsListener(BattleScene layer) {
        this.layer = layer;
    }

    @Override
    public void onAction(OverlayItem button) {
        layer.selectSubscription(layer.subscribeMonthly3);
    }
}
