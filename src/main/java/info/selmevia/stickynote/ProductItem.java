package info.selmevia.stickynote;

import com.android.billingclient.api.ProductDetails;

/**
 * One row of the store list.
 */
class ProductItem {
    String productId;
    String title;
    String description;
    String price;
    ProductDetails productDetails;
    boolean purchased;
    boolean pending;
}
