/*
 * Binds a lose-screen button click to the battle scene it was built with; the clicked item is not
 * read.
 */
package app.ads;

/**
 * Replay opens the battle scene's replay panel.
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
        host.showReplayPanel();
    }
}
