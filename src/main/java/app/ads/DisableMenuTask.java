/*
 * On completion, disables the scene's build strip; EnableMenuTask turns it back on.
 */
package app.ads;

class DisableMenuTask implements CompletionListener {
    final BattleScene scene;

    DisableMenuTask(BattleScene battleScene) {
        this.scene = battleScene;
    }

    @Override
    public void onComplete() {
        this.scene.buildStrip.setEnabled(false);
    }
}
