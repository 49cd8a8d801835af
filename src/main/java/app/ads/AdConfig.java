/*
 * Reads assets/ads.json once into a shared JSON object on first use and wraps one placement's
 * object, so callers read its fields through typed getters. forKey is the usual entry point, and
 * AdapterInitializer reads getAll directly for its adapter list. Numeric fields that are absent
 * read as zero.
 */
package app.ads;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Scanner;

/**
 * One placement's rules, read from assets/ads.json under its key in "placements": its ad type, its
 * daily request and show caps, the install age in hours before it may show, the hours between
 * shows, and for the function shortcut its shortcut settings.
 */
public class AdConfig {
    /**
     * The whole parsed file, kept for the process once a read succeeds; a failed read leaves it
     * null, so the next call tries again.
     */
    private static JSONObject all;
    private final JSONObject data;

    AdConfig(JSONObject data) {
        this.data = data;
    }

    static synchronized JSONObject getAll() {
        if (all == null) {
            try (Scanner scanner = new Scanner(AppBase.getContext().getAssets().open("ads.json"), "UTF-8")) {
                // The \A delimiter makes next() return the whole stream as one token.
                all = new JSONObject(scanner.useDelimiter("\\A").next());
            } catch (IOException | JSONException e) {
                // Read and parse errors become an unchecked exception, so every getAll or forKey
                // caller fails the same way.
                throw new IllegalStateException("ads.json", e);
            }
        }
        return all;
    }

    public static AdConfig forKey(String key) {
        // The key must exist under placements, and placements must exist, because every getter
        // reads the resulting data object.
        return new AdConfig(getAll().optJSONObject("placements").optJSONObject(key));
    }

    public String getType() {
        return data.optString("type");
    }

    public int getMaxRequests() {
        return data.optInt("max_requests");
    }

    public int getMaxShows() {
        return data.optInt("max_shows");
    }

    public long getMinInstallAgeHours() {
        return data.optLong("min_interval_hours");
    }

    public float getDelayHours() {
        // A delay that is absent reads as 0 hours.
        return (float) data.optDouble("delay_hours", 0);
    }

    public ShortcutConfig getShortcut() {
        JSONObject shortcut = data.optJSONObject("shortcut");
        // A missing shortcut block gives null rather than a disabled config, so callers must check
        // for null.
        return shortcut == null ? null : new ShortcutConfig(shortcut.optBoolean("enabled"), shortcut.optLong("hours"));
    }
}
