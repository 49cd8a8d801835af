package app.ads;

/**
 * Hides odinUnlockPanel without taking any other action.
 */
class HidePanelClickListener extends ButtonClickListener {
    final BattleScene layer;

    HidePanelClickListener(BattleScene layer) {
        this.layer = layer;
    }

    @Override
    public void onButtonClicked(OverlayItem button) {
        layer.odinUnlockPanel.setEnabled(false);
    }
}
