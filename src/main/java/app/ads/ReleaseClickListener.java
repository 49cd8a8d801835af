package app.ads;

/**
 * Opens the game menu of the battle scene.
 */
class ReleaseClickListener extends ButtonClickListener {
    final BattleScene layer;

    ReleaseClickListener(BattleScene layer) {
        this.layer = layer;
    }

    @Override
    public void onButtonClicked(OverlayItem button) {
        layer.openGameMenu();
    }
}
