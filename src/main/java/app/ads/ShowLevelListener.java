package app.ads;

/**
 * Removes the turret-unlock panel of the battle scene.
 */
class ShowLevelListener implements ItemListener {
    final BattleScene layer;

    ShowLevelListener(BattleScene layer) {
        this.layer = layer;
    }

    @Override
    public void onAction(OverlayItem button) {
        layer.removeTurretUnlockPanel();
    }
}
