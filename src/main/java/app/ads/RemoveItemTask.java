/*
 * When the animation ends, removes the given offset sprite from the scene's effects collection.
 */
package app.ads;

class RemoveItemTask implements Updatable {
    final BattleScene scene;
    final OffsetSprite sprite;

    RemoveItemTask(BattleScene battleScene, OffsetSprite offsetSprite) {
        this.scene = battleScene;
        this.sprite = offsetSprite;
    }

    @Override
    public void onAnimationEnd() {
        this.scene.effects.remove(this.sprite);
    }
}
