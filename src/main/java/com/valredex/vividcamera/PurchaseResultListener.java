/*
 * Handles the end of a purchase flow. It reports failed or rejected purchases to the user. For an
 * accepted premium purchase, it sets, saves and displays the premium state.
 */
package com.valredex.vividcamera;

import com.valredex.vividcamera.billing.Purchase;
import com.valredex.vividcamera.billing.PurchaseListener;
import com.valredex.vividcamera.billing.PurchaseResult;

class PurchaseResultListener implements PurchaseListener {
    PurchaseResultListener(final VividCameraActivity activity) {
        this.activity = activity;
    }
    private final VividCameraActivity activity;

    @Override
    public void onPurchaseFinished(
            final PurchaseResult result,
            final Purchase purchase) {
        // Results that arrive after activity.billing is null are ignored.
        if (activity.billing == null)
            return;
        if (result.isFailure()) {
            activity.showMessage("Error purchasing: " + result);
        } else if (!activity.canPurchase(purchase)) {
            activity.showMessage("Error purchasing. " +
                    "Authenticity verification failed.");
        } else if (purchase.getSku().equals("premium")) {
            // show thanks and set premium
            activity.showMessage("Thank you for upgrading to premium");
            // premium is set before savePremiumState, so both the saved value and the button
            // update see the upgrade.
            activity.premium = true;
            activity.savePremiumState();
            activity.updateActionButton();
        }
    }
}
