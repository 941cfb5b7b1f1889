// Stand-in for Google Play Billing's BillingClient (com.android.billingclient:billing), with no Play
// Store: it connects at once, gives product details for every product asked for, owns nothing (the
// app stays unpaid) and ends every purchase flow as cancelled by the user. Only markPurchased, which
// a test calls itself, records a purchase (for that application) and reports it as the store does.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class BillingClient
{
    public @interface BillingResponseCode
    {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    public @interface ProductType
    {
        String INAPP = "inapp";
    }

    /** Purchases owned per application, and the clients to tell of new ones. */
    private static final Map<Context, List<Purchase>> owned = new WeakHashMap<>();
    private static final Map<BillingClient, Boolean> clients = new WeakHashMap<>();

    private final Context applicationContext;
    private final PurchasesUpdatedListener listener;

    private BillingClient(Context applicationContext, PurchasesUpdatedListener listener)
    {
        this.applicationContext = applicationContext;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context)
    {
        return new Builder(context.getApplicationContext());
    }

    public void startConnection(BillingClientStateListener stateListener)
    {
        // Setup reports OK at once, on the calling thread. Play Billing connects to the Play Store
        // asynchronously, and the connection can fail or drop later.
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener)
    {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products)
        {
            // Every product asked for gets details, even one the Play Store does not know. Play
            // Billing leaves such products out of the list.
            details.add(new ProductDetails(product.productId));
        }
        responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener)
    {
        List<Purchase> purchases;
        synchronized (owned)
        {
            purchases = new ArrayList<>(ownedBy(applicationContext));
        }
        responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), purchases);
    }

    /** The user leaves the purchase screen without paying. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params)
    {
        BillingResult result = new BillingResult(BillingResponseCode.USER_CANCELED);
        listener.onPurchasesUpdated(result, null);
        return result;
    }

    /** For tests only: the user of this application has bought productId. */
    public static void markPurchased(Context context, String productId)
    {
        Context applicationContext = context.getApplicationContext();
        Purchase purchase = new Purchase(productId, Purchase.PurchaseState.PURCHASED);
        List<BillingClient> toTell = new ArrayList<>();
        synchronized (owned)
        {
            ownedBy(applicationContext).add(purchase);
            for (BillingClient client : clients.keySet())
            {
                if (client.applicationContext == applicationContext)
                {
                    toTell.add(client);
                }
            }
        }
        for (BillingClient client : toTell)
        {
            List<Purchase> purchases = new ArrayList<>();
            purchases.add(purchase);
            client.listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), purchases);
        }
    }

    private static List<Purchase> ownedBy(Context applicationContext)
    {
        List<Purchase> purchases = owned.get(applicationContext);
        if (purchases == null)
        {
            purchases = new ArrayList<>();
            owned.put(applicationContext, purchases);
        }
        return purchases;
    }

    public static class Builder
    {
        private final Context applicationContext;
        private PurchasesUpdatedListener listener;

        Builder(Context applicationContext)
        {
            this.applicationContext = applicationContext;
        }

        public Builder setListener(PurchasesUpdatedListener listener)
        {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases()
        {
            return this;
        }

        public BillingClient build()
        {
            // A null listener is accepted here. Play Billing's build() throws
            // IllegalArgumentException without one.
            BillingClient client = new BillingClient(applicationContext, listener);
            synchronized (owned)
            {
                clients.put(client, Boolean.TRUE);
            }
            return client;
        }
    }
}
