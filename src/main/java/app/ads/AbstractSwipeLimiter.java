/*
 * Adds nothing to AdLimiter; ClickAdLimiter, OuterAdLimiter, SwipeAdLimiter and
 * SwipeCountAdLimiter extend it.
 */
package app.ads;

public class AbstractSwipeLimiter extends AbstractAdLimiter {
    public AbstractSwipeLimiter(GameContext context, AdManager store, String keyPrefix) {
        super(context, store, keyPrefix);
    }
}
