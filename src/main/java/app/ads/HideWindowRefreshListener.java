package app.ads;

/**
 * Hides repeatPanel, then calls watchUnlockTurretAd.
 */
class HideWindowRefreshListener implements ItemListener {
    final BattleScene layer;

    HideWindowRefreshListener(BattleScene layer) {
        this.layer = layer;
    }

    @Override
    public void onAction(OverlayItem button) {
        layer.repeatPanel.setEnabled(false);
        layer.watchUnlockTurretAd();
    }
}
