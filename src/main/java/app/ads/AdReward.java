/*
 * A GameEntity tied to its ReportingAdLoader; the constructor only passes the loader up.
 */
package app.ads;

/**
 * A rewarded ad: its reward is granted when the network reports it watched (R.id.en), not when it
 * has loaded.
 */
public class AdReward extends GameEntity {
    AdReward(ReportingAdLoader loader) {
        super(loader);
    }
}
