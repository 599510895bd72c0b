/*
 * Turns the billing library's product details into ProductItem rows on UpgradeActivity, then
 * restores past purchases and refreshes the list. prepareProductList runs before the loop, and
 * items are appended in the order the library returns them.
 */
package info.selmevia.stickynote;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.List;

class ProductDetailsListener implements ProductDetailsResponseListener {
    final UpgradeActivity activity;

    ProductDetailsListener(UpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> productDetailsList) {
        UpgradeActivity.prepareProductList(activity);

        for (ProductDetails product : productDetailsList) {
            String productId = product.getProductId();
            ProductDetails.OneTimePurchaseOfferDetails offerDetails = product.getOneTimePurchaseOfferDetails();
            // Price is empty when there is no one-time offer.
            String price = offerDetails != null ? offerDetails.getFormattedPrice() : "";
            String title = product.getTitle();
            // The title is cut at its first opening parenthesis, keeping any space before it:
            // "Premium (Notes)" becomes "Premium ".
            if (title.contains("("))
                title = title.substring(0, title.indexOf("("));
            String description = product.getDescription();

            ProductItem productItem = new ProductItem();
            productItem.productId = productId;
            productItem.title = title;
            productItem.description = description;
            productItem.price = price;
            productItem.productDetails = product;
            activity.items.add(productItem);
        }
        // Restoring runs after every product has been added, so it sees the full list. The billing
        // result code isn't checked, so an empty list still leads to the restore and the refresh.
        UpgradeActivity.restorePurchases(activity, activity.billingClient,
                activity.items);

        activity.refreshList();
    }

}
