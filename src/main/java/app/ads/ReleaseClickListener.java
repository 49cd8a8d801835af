package app.ads;

/**
 * Sends the exit command (R.id.f7) of the battle scene.
 */
class ReleaseClickListener extends ButtonClickListener {
    final BattleScene layer;

    ReleaseClickListener(BattleScene layer) {
        this.layer = layer;
    }

    @Override
    public void onButtonClicked(OverlayItem button) {
        layer.postQuit();
    }
}
