/*
 * Stand-in for Google Play Billing's SkuDetails: one product the store offers. e() is the name
 * the game's code uses for the product id.
 */
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;

    /**
     * Takes the product id itself, where the Play library's constructor parses a JSON string.
     */
    public SkuDetails(String sku) {
        this.sku = sku;
    }

    public String e() {
        return sku;
    }
}
