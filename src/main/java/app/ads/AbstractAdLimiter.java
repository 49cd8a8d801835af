/*
 * Abstract AdLimiter subclass that adds no behavior and passes its constructor arguments straight
 * through.
 */
package app.ads;

public abstract class AbstractAdLimiter extends AdLimiter {
    public AbstractAdLimiter(GameContext context, AdManager store, String keyPrefix) {
        super(context, store, keyPrefix);
    }
}
