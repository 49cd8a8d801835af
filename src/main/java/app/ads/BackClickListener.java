/*
 * Back button in the battle scene. Each click opens the scene's game menu.
 */
package app.ads;

class BackClickListener extends ButtonClickListener {
    final BattleScene layer;

    BackClickListener(BattleScene layer) {
        this.layer = layer;
    }

    @Override
    public void onButtonClicked(OverlayItem button) {
        layer.showGameMenu();
    }
}
