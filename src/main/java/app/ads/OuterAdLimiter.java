/*
 * When the daily show limit stops an ad, also logs an analytics event whose label is built from a
 * string resource and keyPrefix.
 */
package app.ads;

public class OuterAdLimiter extends AbstractSwipeLimiter {
    public OuterAdLimiter(GameContext context, AdManager store, String keyPrefix) {
        super(context, store, keyPrefix);
    }

    @Override
    protected void onLimitReached() {
        super.onLimitReached();
        String label = ResourceHelper.getString(context, ResourceIds.StringIds.OUTER_AD_LIMIT, keyPrefix);
        Analytics.logEvent(context, "ad", "request", label);
    }
}
