/*
 * Adds a Play Billing connection on top of BaseAdActivity's consent-gated ads. onCreate builds the
 * client only when Google Play services are available, registering PurchaseUpdateListener for
 * purchase updates and RestorePurchasesSetupListener for connection setup. onDestroy ends the
 * connection.
 */
package info.selmevia.stickynote;

import android.content.Context;
import android.os.Bundle;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;

public class BillingAdActivity extends BaseAdActivity {
    BillingClient billingClient = null;
    private Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean playServicesAvailable = false;

        try {
            // Any other result, or an exception, leaves billingClient null.
            if (GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
                playServicesAvailable = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (playServicesAvailable) {
            BillingClient.Builder builder = BillingClient.newBuilder(this);
            builder.setListener(new PurchaseUpdateListener(this));
            builder.enablePendingPurchases();
            this.billingClient = builder.build();
            // startConnection returns at once; RestorePurchasesSetupListener is called once setup
            // completes.
            this.billingClient.startConnection(new RestorePurchasesSetupListener(this));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // When Play services were unavailable there is no client, so nothing is closed.
            if (this.billingClient != null) {
                this.billingClient.endConnection();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
