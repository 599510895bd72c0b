/*
 * Serves as the connection listener for a BillingAdActivity's billingClient. Once that client
 * connects, it hands the client to UpgradeActivity.restorePurchases with null where
 * ProductDetailsListener passes the store list.
 */
package info.selmevia.stickynote;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

class RestorePurchasesSetupListener implements BillingClientStateListener {
    final BillingAdActivity activity;

    RestorePurchasesSetupListener(BillingAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        // Only an OK setup has the purchases restored. A disconnect is not retried.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            UpgradeActivity.restorePurchases(this.activity, this.activity.billingClient, null);
        }

    }

    @Override
    public void onBillingServiceDisconnected() {
    }
}
