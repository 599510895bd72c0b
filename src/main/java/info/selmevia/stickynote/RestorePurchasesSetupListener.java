package info.selmevia.stickynote;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

class RestorePurchasesSetupListener implements BillingClientStateListener {
    final BillingAdActivity activity;

    RestorePurchasesSetupListener(BillingAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        // Response code 0 is BillingResponseCode.OK, and only then are purchases restored. A
        // disconnect is not retried.
        if (result.getResponseCode() == 0) {
            UpgradeActivity.restorePurchases(this.activity, this.activity.billingClient, null);
        }

    }

    @Override
    public void onBillingServiceDisconnected() {
    }
}
