/*
 * Overlay action that hides the battle scene's hero unlock panel, then releases the selected hero.
 */
package app.ads;

class HideAndRefreshListener implements ItemListener {
    final BattleScene layer;

    HideAndRefreshListener(BattleScene layer) {
        this.layer = layer;
    }

    @Override
    public void onAction(OverlayItem button) {
        layer.unlockHeroPanel.setEnabled(false);
        layer.releaseSelectedHero();
    }
}
