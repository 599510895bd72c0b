/*
 * Store screen for in-app products, built on the Play Billing library. onCreate checks Google Play
 * services, then builds a BillingClient whose connection callbacks go to BillingSetupListener.
 * ProductAdapter shows the items list, and each row's buy button launches the billing flow.
 * Purchase results come back to purchasesListener, where handlePurchase verifies each signature,
 * acknowledges or consumes the purchase, grants ad removal or thanks for a donation, and marks the
 * row purchased or pending before redrawing the list. restorePurchases applies the same signature
 * checks to purchases already owned and switches ad removal off when no verified, purchased
 * "remove_ad" is found.
 */
package info.selmevia.stickynote;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class UpgradeActivity extends AppCompatActivity {

    /**
     * Rebuilt by each successful restorePurchases query as the owned product ids, each followed by
     * "; ". One verified remove_ad purchase gives "remove_ad; ".
     */
    public static String purchasedSkus = "";

    /**
     * Set in onCreate. handlePurchase grants nothing while it is still null.
     */
    private Context context = null;
    /**
     * Backing list of ProductAdapter, which reads it directly for its count and rows. Changes
     * appear only after refreshList notifies the adapter.
     */
    List<ProductItem> items = new ArrayList<>();

    ProductAdapter adapter;

    TextView emptyView;

    private ListView listView;
    /**
     * Stays null when Google Play services are unavailable. acknowledgePurchase, restorePurchases
     * and the buy button each check for null before using it.
     */
    BillingClient billingClient = null;

    /**
     * Posts the toast through runOnUiThread, so it can be called from any thread.
     */
    private void showToast(final Context context, final String message, final int duration) {
        runOnUiThread(new ShowToastRunnable(this, context, message, duration));
    }

    /**
     * Receives the results of launchBillingFlow. Only an OK response is processed, and each
     * purchase in the list goes through handlePurchase; any other response code, such as a
     * cancelled flow, is dropped without a message. Exceptions are logged.
     */
    private PurchasesUpdatedListener purchasesListener = new PurchasesUpdatedListener() {
        /* listener for handling the purchase results
         * once the billing library finishes processing a purchase and notifies your app */
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases)
        {
            try {
                if (billingResult == null || purchases == null) {
                    return;
                }
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    for (Purchase purchase : purchases) {
                        handlePurchase(UpgradeActivity.this, purchase);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * handlePurchase passes this to acknowledgePurchase; nothing here acts on the acknowledge
     * result.
     */
    private AcknowledgePurchaseResponseListener ackListener =
            new AcknowledgePurchaseResponseListener() {
                /* listener for handling the acknowledge purchase results
                 * */
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                }
            };

    /**
     * Only the PURCHASED and PENDING states change anything. A purchased item is granted only
     * after its original JSON and signature pass DeviceUtils.verifySignature, and the acknowledge
     * or consume request is sent before the grant. A null purchase, or a call made before onCreate
     * has set the context, returns without effect.
     */
    static void handlePurchase(UpgradeActivity upActivity, Purchase purchase)
    {
        if (purchase == null) {
            return;
        }
        int purchaseState = purchase.getPurchaseState();
        if (purchaseState == Purchase.PurchaseState.PURCHASED) {
            // Grant entitlement to the user.
            Context context = upActivity.context;

            if (context != null) {
                // The original JSON is the signed purchase data, and getSignature returns the
                // signature over it. Both go to verifySignature together with the key from
                // getPublicKey.
                String purchuaseToken = purchase.getOriginalJson();

                if (purchuaseToken != null) {
                    String base64PublicKey = getPublicKey();

                    String signedData = purchase.getSignature();
                    if (DeviceUtils.verifySignature(
                            base64PublicKey,
                            purchuaseToken,
                            signedData
                    )) {
                        // Acknowledge the purchase if it hasn't already been acknowledged.
                        acknowledgePurchase(purchase, upActivity.billingClient, upActivity.ackListener);

                        // mark purchased item
                        String sku = getSku(purchase);

                        // getSku uses only the first product id of the purchase, so that id alone
                        // decides what is granted.
                        if (sku.equals("remove_ad"))
                        {
                            // Ad removal is stored through AdManager first, then confirmed with a
                            // long toast on the UI thread.
                            AdManager.getInstance(upActivity).setAdRemoved(true);
                            String message = upActivity.getString(R.string.ad_removed);
                            upActivity.runOnUiThread(
                                    new ShowToastRunnable(
                                            upActivity,
                                            upActivity,
                                            message,
                                            Toast.LENGTH_LONG
                                    )
                            );
                        }
                        else if (sku.equals("sku_donation_small"))
                        {
                            // A donation unlocks nothing; it only shows a thank-you toast.
                            // acknowledgePurchase has already sent the consume request, so it can
                            // be bought again.
                            String message = upActivity.context.getString(R.string.thankyou_donation);
                            upActivity.showToast(
                                    upActivity.context,
                                    message,
                                    Toast.LENGTH_LONG
                            );
                        }

                        // Marks every row with this product id as purchased and clears its pending
                        // flag; refreshList then redraws the rows on the UI thread.
                        markPurchased(upActivity.items, sku);

                        upActivity.refreshList();
                    } else {

                        // A failed signature check grants nothing, sends no acknowledgement and
                        // leaves the rows unchanged. The user only sees a verification error
                        // toast.
                        String message =
                                upActivity.getString(
                                        R.string.data_signature_verification_failed
                                );
                        upActivity.runOnUiThread(
                                new ShowToastRunnable(
                                        upActivity,
                                        upActivity,
                                        message,
                                        Toast.LENGTH_LONG
                                )
                        );
                    }
                }
            }
        } else if (purchaseState == Purchase.PurchaseState.PENDING) {
            // The purchase is not complete yet; show it as pending in the list.
            markPending(upActivity.items, getSku(purchase));
        }
    }

    static void ensureActivity(UpgradeActivity upActivity) {
    }

    /** The product list is rebuilt from each product query's answer. */
    static void prepareProductList(UpgradeActivity upActivity) {
        upActivity.items.clear();
    }

    /**
     * Requests details for the single in-app product "remove_ad"; the answer arrives later through
     * ProductDetailsListener. The list is cleared first, and UpgradeListRunnable is posted right
     * after the request is sent, without waiting for the answer. Exceptions are only logged.
     */
    static void queryProducts(UpgradeActivity upActivity)
    {
        upActivity.items.clear();

        ArrayList<String> skus = new ArrayList();
        skus.add("remove_ad");
        try {
            QueryProductDetailsParams queryParams = upActivity.buildQueryParams(skus);
            upActivity.billingClient.queryProductDetailsAsync(
                    queryParams,
                    new ProductDetailsListener(upActivity)
            );


            upActivity.runOnUiThread(new UpgradeListRunnable(upActivity));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws the list whatever the response code is.
     */
    static void onBillingResult(UpgradeActivity upActivity, BillingResult billingResult) {

        upActivity.refreshList();
    }

    /**
     * Wraps one ProductDetails in the single-entry list that
     * BillingFlowParams.setProductDetailsParamsList takes.
     */
    static ArrayList buildProductParams(
            UpgradeActivity upActivity,
            ProductDetails productDetails)
    {
        ArrayList productDetailsParamsList = new ArrayList();

        BillingFlowParams.ProductDetailsParams.Builder builder =
                BillingFlowParams.ProductDetailsParams.newBuilder();

        // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
        builder.setProductDetails(productDetails);

        BillingFlowParams.ProductDetailsParams productDetailsParams = builder.build();

        productDetailsParamsList.add(productDetailsParams);
        return productDetailsParamsList;
    }

    /**
     * Settles a purchase with Play. The donation product is consumed so it can be bought again,
     * while any other product is acknowledged once. Nothing is sent for an already acknowledged
     * purchase or when ackListener is null, a null client returns at once, and exceptions are only
     * logged.
     */
    public static void acknowledgePurchase(
            Purchase p,
            BillingClient billingClient,
            AcknowledgePurchaseResponseListener ackListener) {

        if (billingClient == null) {
            return;
        }

        try {
            String sku = getSku(p);
            // donations are consumed so they can be bought again
            if(sku.equals("sku_donation_small"))
            {
                ConsumeParams consumeParams =
                        ConsumeParams.newBuilder()
                                .setPurchaseToken(p.getPurchaseToken())
                                .build();

                billingClient.consumeAsync(
                        consumeParams,
                        new ConsumeResponseListener() {
                            @Override
                            public void onConsumeResponse(BillingResult billingResult, String s) {

                            }
                        }
                );
            }
            else if (!p.isAcknowledged())
            {

                AcknowledgePurchaseParams consumedParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(p.getPurchaseToken())
                                .build();
                AcknowledgePurchaseParams ackPurchase = consumedParams;
                if (ackListener != null) {
                    billingClient.acknowledgePurchase(ackPurchase, ackListener);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets pending and clears purchased on every row whose productId equals sku. The adapter then
     * shows the pending label on an enabled button. A null list is ignored.
     */
    private static void markPending(List<ProductItem> upActivityItems, String sku) {

        if (upActivityItems == null) {
            return;
        }

        for (int i = 0; i != upActivityItems.size(); ++i) {
            ProductItem row = upActivityItems.get(i);
            if (row.productId.equals(sku)) {
                row.pending = true;
                row.purchased = false;
            }
        }
    }

    /**
     * Returns the first product id of the purchase. For a null purchase, or when reading the list
     * fails (for example, get(0) on an empty product list throws IndexOutOfBoundsException, which
     * is logged), it returns an empty string.
     */
    private static String getSku(Purchase p) {
        String sku = "";
        if (p != null) {
            try {
                List<String> array = p.getProducts();
                sku = array.get(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sku;
    }

    /**
     * Counterpart of markPending: every matching row, duplicates included, becomes purchased, and
     * the adapter then disables its buy button.
     */
    private static void markPurchased(List<ProductItem> upActivityItems, String sku) {

        if (upActivityItems == null) {
            return;
        }

        for (int i = 0; i != upActivityItems.size(); ++i) {
            ProductItem row = upActivityItems.get(i);
            if (row.productId.equals(sku)) {
                row.purchased = true;
                row.pending = false;
            }
        }
    }

    /**
     * Posts the redraw to the UI thread so billing callbacks can call it. An empty items list
     * first replaces the loading text with the no-product message, then the adapter is notified.
     */
    final void refreshList() {

        this.runOnUiThread(
                new Runnable() {

                    @Override
                    public void run() {

                        if (items.size() == 0) {
                            if (emptyView != null) {
                                emptyView.setText(R.string.no_iab_product);
                            }
                        }
                        if (adapter != null) {

                            adapter.notifyDataSetChanged();
                        }
                    }
                }
        );
    }

    /**
     * Returns a new table of the product ids restorePurchases expects. That method removes each id
     * it finds owned and verified, and treats any id still left as not owned.
     */
    public static Hashtable<String, Boolean> getSkuMap() {
        String temp = "remove_ad";
        Hashtable<String, Boolean> map = new Hashtable<>();
        map.put(temp, true);
        return map;
    }

    /**
     * Builds the key passed to verifySignature by joining two parts, each returned by
     * DeviceUtils.xorWithKey.
     */
    public static String getPublicKey() {
        String part1 =
                DeviceUtils.xorWithKey(
                        "",
                        "");

        String part2 =
                DeviceUtils.xorWithKey(
                        "",
                        ""
                );
        String result = part1 + part2;
        return result;
    }

    /**
     * Queries the in-app purchases already owned and brings the rows, purchasedSkus and the ad
     * state in line with them. It does nothing without both a client and a context, and the answer
     * arrives later on the listener.
     */
    public static void restorePurchases(
            Context context,
            BillingClient billingClient,
            List<ProductItem> items)
    {
        if (billingClient != null && context != null) {
            QueryPurchasesParams.Builder queryBuilder = QueryPurchasesParams.newBuilder();
            queryBuilder.setProductType("inapp");
            PurchasesResponseListener listener =
                    new PurchasesResponseListener() {

                        @Override
                        public void onQueryPurchasesResponse(
                                @NonNull BillingResult result,
                                @NonNull List<Purchase> list)
                        {
                            // Response code 0 is BillingResponseCode.OK. Any other code leaves
                            // purchasedSkus, the rows and the ad state unchanged.
                            if (result.getResponseCode() == 0) {
                                Hashtable<String, Boolean> skuMap = getSkuMap();
                                if (list != null)
                                {
                                    // purchasedSkus is reset only when a list is present, then
                                    // rebuilt from this answer alone.
                                    purchasedSkus = "";

                                    for (Purchase purchase : list) {
                                        String purchuaseToken = purchase.getOriginalJson();
                                        int purchaseState = purchase.getPurchaseState();
                                        String signedData = purchase.getSignature();
                                        String sku = getSku(purchase);

                                        // Purchases with no signature, or with one that fails
                                        // verification, are skipped entirely, so their ids stay in
                                        // skuMap and count as not owned below.
                                        if (signedData == null || signedData.equals(""))
                                        {
                                            continue;
                                        }

                                        String base64PublicKey = getPublicKey();
                                        boolean validSignature =
                                                DeviceUtils.verifySignature(
                                                        base64PublicKey,
                                                        purchuaseToken,
                                                        signedData
                                                );
                                        if (!validSignature)
                                        {
                                            continue;
                                        }

                                        if (purchaseState
                                                == Purchase.PurchaseState.PURCHASED
                                            )
                                        {
                                            // Removing the id from skuMap marks it as owned; the
                                            // loop after this one works only on the ids that
                                            // remain.
                                            if (skuMap.containsKey(sku)) {
                                                skuMap.remove(sku);
                                            }

                                            if (items != null) {
                                                markPurchased(items, sku);
                                            }

                                            if (sku.equals("remove_ad"))
                                            {
                                                AdManager.getInstance(context).setAdRemoved(true);
                                            }

                                            purchasedSkus += sku + "; ";

                                            // Acknowledge the purchase if it hasn't already been acknowledged.
                                            acknowledgePurchase(
                                                    purchase,
                                                    billingClient,
                                                    new AcknowledgePurchaseResponseListener()
                                                    {
                                                        @Override
                                                        public void onAcknowledgePurchaseResponse(BillingResult billingResult)
                                                        {

                                                        }
                                                    }
                                            );
                                        }
                                        else if (purchaseState
                                                == Purchase.PurchaseState.PENDING
                                            )
                                        {
                                            // A pending purchase stays in skuMap, so for remove_ad
                                            // the loop below switches ad removal off until the
                                            // purchase completes.
                                            markPending(items, sku);
                                        }
                                    }
                                }

                                // disable unpurchased items
                                Enumeration<String> keys = skuMap.keys();
                                // Every id still in skuMap was not found both purchased and
                                // verified. For remove_ad, that turns ad removal off again.
                                while (keys.hasMoreElements()) {
                                    String sku = keys.nextElement().toString();

                                    if (sku.equals("remove_ad"))
                                    {
                                        AdManager.getInstance(context).setAdRemoved(false);
                                    }
                                }
                            }
                        }
                    };
            QueryPurchasesParams params = queryBuilder.build();
            billingClient.queryPurchasesAsync(params, listener);
        }
    }

    /**
     * Reads UpgradeActivity.items directly in getCount and getView, so the rows follow that list
     * once notifyDataSetChanged runs. A null list counts as zero rows.
     */
    class ProductAdapter extends ArrayAdapter<ProductItem> {

        int layoutRes;

        public ProductAdapter(Context context, int resource) {
            super(context, resource, UpgradeActivity.this.items);

            this.layoutRes = resource;
        }

        @Override
        public int getCount() {

            if (UpgradeActivity.this.items == null) {
                return 0;
            } else {
                return UpgradeActivity.this.items.size();
            }
        }

        @Override
        public View getView(int position, View row_view, ViewGroup parent) {

            View view = row_view;
            ViewHolder holder;

            // Rows are recycled: a new view gets a ViewHolder stored in its tag, while a reused
            // view returns the holder it already has.
            if (view == null) {

                view = View.inflate(getContext(), this.layoutRes, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {

                holder = (ViewHolder) view.getTag();
            }

            final ProductItem item = UpgradeActivity.this.items.get(position);
            holder.nameView.setText(item.title);
            holder.descriptionView.setText(item.description);
            holder.buyButton.setText(item.price);
            // The item is stored on the button, so the click handler reads the row the button was
            // last bound to instead of a captured position.
            holder.buyButton.setTag(item);
            // Owned items cannot be bought again. A recycled row may have been disabled for
            // another item, so the else branch re-enables it explicitly.
            if (item.purchased) {
                holder.buyButton.setEnabled(false);
            } else {
                holder.buyButton.setEnabled(true);
            }
            // The pending label replaces the price text, and the button stays enabled because
            // markPending cleared purchased.
            if (item.pending) {
                holder.buyButton.setText(
                        UpgradeActivity.this.getString(
                                R.string.pending_transaction_state
                        )
                );
            }
            holder.buyButton.setOnClickListener(
                    new View.OnClickListener() {

                        // Builds billing flow params from the row's ProductDetails and launches
                        // the purchase flow on the outer activity. The result arrives in
                        // purchasesListener, and the response code returned here is discarded.
                        // Exceptions are only logged.
                        @Override
                        public void onClick(View view) {

                            ProductItem item = ((ProductItem) view.getTag());
                            if (item != null) {
                                ProductAdapter productAdapter = ProductAdapter.this;
                                ProductDetails productDetails = item.productDetails;
                                try {
                                    BillingFlowParams.Builder flowBuilder = BillingFlowParams.newBuilder();
                                    flowBuilder.setProductDetailsParamsList(
                                            UpgradeActivity.buildProductParams(
                                                    productAdapter.outerActivity(),
                                                    productDetails
                                            )
                                    );
                                    BillingFlowParams flowParams = flowBuilder.build();
                                    if (productAdapter.outerActivity().billingClient != null) {
                                        productAdapter.outerActivity().billingClient
                                                .launchBillingFlow(productAdapter.outerActivity(), flowParams)
                                                .getResponseCode();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
            );
            return view;
        }

        final UpgradeActivity outerActivity() {
            return UpgradeActivity.this;
        }
    }

    /**
     * Holds the row's name, description and buy button, so a recycled row skips findViewById.
     */
    static class ViewHolder {

        public TextView nameView;
        public TextView descriptionView;
        public Button buyButton;

        public ViewHolder(View view) {
            this.nameView = view.findViewById(R.id.tvName);
            this.descriptionView = view.findViewById(R.id.tvDescription);
            this.buyButton = view.findViewById(R.id.btnBuy);
        }
    }

    @NonNull
    private QueryProductDetailsParams buildQueryParams(ArrayList<String> skus) {
        // Set a query to BillingClient.

        QueryProductDetailsParams.Builder queryParamsBuilder = QueryProductDetailsParams.newBuilder();
        ArrayList<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String id : skus) {
            QueryProductDetailsParams.Product.Builder productBuilder = QueryProductDetailsParams.Product.newBuilder();
            productBuilder.setProductId(id);
            productBuilder.setProductType("inapp");
            products.add(productBuilder.build());
        }

        queryParamsBuilder.setProductList(products);
        return queryParamsBuilder.build();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
    }

    /**
     * Sets context before anything else, because handlePurchase and showToast read it. The list
     * starts with the loading text as its empty view. Billing is set up only when Play services
     * report SUCCESS; otherwise billingClient stays null and the empty view shows the reason.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.context = this;

        DeviceUtils.loadAds(this);

        ActionBar actionBar = this.getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);

            this.setTitle(this.getString(R.string.store));

            DeviceUtils.setActionBarIcon(actionBar);
        }

        setContentView(R.layout.activity_upgrade);

        emptyView = findViewById(R.id.emptyView);
        listView = findViewById(R.id.lvProduct);
        String loadingText = this.context.getString(R.string.loading);
        emptyView.setText(loadingText);
        listView.setEmptyView(emptyView);

        adapter = new ProductAdapter(this.context, R.layout.product_list_row);
        listView.setAdapter(adapter);

        // -1 remains when the availability check throws or returns no instance, and it selects the
        // generic try-again message below.
        int reason = -1;
        try {
            GoogleApiAvailabilityLight googleApi = GoogleApiAvailabilityLight.getInstance();
            if (googleApi != null) {
                reason = googleApi.isGooglePlayServicesAvailable(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (reason == ConnectionResult.SUCCESS) {
            // Initialize the BillingClient.

            BillingClient.Builder clientBuilder = BillingClient.newBuilder(this);
            clientBuilder.setListener(this.purchasesListener);
            // Lets the library report purchases in the PENDING state, which handlePurchase and
            // restorePurchases show as pending rows.
            clientBuilder.enablePendingPurchases();
            this.billingClient = clientBuilder.build();

            // Start the setup. This is asynchronous and the specified listener
            // will be notified when setup completes.
            this.billingClient.startConnection(new BillingSetupListener(this));
        } else {
            // show why the store is unavailable
            if (this.emptyView != null) {
                if (reason == ConnectionResult.SERVICE_INVALID) {
                    emptyView.setText("Google Play Service is unavailable (invalid).");
                } else if (reason == ConnectionResult.SERVICE_MISSING) {
                    emptyView.setText("Google Play services is missing on this device.");
                } else if (reason == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                    emptyView.setText("The installed version of Google Play services is out of date. Please upgrade Google Play Service.");
                } else if (reason == ConnectionResult.SERVICE_DISABLED) {
                    emptyView.setText("The installed version of Google Play services has been disabled.");
                } else if (reason == ConnectionResult.SERVICE_UPDATING) {
                    emptyView.setText("Google Play service is currently being updated. Please try again later.");
                } else if(reason == -1)
                {
                    emptyView.setText("Google Play Service is unavailable. Please try again later.");
                }
                else
                {
                    emptyView.setText("Google Play Service is unavailable.");
                }
            }
        }

    }

    /**
     * Ends this activity's billing connection. Exceptions are logged, so teardown continues.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            if (this.billingClient != null)
            {
                this.billingClient.endConnection();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here

        int id = item.getItemId();
        // The up arrow closes this activity; the call still falls through to the superclass.
        if (id == android.R.id.home) {
            this.finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs ActivityNotifyRunnable on every resume, including the first one after onCreate.
        ActivityNotifyRunnable task = new ActivityNotifyRunnable(this);
        this.runOnUiThread(task);
    }
}
