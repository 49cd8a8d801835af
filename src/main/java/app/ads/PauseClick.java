/*
 * On click, only closes the scene's game menu, the same action as ExitClick and StartWaveClick.
 */
package app.ads;

class PauseClick implements ItemListener {
    final BattleScene scene;

    PauseClick(BattleScene battleScene) {
        this.scene = battleScene;
    }

    @Override
    public void onAction(OverlayItem overlayItem2) {
        this.scene.closeGameMenu();
    }
}
