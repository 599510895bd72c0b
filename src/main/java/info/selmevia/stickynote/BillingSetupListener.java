/*
 * The connection callback for the BillingClient used by UpgradeActivity, passing setup outcomes to
 * its static helpers.
 */
package info.selmevia.stickynote;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

/**
 * Sends the setup result to the product query or the failure handler on UpgradeActivity;
 * onBillingServiceDisconnected does nothing.
 */
class BillingSetupListener implements BillingClientStateListener {
    /**
     * The activity handed to those static helpers.
     */
    final UpgradeActivity activity;

    BillingSetupListener(UpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Only an OK response leads to the product query; every other response code goes, with its
        // result object, to onBillingResult.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            UpgradeActivity.queryProducts(activity);
        } else {
            UpgradeActivity.onBillingResult(activity, billingResult);
        }

    }

    @Override
    public void onBillingServiceDisconnected() {
    }

}
