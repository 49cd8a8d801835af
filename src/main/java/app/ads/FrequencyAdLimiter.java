/*
 * Replaces AdLimiter's canShow with a shorter check. It skips the online test, the screen and
 * keyguard test and the daily request limit, and it applies the install age test without
 * consulting isLimitBypassed. The zero show time, delay and show count steps work as they do in
 * AdLimiter, so a request count recorded here still limits nothing.
 */
package app.ads;

public class FrequencyAdLimiter extends DailyAdLimiter {
    public FrequencyAdLimiter(GameContext context, AdManager store, String keyPrefix) {
        super(context, store, keyPrefix);
    }

    @Override
    public boolean canShow(AdConfig config) {
        resetDailyIfExpired();
        if (config == null) {
            return false;
        }
        if (!ConfigValidator.isValid(config.getType())) {
            return false;
        }
        long minWait = config.getMinInstallAgeHours() * 3600000L;
        if (minWait > Timing.getInstance().getMillisSinceInstall()) {
            return false;
        }
        if (getShowTime() == 0L) {
            return true;
        }
        float delayHours = config.getDelayHours();
        if (System.currentTimeMillis() - getShowTime() < (long)(delayHours * 3600000.0F)) {
            return false;
        }
        int maxShows = config.getMaxShows();
        if (getShowCount() >= maxShows) {
            onLimitReached();
            return false;
        }
        return true;
    }
}
