package app.ads;

import com.empire.Defense;

/**
 * Removes the hero tip and clears the map's hero selection before the hero menu closes. Then it
 * brings the slot list back in and shows the tower slots, and finally logs the click.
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
        layer.hideHeroMenu();
        layer.slideSlotListIn();
        layer.slideTowerListOut();

        Analytics.logEvent(Defense.getConfig(), "data", "click", "release_heroes");
    }
}
