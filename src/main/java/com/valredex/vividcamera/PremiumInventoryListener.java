/*
 * Applies a loaded billing inventory to the activity. A failed query marks billing as unavailable.
 * A successful one sets premium from the owned premium purchase, saves that state, and refreshes
 * the action button.
 */
package com.valredex.vividcamera;

import com.valredex.vividcamera.billing.Inventory;
import com.valredex.vividcamera.billing.InventoryObserver;
import com.valredex.vividcamera.billing.Purchase;
import com.valredex.vividcamera.billing.PurchaseResult;

class PremiumInventoryListener implements InventoryObserver {
    PremiumInventoryListener(final VividCameraActivity activity) {
        this.activity = activity;
    }
    private final VividCameraActivity activity;

    @Override
    public void onInventoryLoaded(
            final PurchaseResult result,
            final Inventory inventory) {
        // Results that arrive after activity.billing is null are ignored.
        if (activity.billing == null)
            return;
        if (result.isFailure()) {
            activity.billingAvailable = false;
        } else {
            Purchase premiumPurchase = inventory.getPurchase("premium");
            // Premium requires an owned purchase that canPurchase also accepts. A missing purchase
            // sets premium to false, and that false value is saved as well.
            activity.premium = premiumPurchase != null && activity.canPurchase(premiumPurchase);
            activity.savePremiumState();
            activity.updateActionButton();
        }
    }
}
