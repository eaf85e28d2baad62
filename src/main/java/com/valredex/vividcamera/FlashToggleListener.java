/*
 * Toggles the torch. It flips the activity's torchEnabled flag and updates the icon. If a camera
 * and a surface are both live, it releases the camera and reopens it so the new flash mode is
 * applied.
 */
package com.valredex.vividcamera;

import android.view.View;
import android.widget.ImageView;

class FlashToggleListener implements View.OnClickListener {
    FlashToggleListener(final VividCameraActivity activity, final ImageView flashIcon) {
        this.activity = activity;
        this.flashIcon = flashIcon;
    }

    private final VividCameraActivity activity;
    private final ImageView flashIcon;


	@Override
	public void onClick(final View v) {
        // The icon follows the flipped torch state.
        activity.torchEnabled = !activity.torchEnabled;
        if (activity.torchEnabled) {
            flashIcon.setImageResource(R.drawable.flash_on);
        } else {
            flashIcon.setImageResource(R.drawable.flash_off);
        }
        // Without a live camera or surface, only the flag and the icon change. The preview
        // callback is cleared before stopping and releasing, so no frame is delivered to a
        // released camera.
        if (activity.camera != null && activity.surfaceHolder != null) {
            activity.camera.setPreviewCallback(null);
            activity.camera.stopPreview();
            activity.camera.release();
            activity.camera = null;
            activity.openCamera(activity.surfaceHolder);
        }
	}
}
