/*
 * On click, only closes the scene's reward panel, which is also all RefreshClick does.
 */
package app.ads;

class EndTurnClick implements ItemListener {
    final BattleScene scene;

    EndTurnClick(BattleScene battleScene) {
        this.scene = battleScene;
    }

    @Override
    public void onAction(OverlayItem overlayItem2) {
        this.scene.closeRewardPanel();
    }
}
