// Stand-in for Google Play Billing's Purchase, see BillingClient.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase
{
    public @interface PurchaseState
    {
        int PURCHASED = 1;
    }

    private final List<String> products;
    private final int purchaseState;

    /**
     * Built from an id, not the store's JSON and signature.
     */
    Purchase(String productId, int purchaseState)
    {
        this.products = Collections.singletonList(productId);
        this.purchaseState = purchaseState;
    }

    public List<String> getProducts()
    {
        return products;
    }

    public int getPurchaseState()
    {
        return purchaseState;
    }
}
