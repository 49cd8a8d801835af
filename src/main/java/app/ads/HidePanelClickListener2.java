package app.ads;

/**
 * Hides odinUnlockPanel without taking any other action.
 */
class HidePanelClickListener2 extends ButtonClickListener {
    final BattleScene layer;

    HidePanelClickListener2(BattleScene layer) {
        this.layer = layer;
    }

    @Override
    public void onButtonClicked(OverlayItem button) {
        layer.odinUnlockPanel.setEnabled(false);
    }
}
