/*
 * When its delay ends, drops the scene's tip animation reference and takes the given image off the
 * HUD panel.
 */
package app.ads;

class ClearPanelTask implements FinishListener {
    final BattleScene scene;
    final ImageItem item;

    ClearPanelTask(BattleScene battleScene, ImageItem imageItem) {
        this.scene = battleScene;
        this.item = imageItem;
    }

    @Override
    public void onDelayFinished() {
        this.scene.tipAnim = null;
        this.scene.hudPanel.removeItem(this.item);
    }
}
