/*
 * Money chest button in the battle scene. It removes the add-money tip, opens the reward panel,
 * then logs a money_chest click.
 */
package app.ads;

import com.empire.Defense;

class ChestClickListener extends ButtonClickListener {
    final BattleScene layer;

    ChestClickListener(BattleScene layer) {
        this.layer = layer;
    }

    @Override
    public void onButtonClicked(OverlayItem button) {
        layer.removeAddMoneyTip();
        layer.showRewardPanel();

        Analytics.logEvent(Defense.getConfig(), "data", "click", "money_chest");
    }
}
