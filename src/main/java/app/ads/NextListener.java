package app.ads;

/**
 * "Next" returns to the world map, the same as the lose screen's back.
 */
class NextListener extends ButtonClickListener {
    final VictoryPanel panel;
    final BattleScene host;

    NextListener(VictoryPanel panel, BattleScene host) {
        this.panel = panel;
        this.host = host;
    }

    @Override
    public void onButtonClicked(OverlayItem item) {
        host.returnToMap(true);
    }
}
