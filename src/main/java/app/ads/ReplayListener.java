package app.ads;

/**
 * Replay hands control to the battle scene's repeat panel.
 */
class ReplayListener extends ButtonClickListener {
    final DefeatPanel panel;
    final BattleScene host;

    ReplayListener(DefeatPanel panel, BattleScene host) {
        this.panel = panel;
        this.host = host;
    }

    @Override
    public void onButtonClicked(OverlayItem item) {
        host.watchAddMoneyRewardFlow();
    }
}
