package app.ads;

/**
 * Back returns to the world map through the battle scene.
 */
class MenuListener extends ButtonClickListener {
    final DefeatPanel panel;
    final BattleScene host;

    MenuListener(DefeatPanel panel, BattleScene host) {
        this.panel = panel;
        this.host = host;
    }

    @Override
    public void onButtonClicked(OverlayItem item) {
        host.returnToMap(true);
    }
}
