/*
 * Battle scene button. The Odin panel is already hidden by the time watchUnlockOdinAd runs,
 * because the hide comes first.
 */
package app.ads;

/**
 * Hides odinUnlockPanel, then calls watchUnlockOdinAd.
 */
class HidePanelAndRefreshListener extends ButtonClickListener {
    final BattleScene layer;

    HidePanelAndRefreshListener(BattleScene layer) {
        this.layer = layer;
    }

    @Override
    public void onButtonClicked(OverlayItem button) {
        layer.odinUnlockPanel.setEnabled(false);
        layer.watchUnlockOdinAd();
    }
}
