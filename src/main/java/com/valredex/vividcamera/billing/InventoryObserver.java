package com.valredex.vividcamera.billing;

/**
 * Receives the result of an inventory query.
 */
public interface InventoryObserver {
    void onInventoryLoaded(PurchaseResult result, Inventory inventory);
}
