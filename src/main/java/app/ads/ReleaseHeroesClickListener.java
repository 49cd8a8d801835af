package app.ads;

import com.empire.Defense;

/**
 * Removes the hero tip and clears the map's selection before the turret controls close. Then it
 * slides the hero bar in and the build strip out, and finally logs the click.
 */
class ReleaseHeroesClickListener extends ButtonClickListener {
    final BattleScene layer;

    ReleaseHeroesClickListener(BattleScene layer) {
        this.layer = layer;
    }

    @Override
    public void onButtonClicked(OverlayItem button) {
        layer.showNextTip();
        layer.mapManager.clearSelection();
        layer.hideTurretControls();
        layer.slideHeroBarIn();
        layer.slideTowerListOut();

        Analytics.logEvent(Defense.getConfig(), "data", "click", "release_heroes");
    }
}
