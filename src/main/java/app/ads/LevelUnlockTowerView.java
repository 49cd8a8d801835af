/*
 * Resolves level to a turret kind through UnlockManager and shows that kind's locked bitmap; the
 * context goes unused.
 */
package app.ads;

import android.content.Context;

/**
 * Badge on the level panel previewing the turret kind a chapter unlocks, in its locked image.
 */
public class LevelUnlockTowerView extends ImageItem {

    public LevelUnlockTowerView(Context context, int level) {
        super(Turret.getLockBitmap(UnlockManager.getInstance().toTurretKind(level)));
    }
}
