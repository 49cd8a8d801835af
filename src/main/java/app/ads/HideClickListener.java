package app.ads;

/**
 * Hides the battle scene's quit dialog when clicked.
 */
class HideClickListener extends ButtonClickListener {
    final BattleScene layer;

    HideClickListener(BattleScene layer) {
        this.layer = layer;
    }

    @Override
    public void onButtonClicked(OverlayItem button) {
        layer.quitDialog.setEnabled(false);
    }
}
