/*
 * AdLimiter with no overrides; FrequencyAdLimiter extends it and replaces canShow.
 */
package app.ads;

public class DailyAdLimiter extends AdLimiter {
    public DailyAdLimiter(GameContext context, AdManager store, String keyPrefix) {
        super(context, store, keyPrefix);
    }
}
