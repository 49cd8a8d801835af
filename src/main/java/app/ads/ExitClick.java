/*
 * On click, only closes the scene's game menu, as PauseClick and StartWaveClick also do.
 */
package app.ads;

class ExitClick implements ItemListener {
    final BattleScene scene;

    ExitClick(BattleScene battleScene) {
        this.scene = battleScene;
    }

    @Override
    public void onAction(OverlayItem overlayItem2) {
        this.scene.closeGameMenu();
    }
}
