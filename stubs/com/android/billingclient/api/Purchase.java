/*
 * Stand-in for Google Play Billing's Purchase: one bought product.
 */
package com.android.billingclient.api;

public class Purchase {
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    /**
     * This is always PURCHASED here, where a Play purchase can also be PENDING.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }
}
