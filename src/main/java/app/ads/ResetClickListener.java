/*
 * Battle scene button that removes the attack tips first, then starts the next wave.
 */
package app.ads;

class ResetClickListener extends ButtonClickListener {
    final BattleScene layer;

    ResetClickListener(BattleScene layer) {
        this.layer = layer;
    }

    @Override
    public void onButtonClicked(OverlayItem button) {
        layer.removeAttackTips();
        layer.startNextWave();
    }
}
