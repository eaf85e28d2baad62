package com.valredex.vividcamera.billing;

/**
 * Receives the result of a purchase flow; the purchase is null when it failed.
 */
public interface PurchaseListener {
    void onPurchaseFinished(PurchaseResult result, Purchase purchase);
}
