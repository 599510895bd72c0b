package info.selmevia.stickynote;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

/**
 * Sends the setup result to the product query or the failure handler on UpgradeActivity;
 * onBillingServiceDisconnected does nothing.
 */
class BillingSetupListener implements BillingClientStateListener {
    final UpgradeActivity activity;

    BillingSetupListener(UpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // response code 0: OK
        if (billingResult.getResponseCode() == 0) {
            UpgradeActivity.queryProducts(activity);
        } else {
            UpgradeActivity.onBillingResult(activity, billingResult);
        }

    }

    @Override
    public void onBillingServiceDisconnected() {
    }

}
