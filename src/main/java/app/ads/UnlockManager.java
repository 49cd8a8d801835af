/*
 * An eagerly built singleton holding progress in memory. loadProgress reads the saved values from
 * GamePrefs and replaces the owned list. The setters change memory only, and only unlockTurret
 * saves, through GamePrefs. Scene ids are chapter * 10 + mode, and the start rules split them that
 * way.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * The player's progress: the furthest chapter (unlock index, 0-9), the furthest level inside it
 * (0-2, one per mode), and the turret kinds owned. Also the per-level rules that follow from it.
 */
public class UnlockManager {
    private static final UnlockManager instance = new UnlockManager();
    // Kinds 1-3 are owned from the start; chapters 1-3 each offer one more kind.
    private static final String STARTING_TURRETS = "1,2,3";
    /**
     * Indexed by chapter 0 to 9: chapters 1 to 3 offer kinds 4 to 6, and 0 means none. A chapter
     * outside 0 to 9 throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] TURRET_OF_CHAPTER = {0, 4, 5, 6, 0, 0, 0, 0, 0, 0};
    // Monster speed, in pixels per tick, of the easy, normal and hard modes.
    private static final int[] TIER_SPEEDS = {2, 3, 4};

    private int unlockIndex;
    private int unlockLevel;
    private ArrayList<Integer> ownedTurrets = new ArrayList<>();

    public static UnlockManager getInstance() {
        return instance;
    }

    public void loadProgress(Context context) {
        SharedPreferences prefs = GamePrefs.getPrefs(context);
        unlockIndex = prefs.getInt(GamePrefs.UNLOCK_INDEX, 0);
        unlockLevel = prefs.getInt(GamePrefs.UNLOCK_LEVEL, 0);
        // A new list on every load keeps repeated loads from adding the kinds twice.
        ownedTurrets = new ArrayList<>();
        // With nothing saved, the default "1,2,3" gives the kinds [1, 2, 3].
        for (String kind : prefs.getString(GamePrefs.OWNED_TURRETS, STARTING_TURRETS).split(",")) {
            ownedTurrets.add(Integer.parseInt(kind));
        }
    }

    public int getUnlockIndex() {
        return unlockIndex;
    }

    public void setUnlockIndex(int unlockIndex) {
        this.unlockIndex = unlockIndex;
    }

    public int getUnlockLevel() {
        return unlockLevel;
    }

    public void setUnlockLevel(int unlockLevel) {
        this.unlockLevel = unlockLevel;
    }

    /**
     * The highest mode open in the chapter: all three behind the furthest chapter, the saved level
     * in it, and -1 beyond it.
     */
    public int getUnlockState(int chapter) {
        // With unlockIndex 3 and unlockLevel 1, chapter 2 gives 2, chapter 3 gives 1 and chapter 4
        // gives -1.
        if (chapter < unlockIndex) {
            return 2;
        }
        return chapter == unlockIndex ? unlockLevel : -1;
    }

    public ArrayList<Integer> getOwnedTurrets() {
        // The live list is returned, so changes made by a caller change the held progress.
        return ownedTurrets;
    }

    /**
     * The turret kind the chapter offers, or 0 when it offers none.
     */
    public int toTurretKind(int chapter) {
        return TURRET_OF_CHAPTER[chapter];
    }

    /**
     * The chapter's turret kind while the player doesn't own it yet, else 0.
     */
    public int getUnownedKind(int chapter) {
        int kind = toTurretKind(chapter);
        // A chapter offering no kind also yields 0, because 0 is never in the owned list and the
        // chapter's kind is 0 anyway.
        return ownedTurrets.contains(kind) ? 0 : kind;
    }

    /**
     * Adds the chapter's unowned kind to the owned turrets and saves them. Returns that kind, or 0
     * when there was none to unlock.
     */
    public int unlockTurret(Context context, int chapter) {
        int kind = getUnownedKind(chapter);
        if (kind != 0) {
            ownedTurrets.add(kind);
            // Nothing is saved when there was no kind to unlock.
            GamePrefs.saveUnlockProgress(context);
        }
        return kind;
    }

    public int getTierSpeed(int mode) {
        return TIER_SPEEDS[mode];
    }

    /**
     * Coins at the start of a scene (chapter * 10 + mode): 200, and 20 more per chapter.
     */
    public int getStartCoins(int sceneId) {
        // The tens digit is the chapter; scene 35 gives 200 + 20 * 3 = 260 coins.
        return 200 + 20 * (sceneId / 10);
    }

    /**
     * Lives at the start of a scene: 20 on easy, 15 on normal, 10 on hard.
     */
    public int getStartLives(int sceneId) {
        // The last digit is the mode, and each mode step takes 5 from 25; scene 31 gives 25 - 5 =
        // 20 lives.
        return 25 - 5 * (sceneId % 10);
    }
}
