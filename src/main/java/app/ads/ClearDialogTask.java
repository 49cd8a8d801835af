/*
 * When the delay finishes, clears the scene's tip animation reference and removes the given image
 * from the HUD panel.
 */
package app.ads;

class ClearDialogTask implements FinishListener {
    final BattleScene scene;
    final ImageItem item;

    ClearDialogTask(BattleScene battleScene, ImageItem imageItem) {
        this.scene = battleScene;
        this.item = imageItem;
    }

    @Override
    public void onDelayFinished() {
        this.scene.tipAnim = null;
        this.scene.hudPanel.removeItem(this.item);
    }
}
