/*
 * Registered by BillingAdActivity as the Play Billing purchase-update listener; its empty body
 * means results and purchase lists are ignored.
 */
package info.selmevia.stickynote;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

class PurchaseUpdateListener implements PurchasesUpdatedListener {
    final BillingAdActivity activity;

    PurchaseUpdateListener(BillingAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
    }
}
