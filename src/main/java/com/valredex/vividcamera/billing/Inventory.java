package com.valredex.vividcamera.billing;

import java.util.Map;

/**
 * The purchases the user owns, by item.
 */
public class Inventory {
    public Inventory(final Map<String, Purchase> purchases) {
        this.purchases = purchases;
    }

    private final Map<String, Purchase> purchases;

    /** The owned purchase of this item, or null. */
    public Purchase getPurchase(final String sku) { return purchases.get(sku); }
}
