/*
 * Stand-in for AppLovin MAX's MaxAd: an ad the network has loaded, for one ad unit and format.
 */
package com.applovin.mediation;

public interface MaxAd {
    /**
     * Returns a plain string here, such as "rewarded"; AppLovin MAX returns a MaxAdFormat.
     */
    String getFormat();
}
