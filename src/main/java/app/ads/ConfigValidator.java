/*
 * Answers one yes-or-no question per type from a fixed list, reading the ad module's state through
 * AppBase only when it is needed.
 */
package app.ads;

import java.util.Arrays;
import java.util.List;

/**
 * Accepts the ad types the module serves; the "screen" type, of the screens outside the game, only
 * while the module is switched on.
 */
public class ConfigValidator {
    private static final List<String> TYPES = Arrays.asList("rewarded", "interstitial", "banner", "screen");

    public static boolean isValid(String type) {
        // Short-circuit order matters here: a null or unknown type fails before the module is
        // read, and only "screen" ever reaches the module check.
        return TYPES.contains(type)
                && (!"screen".equals(type) || AppBase.getInstance().getAdManager().getModule().isEnabled());
    }
}
