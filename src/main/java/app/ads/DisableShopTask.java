/*
 * On completion, disables the scene's hero bar; EnableShopTask turns it back on.
 */
package app.ads;

class DisableShopTask implements CompletionListener {
    final BattleScene scene;

    DisableShopTask(BattleScene battleScene) {
        this.scene = battleScene;
    }

    @Override
    public void onComplete() {
        this.scene.heroBar.setEnabled(false);
    }
}
