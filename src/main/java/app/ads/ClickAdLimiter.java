/*
 * Uses AdLimiter's checks and counters unchanged under its own keyPrefix.
 */
package app.ads;

public class ClickAdLimiter extends AbstractSwipeLimiter {
    public ClickAdLimiter(GameContext context, AdManager store, String keyPrefix) {
        super(context, store, keyPrefix);
    }
}
