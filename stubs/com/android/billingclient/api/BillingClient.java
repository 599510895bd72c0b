// Stand-in for Play Billing, which is not served here: a store that answers unpaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Connects at once and answers on the caller's thread. It lists the products of its catalogue
 * that are asked for; a billing flow is recorded and charges nothing, so no purchase arrives
 * unless completePurchase, the store's side that only a test calls, reports one.
 */
public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
    }

    /** productId to title, description and price, as the store's console would hold them. */
    static final Map<String, String[]> CATALOGUE = new LinkedHashMap<>();

    static {
        CATALOGUE.put("remove_ad", new String[]{"Remove ads (Sticky Note)", "Hides the banner ads for good.", "$1.99"});
    }

    private final PurchasesUpdatedListener listener;
    private final List<Purchase> owned = new ArrayList<>();
    private BillingFlowParams launchedFlow;
    private boolean connected;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchases;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            pendingPurchases = true;
            return this;
        }

        public BillingClient build() {
            if (listener == null || !pendingPurchases) {
                throw new IllegalArgumentException("A listener and pending purchases are required.");
            }
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        connected = true;
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public void endConnection() {
        connected = false;
    }

    private BillingResult result() {
        return new BillingResult(connected ? BillingResponseCode.OK : BillingResponseCode.SERVICE_UNAVAILABLE);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        if (connected) {
            for (QueryProductDetailsParams.Product product : params.products) {
                String[] entry = CATALOGUE.get(product.productId);
                if (entry != null && "inapp".equals(product.productType)) {
                    found.add(new ProductDetails(product.productId, entry[0], entry[1], entry[2]));
                }
            }
        }
        responseListener.onProductDetailsResponse(result(), found);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> found = new ArrayList<>();
        if (connected && "inapp".equals(params.productType)) {
            found.addAll(owned);
        }
        responseListener.onQueryPurchasesResponse(result(), found);
    }

    /** Records the flow; the stand-in takes no payment, so no purchase follows. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected) {
            return result();
        }
        if (params.productDetailsParamsList == null || params.productDetailsParamsList.isEmpty()) {
            return new BillingResult(BillingResponseCode.DEVELOPER_ERROR);
        }
        launchedFlow = params;
        return result();
    }

    /** The product ids of the last billing flow launched, empty when none was. */
    public List<String> launchedProductIds() {
        List<String> ids = new ArrayList<>();
        if (launchedFlow != null) {
            for (BillingFlowParams.ProductDetailsParams p : launchedFlow.productDetailsParamsList) {
                ids.add(p.productDetails.getProductId());
            }
        }
        return ids;
    }

    /** The store's side of a purchase: it is owned from now on and reported to the listener. */
    public void completePurchase(Purchase purchase) {
        owned.add(purchase);
        listener.onPurchasesUpdated(result(), Collections.singletonList(purchase));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        responseListener.onAcknowledgePurchaseResponse(ownedToken(params.purchaseToken) != null
                ? result() : new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        Purchase purchase = ownedToken(params.purchaseToken);
        owned.remove(purchase);
        responseListener.onConsumeResponse(purchase != null
                ? result() : new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE), params.purchaseToken);
    }

    private Purchase ownedToken(String token) {
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(token)) {
                return purchase;
            }
        }
        return null;
    }
}
