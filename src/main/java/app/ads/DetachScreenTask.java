/*
 * Removes the given overlay group from the scene's HUD panel when its animation ends, and leaves
 * the tip animation reference untouched.
 */
package app.ads;

class DetachScreenTask implements Updatable {
    final BattleScene scene;
    final OverlayGroup group;

    DetachScreenTask(BattleScene battleScene, OverlayGroup overlayGroup) {
        this.scene = battleScene;
        this.group = overlayGroup;
    }

    @Override
    public void onAnimationEnd() {
        this.scene.hudPanel.removeItem(this.group);
    }
}
