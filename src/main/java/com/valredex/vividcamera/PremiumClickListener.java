/*
 * Handles the action button. When isCaptureAllowed says yes, each click captures through the
 * preview. Otherwise it starts the billing purchase flow for the premium item, with
 * purchaseObserver as the listener.
 */
package com.valredex.vividcamera;

import android.view.View;

class PremiumClickListener implements View.OnClickListener {
    PremiumClickListener(final VividCameraActivity activity) {
        this.activity = activity;
    }
    private final VividCameraActivity activity;

    @Override
    public void onClick(final View v) {
        if (activity.isCaptureAllowed()) {
            activity.preview.capture();
        } else {
            activity.billing.launchPurchaseFlow(activity, "premium", 10001,
                    activity.purchaseObserver, "");
        }
    }
}
