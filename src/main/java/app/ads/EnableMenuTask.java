/*
 * Enables the scene's build strip when its start callback fires, undoing DisableMenuTask.
 */
package app.ads;

class EnableMenuTask implements StartListener {
    final BattleScene scene;

    EnableMenuTask(BattleScene battleScene) {
        this.scene = battleScene;
    }

    @Override
    public void onStart() {
        this.scene.buildStrip.setEnabled(true);
    }
}
