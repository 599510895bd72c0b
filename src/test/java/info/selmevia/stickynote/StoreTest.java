/*
 * Exercises the in-app store. It covers listing the ad-removal product, starting a purchase,
 * restoring purchases at startup, refusing purchases whose signature does not verify, showing a
 * pending purchase, and the screen shown when Play services is missing. Purchases are fed in
 * through the activity's billing client, and the ad state is read from the static
 * AdManager.adsRemoved. The last test calls DeviceUtils.verifySignature directly with a freshly
 * generated RSA key pair.
 */
package info.selmevia.stickynote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    @After
    public void playServicesBack() {
        // The availability is a static value; resetting it after each test keeps the
        // missing-services case from leaking into later tests.
        GoogleApiAvailabilityLight.availability = ConnectionResult.SUCCESS;
    }

    private static UpgradeActivity openStore() {
        return Robolectric.buildActivity(UpgradeActivity.class).setup().get();
    }

    /**
     * The store list holds its one product in the first row.
     */
    private static View row(UpgradeActivity store) {
        ListView list = store.findViewById(R.id.lvProduct);
        return list.getChildAt(0);
    }

    private static Purchase purchase(int state) throws Exception {
        // The signature string was not made with the app's key, so verification is expected to
        // fail for it.
        return new Purchase("{\"productId\":\"remove_ad\",\"purchaseToken\":\"token-1\",\"purchaseState\":" + state + "}",
                "c2lnbmF0dXJl");
    }

    @Test
    public void listsRemoveAdAndBuyLaunchesTheFlowWithoutGrantingIt() {
        UpgradeActivity store = openStore();
        View row = row(store);
        assertEquals("Remove ads ", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        assertEquals("Hides the banner ads for good.", ((TextView) row.findViewById(R.id.tvDescription)).getText().toString());
        Button buy = row.findViewById(R.id.btnBuy);
        assertEquals("$1.99", buy.getText().toString());

        buy.performClick();
        // The buy button only starts the billing flow for remove_ad; nothing is granted until a
        // purchase comes back.
        assertEquals(Collections.singletonList("remove_ad"), store.billingClient.launchedProductIds());
        assertFalse(AdManager.adsRemoved);
        assertTrue(buy.isEnabled());

        // The up button must close the store.
        shadowOf(store).clickMenuItem(android.R.id.home);
        assertTrue(store.isFinishing());
    }

    @Test
    public void startRestoresPurchasesAndKeepsAdsWhileNothingIsBought() {
        // Ads are marked removed beforehand, so the restore at startup must turn them back on when
        // no purchase is found.
        AdManager.getInstance(Host.app()).setAdRemoved(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.billingClient != null);
        assertFalse(AdManager.adsRemoved);
    }

    @Test
    public void anUnverifiedPurchaseGrantsNothing() throws Exception {
        UpgradeActivity store = openStore();
        store.billingClient.completePurchase(purchase(Purchase.PurchaseState.PURCHASED));
        Host.idle();
        // A failed check shows this toast and leaves both the global ad state and the item
        // unmarked.
        assertEquals(store.getString(R.string.data_signature_verification_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(AdManager.adsRemoved);
        assertFalse(store.items.get(0).purchased);

        // nor does it count when the purchases are restored
        UpgradeActivity.restorePurchases(store, store.billingClient, store.items);
        assertFalse(AdManager.adsRemoved);
        assertFalse(store.items.get(0).purchased);
    }

    @Test
    public void aPendingPurchaseShowsAsPending() throws Exception {
        UpgradeActivity store = openStore();
        store.billingClient.completePurchase(purchase(Purchase.PurchaseState.PENDING));
        // A pending purchase only flags the item; the row shows it once the list is refreshed and
        // the looper runs.
        assertTrue(store.items.get(0).pending);
        store.refreshList();
        Host.idle();
        Button buy = row(store).findViewById(R.id.btnBuy);
        assertEquals(store.getString(R.string.pending_transaction_state), buy.getText().toString());
        assertFalse(AdManager.adsRemoved);
    }

    @Test
    public void withoutPlayServicesTheScreenSaysWhy() {
        GoogleApiAvailabilityLight.availability = ConnectionResult.SERVICE_MISSING;
        UpgradeActivity store = openStore();
        // Without Play services no billing client is created, and the empty view explains why.
        assertNull(store.billingClient);
        assertEquals("Google Play services is missing on this device.",
                ((TextView) store.findViewById(R.id.emptyView)).getText().toString());
    }

    @Test
    public void aSignatureCountsOnlyForTheDataItSigned() throws Exception {
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        String data = "{\"productId\":\"remove_ad\"}";
        // The data is signed with SHA1withRSA, and both the signature and the public key are
        // encoded as Base64 without line breaks, the form verifySignature is given.
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(data.getBytes());
        String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
        String publicKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);

        assertTrue(DeviceUtils.verifySignature(publicKey, data, signature));
        // Changing one word of the data, or checking with the app's own key instead of the
        // signer's key, must each fail.
        assertFalse(DeviceUtils.verifySignature(publicKey, data.replace("remove_ad", "other"), signature));
        assertFalse(DeviceUtils.verifySignature(UpgradeActivity.getPublicKey(), data, signature));
    }
}
