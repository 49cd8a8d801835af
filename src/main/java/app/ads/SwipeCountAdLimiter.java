/*
 * Overrides canShow to drop AdLimiter's screen and keyguard test and its delay since the last
 * show. Once a show is recorded, only the daily show count limits further shows. The install age
 * test runs without consulting isLimitBypassed. The online check and the daily request limit stay,
 * in the same order as in AdLimiter.
 */
package app.ads;

public class SwipeCountAdLimiter extends AbstractSwipeLimiter {
    public SwipeCountAdLimiter(GameContext context, AdManager store, String keyPrefix) {
        super(context, store, keyPrefix);
    }

    @Override
    public boolean canShow(AdConfig config) {
        resetDailyIfExpired();
        if (!NetworkUtils.isOnline(context)) {
            return false;
        }
        if (config == null) {
            return false;
        }
        if (!ConfigValidator.isValid(config.getType())) {
            return false;
        }
        int maxRequests = config.getMaxRequests();
        if (getRequestCount() >= maxRequests) {
            reportRequestLimit();
            return false;
        }
        long minWait = config.getMinInstallAgeHours() * 3600000L;
        if (minWait > Timing.getInstance().getMillisSinceInstall()) {
            return false;
        }
        // A zero show time returns before the show count is read, just as in AdLimiter.
        if (getShowTime() == 0L) {
            return true;
        }
        int maxShows = config.getMaxShows();
        if (getShowCount() >= maxShows) {
            onLimitReached();
            return false;
        }
        return true;
    }
}
