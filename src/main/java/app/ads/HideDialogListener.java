package app.ads;

/**
 * Hides the replay panel of the battle scene.
 */
class HideDialogListener implements ItemListener {
    final BattleScene layer;

    HideDialogListener(BattleScene layer) {
        this.layer = layer;
    }

    @Override
    public void onAction(OverlayItem button) {
        layer.replayPanel.setEnabled(false);
    }
}
