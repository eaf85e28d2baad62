// Stand-in for the Play billing service (not rebuilt here): it answers unpaid. Only a test's own
// call marks an item paid, or makes the inventory query fail. See README.md.
package com.valredex.vividcamera.billing;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class BillingHelper {
    /** The store's paid items with the payload of each purchase; empty unless a test marks one. */
    private static final Map<String, Purchase> paid = new HashMap<>();
    private static boolean queryFails;

    public static void markPaid(String sku, String developerPayload) {
        paid.put(sku, new Purchase(sku, developerPayload));
    }

    public static void failQuery(boolean fails) {
        queryFails = fails;
    }

    public static void reset() {
        paid.clear();
        queryFails = false;
    }

    private boolean disposed;

    /** Answers at once with the owned purchases, or a failure. */
    public void queryInventory(InventoryObserver observer) {
        if (disposed)
            return;
        if (queryFails)
            observer.onInventoryLoaded(new PurchaseResult(6, "Error refreshing inventory"), null);
        else
            observer.onInventoryLoaded(new PurchaseResult(0, "Inventory refresh successful"), new Inventory(new HashMap<>(paid)));
    }

    /** Answers at once: the paid purchase of the item, or a failure when it is not paid. */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   PurchaseListener listener, String developerPayload) {
        if (disposed)
            return;
        Purchase purchase = paid.get(sku);
        if (purchase == null)
            listener.onPurchaseFinished(new PurchaseResult(6, "Purchase of " + sku + " failed"), null);
        else
            listener.onPurchaseFinished(new PurchaseResult(0, "Success"), purchase);
    }

    public void dispose() {
        disposed = true;
    }
}
