package app.ads;

/**
 * Hides turretAdPanel without taking any other action.
 */
class HideWindowListener2 implements ItemListener {
    final BattleScene layer;

    HideWindowListener2(BattleScene layer) {
        this.layer = layer;
    }

    @Override
    public void onAction(OverlayItem button) {
        layer.turretAdPanel.setEnabled(false);
    }
}
