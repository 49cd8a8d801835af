/*
 * Overlay action that ignores the clicked item. The panel is hidden before watchUnlockTurretAd
 * starts, so it stays closed whatever that call does.
 */
package app.ads;

/**
 * Hides turretAdPanel, then calls watchUnlockTurretAd.
 */
class HideWindowRefreshListener implements ItemListener {
    final BattleScene layer;

    HideWindowRefreshListener(BattleScene layer) {
        this.layer = layer;
    }

    @Override
    public void onAction(OverlayItem button) {
        layer.turretAdPanel.setEnabled(false);
        layer.watchUnlockTurretAd();
    }
}
