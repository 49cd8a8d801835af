/*
 * Enables the scene's hero bar when its start callback fires, undoing DisableShopTask.
 */
package app.ads;

class EnableShopTask implements StartListener {
    final BattleScene scene;

    EnableShopTask(BattleScene battleScene) {
        this.scene = battleScene;
    }

    @Override
    public void onStart() {
        this.scene.heroBar.setEnabled(true);
    }
}
