/*
 * Static helpers over one private preferences file, "game_prefs". Each getter supplies its own
 * default, and each setter writes asynchronously with apply. saveUnlockProgress is the only
 * multi-value write: it reads the live UnlockManager and stores its state in one edit.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's settings and progress, kept in SharedPreferences.
 */
public class GamePrefs {
    /**
     * Package-visible so other classes in app.ads can read the same keys.
     */
    static final String UNLOCK_INDEX = "unlock_index";
    static final String UNLOCK_LEVEL = "unlock_level";
    static final String OWNED_TURRETS = "owned_turrets";
    private static final String MUSIC = "music";
    private static final String FEEDBACK = "feedback";
    /**
     * The key name differs from the accessors that use it, isOdinTipShown and setOdinTipShown;
     * renaming the key would orphan stored values.
     */
    private static final String TURRET_AD_SHOWN = "turret_ad_shown";
    private static final String ANIMATION_TIPS = "animation_tips";
    // The "attack_tip" hints show on this many scenes before they stop.
    private static final int ANIMATION_TIP_SCENES = 3;

    static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("game_prefs", Context.MODE_PRIVATE);
    }

    public static boolean isMusicEnabled(Context context) {
        // Music defaults to on when it was never set.
        return getPrefs(context).getBoolean(MUSIC, true);
    }

    /**
     * True once the player has sent a rating; the rating dialog is not offered again.
     */
    public static boolean isFeedbackSent(Context context) {
        return getPrefs(context).getBoolean(FEEDBACK, false);
    }

    public static void setFeedbackSent(Context context, boolean sent) {
        getPrefs(context).edit().putBoolean(FEEDBACK, sent).apply();
    }

    public static boolean isOdinTipShown(Context context) {
        return getPrefs(context).getBoolean(TURRET_AD_SHOWN, false);
    }

    public static void setOdinTipShown(Context context, boolean shown) {
        getPrefs(context).edit().putBoolean(TURRET_AD_SHOWN, shown).apply();
    }

    public static int getAnimationTipCount(Context context) {
        // A missing count reads as ANIMATION_TIP_SCENES, so a new player starts with the full
        // number of hint scenes.
        return getPrefs(context).getInt(ANIMATION_TIPS, ANIMATION_TIP_SCENES);
    }

    public static void setAnimationTipCount(Context context, int count) {
        getPrefs(context).edit().putInt(ANIMATION_TIPS, count).apply();
    }

    /**
     * Stores UnlockManager's chapter, level and owned turrets; loadProgress reads them back.
     */
    public static void saveUnlockProgress(Context context) {
        UnlockManager manager = UnlockManager.getInstance();
        StringBuilder owned = new StringBuilder();
        for (int kind : manager.getOwnedTurrets()) {
            // Joined with commas and no trailing comma: owned kinds 0, 2 and 5 become "0,2,5", and
            // no owned turrets give an empty string.
            owned.append(owned.length() == 0 ? "" : ",").append(kind);
        }
        // One editor applies all three values together, so a reader never sees a new chapter
        // paired with an old level.
        getPrefs(context).edit()
                .putInt(UNLOCK_INDEX, manager.getUnlockIndex())
                .putInt(UNLOCK_LEVEL, manager.getUnlockLevel())
                .putString(OWNED_TURRETS, owned.toString())
                .apply();
    }
}
