package info.selmevia.stickynote;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Builds activity.items from the results, then hands the full list on and refreshes the screen.
 */
class PurchaseHistoryListener implements com.android.billingclient.api.n {
    final UpgradeActivity activity;

    PurchaseHistoryListener(UpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(@NonNull com.android.billingclient.api.i billingResult, @NonNull List<com.android.billingclient.api.m> purchases) {
        UpgradeActivity.prepareProductList(activity);

        for (com.android.billingclient.api.m purchase : purchases) {
            String productId = purchase.c();
            com.android.billingclient.api.m.a offerDetails = purchase.b();
            // Price is empty when b() returns null.
            String price = offerDetails != null ? offerDetails.a() : "";
            String title = purchase.f();
            // The title is cut at the first "(", keeping the trailing space; "Premium (App)"
            // becomes "Premium ".
            if (title.contains("("))
                title = title.substring(0, title.indexOf("("));
            String description = purchase.a();

            ProductItem productItem = new ProductItem();
            productItem.productId = productId;
            productItem.title = title;
            productItem.description = description;
            productItem.price = price;
            productItem.productDetails = purchase;
            // Items are appended; the list is passed on only after the loop, then the screen is
            // refreshed.
            activity.items.add(productItem);
        }
        UpgradeActivity.handleProductList(activity, activity.billingClient,
                activity.items);

        activity.refreshProductList();
    }

}
