/*
 * Overlay action with the same effect as HideTouchListener: it hides the battle scene's hero
 * unlock panel.
 */
package app.ads;

class HideTouchListener2 implements ItemListener {
    final BattleScene layer;

    HideTouchListener2(BattleScene layer) {
        this.layer = layer;
    }

    @Override
    public void onAction(OverlayItem button) {
        layer.unlockHeroPanel.setEnabled(false);
    }
}
