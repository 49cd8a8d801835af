package app.ads;

/**
 * Only disables the replay panel; nothing else in the scene changes.
 */
class HideHudClick implements ItemListener {
    final BattleScene battleScene;

    HideHudClick(BattleScene battleScene) {
        this.battleScene = battleScene;
    }

    @Override
    public void onAction(OverlayItem overlayItem2) {
        battleScene.replayPanel.setEnabled(false);
    }
}
