/*
 * Logs a break analytics event for the current scene, then exits to the world map.
 */
package app.ads;

import com.empire.Defense;

class BreakStatsClick implements ItemListener {
    final BattleScene scene;

    BreakStatsClick(BattleScene battleScene) {
        this.scene = battleScene;
    }

    @Override
    public void onAction(OverlayItem overlayItem2) {
        int i = this.scene.sceneId;
        // A scene id of 23 gives the label break_2:2, and an id ending in 0 gives break_N:-1.
        Analytics.logEvent(Defense.getConfig(), "data", "play_game", "break_" + (i / 10) + ":" + ((i % 10) - 1));
        this.scene.exitToWorldMap(false, true);
    }
}
