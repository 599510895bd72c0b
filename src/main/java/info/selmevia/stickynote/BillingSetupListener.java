package info.selmevia.stickynote;

/**
 * Sends the setup result to the connected or failed handler on UpgradeActivity; b() does nothing.
 */
class BillingSetupListener implements com.android.billingclient.api.g {
    final UpgradeActivity activity;

    BillingSetupListener(UpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.android.billingclient.api.i billingResult) {
        // response code 0: OK
        if (billingResult.b() == 0) {
            UpgradeActivity.onBillingConnected(activity);
        } else {
            UpgradeActivity.onBillingSetupFailed(activity, billingResult);
        }

    }

    @Override
    public void b() {
    }

}
