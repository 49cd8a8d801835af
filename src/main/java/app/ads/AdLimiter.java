/*
 * Limits ad display using a daily request count, a daily show count, a last-show time and a window
 * start time, each stored in the module prefs under keyPrefix plus a fixed suffix. canShow first
 * restarts an expired 24 hour window, then tests device state, the config and the stored values in
 * a fixed order. recordRequest and recordShow advance those values. Subclasses change the checks
 * through the isLimitBypassed and onLimitReached hooks or by overriding canShow. Limiters built
 * with the same keyPrefix read and write the same stored values.
 */
package app.ads;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

public abstract class AdLimiter implements AdGate {
    protected GameContext context;
    protected AdManager store;
    protected String keyPrefix;

    public AdLimiter(GameContext context, AdManager store, String keyPrefix) {
        this.context = context;
        this.store = store;
        this.keyPrefix = keyPrefix;
    }

    protected String getShowTimeKey() {
        return keyPrefix + "_show_time";
    }

    protected void setRequestCount(int count) {
        store.getModule().getPrefs().putInt(getRequestCountKey(), count);
    }

    protected void setShowTime(long time) {
        store.getModule().getPrefs().putLong(getShowTimeKey(), time);
    }

    @Override
    public boolean canShow(AdConfig config) {
        // Runs first so that counts left over from an expired window cannot block this call.
        resetDailyIfExpired();
        if (!NetworkUtils.isOnline(context)) {
            return false;
        }
        PowerManager pm = (PowerManager)context.getSystemService("power");
        KeyguardManager km = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
        // The screen must be on and the keyguard unlocked; if either test fails, the ad is
        // refused.
        if (!pm.isScreenOn() || km.isKeyguardLocked()) {
            return false;
        }
        if (config == null) {
            return false;
        }
        if (!ConfigValidator.isValid(config.getType())) {
            return false;
        }
        int maxRequests = config.getMaxRequests();
        // The request limit is tested before install age and delay, so while it holds every call
        // logs the limit event again.
        if (getRequestCount() >= maxRequests) {
            reportRequestLimit();
            return false;
        }
        if (!isLimitBypassed()) {
            // For example, 24 hours gives 24 * 3600000 = 86,400,000 ms that must have passed since
            // install.
            long minWait = config.getMinInstallAgeHours() * 3600000L;
            if (minWait > Timing.getInstance().getMillisSinceInstall()) {
                return false;
            }
        }
        // A stored show time of zero lets the ad through without the delay or show count checks.
        if (getShowTime() == 0L) {
            return true;
        }
        float delayHours = config.getDelayHours();
        // Fractional hours work: 1.5 gives (long)(1.5 * 3600000.0F) = 5,400,000 ms that must pass
        // after the last show.
        if (System.currentTimeMillis() - getShowTime() < (long)(delayHours * 3600000.0F)) {
            return false;
        }
        int maxShows = config.getMaxShows();
        // The show count is tested only after the delay has passed, so onLimitReached never fires
        // while the delay alone blocks the ad.
        if (getShowCount() >= maxShows) {
            onLimitReached();
            return false;
        }
        return true;
    }

    protected String getRequestCountKey() {
        return keyPrefix + "_request_count";
    }

    protected void setShowCount(int count) {
        store.getModule().getPrefs().putInt(getShowCountKey(), count);
    }

    protected void setBeginTime(long time) {
        store.getModule().getPrefs().putLong(getBeginTimeKey(), time);
    }

    /**
     * Same test as the install age step in canShow, but it ignores isLimitBypassed and resets
     * nothing.
     */
    public boolean isWithinFrequency(AdConfig config) {
        long minWait = config.getMinInstallAgeHours() * 3600000L;
        return minWait <= Timing.getInstance().getMillisSinceInstall();
    }

    protected String getShowCountKey() {
        return keyPrefix + "_show_count";
    }

    protected String getBeginTimeKey() {
        return keyPrefix + "_begin_time";
    }

    protected long getShowTime() {
        return store.getModule().getPrefs().getLong(getShowTimeKey());
    }

    protected int getRequestCount() {
        return store.getModule().getPrefs().getInt(getRequestCountKey());
    }

    protected int getShowCount() {
        return store.getModule().getPrefs().getInt(getShowCountKey());
    }

    protected long getBeginTime() {
        return store.getModule().getPrefs().getLong(getBeginTimeKey());
    }

    public void resetDailyIfExpired() {
        // Only more than 86,400,000 ms since the window start restarts the window, at the current
        // time with both counts zeroed; exactly 24 hours stays in the old window.
        if (System.currentTimeMillis() - getBeginTime() > 86400000L) {
            setBeginTime(System.currentTimeMillis());
            setRequestCount(0);
            setShowCount(0);
        }
    }

    @Override
    public void recordShow() {
        // Unlike resetDailyIfExpired, an expired window restarts here with this show counted as 1,
        // and the request count is left as it is.
        if (System.currentTimeMillis() - getBeginTime() > 86400000L) {
            setBeginTime(System.currentTimeMillis());
            setShowCount(1);
        } else {
            setShowCount(getShowCount() + 1);
        }
        // Stamped on every show; the delay check in canShow measures from this time.
        setShowTime(System.currentTimeMillis());
    }

    @Override
    public void recordRequest() {
        // An expired window restarts first, so this request counts as its first.
        resetDailyIfExpired();
        setRequestCount(getRequestCount() + 1);
    }

    protected void reportRequestLimit() {
        // Logged once for each canShow refusal at the request limit, labelled keyPrefix plus
        // _reached_request_limit.
        Analytics.logEvent(context, "ad", "request", keyPrefix + "_reached_request_limit");
    }

    /**
     * Empty hook that canShow calls when the daily show count is at its limit.
     */
    protected void onLimitReached() {}

    /**
     * Subclasses return true to skip the minimum install age check in canShow.
     */
    protected boolean isLimitBypassed() {
        return false;
    }
}
