/*
 * When the delay finishes, drops the scene's tip animation reference and removes the given overlay
 * group from the HUD panel.
 */
package app.ads;

class ClearScreenTask implements FinishListener {
    final BattleScene scene;
    final OverlayGroup group;

    ClearScreenTask(BattleScene battleScene, OverlayGroup overlayGroup) {
        this.scene = battleScene;
        this.group = overlayGroup;
    }

    @Override
    public void onDelayFinished() {
        this.scene.tipAnim = null;
        this.scene.hudPanel.removeItem(this.group);
    }
}
