/*
 * Overlay action bound to one chapter number. Each action opens the battle scene's turret ad panel
 * for that chapter.
 */
package app.ads;

class OpenChapterListener implements ItemListener {
    final BattleScene layer;
    final int chapter;

    OpenChapterListener(BattleScene layer, int chapter) {
        this.layer = layer;
        this.chapter = chapter;
    }

    @Override
    public void onAction(OverlayItem button) {
        layer.showTurretAdPanel(chapter);
    }
}
