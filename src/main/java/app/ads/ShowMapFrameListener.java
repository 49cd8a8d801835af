/*
 * Overlay action that removes the OverlayGroup given at construction from the battle scene's HUD
 * panel. The clicked item is ignored.
 */
package app.ads;

class ShowMapFrameListener implements ItemListener {
    final BattleScene layer;
    final OverlayGroup scene;

    ShowMapFrameListener(BattleScene layer, OverlayGroup scene) {
        this.layer = layer;
        this.scene = scene;
    }

    @Override
    public void onAction(OverlayItem button) {
        layer.hudPanel.removeItem(scene);
    }
}
