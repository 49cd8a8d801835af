/*
 * Adds nothing to AdLimiter; its limiting comes entirely from inherited behavior.
 */
package app.ads;

public class TimedAdLimiter extends AbstractAdLimiter {
    public TimedAdLimiter(GameContext context, AdManager store, String keyPrefix) {
        super(context, store, keyPrefix);
    }
}
