/*
 * On click, only closes the scene's reward panel, the same action as EndTurnClick.
 */
package app.ads;

class RefreshClick implements ItemListener {
    final BattleScene scene;

    RefreshClick(BattleScene battleScene) {
        this.scene = battleScene;
    }

    @Override
    public void onAction(OverlayItem overlayItem2) {
        this.scene.closeRewardPanel();
    }
}
