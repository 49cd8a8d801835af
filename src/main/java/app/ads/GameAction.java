/*
 * Maps each placement constant to the string key the ad code uses; HomeScreenController compares
 * getKey with the obj of placement_ready messages.
 */
package app.ads;

/**
 * The ad placements: each names one slot of the ad module by its key.
 */
public enum GameAction {
    ADD_MONEY("add_money"),
    REPLAY("replay"),
    WATCH_UNLOCK_TURRENT("watch_unlock_turrent"),
    WATCH_UNLOCK_ORDIN("watch_unlock_ordin"),
    COM_BACK_CHOICEWORLD("com_back_choiceworld"),
    RIGHT_PERMANENT("right_permanent"),
    APP_INSTALL("app_install"),
    APP_INSTALL_DEFER("app_install_defer"),
    APP_UNINSTALL("app_uninstall"),
    APP_UNINSTALL_DEFER("app_uninstall_defer"),
    CHARGING_SCREEN("charging_screen"),
    FUNCTION_SHORTCUT("function_shortcut");

    private final String key;

    GameAction(String key) {
        this.key = key;
    }

    /**
     * Keys are compared with equals, so each must match the ad module's slot name exactly.
     */
    public String getKey() {
        return key;
    }

    /**
     * This placement's rules and settings, from ads.json.
     */
    public AdConfig getData() {
        // A fresh lookup through AdConfig on each call; the enum caches nothing.
        return AdConfig.forKey(key);
    }
}
