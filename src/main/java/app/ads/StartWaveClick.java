/*
 * On click, only closes the scene's game menu, the same action as ExitClick and PauseClick.
 */
package app.ads;

class StartWaveClick implements ItemListener {
    final BattleScene scene;

    StartWaveClick(BattleScene battleScene) {
        this.scene = battleScene;
    }

    @Override
    public void onAction(OverlayItem overlayItem2) {
        this.scene.closeGameMenu();
    }
}
