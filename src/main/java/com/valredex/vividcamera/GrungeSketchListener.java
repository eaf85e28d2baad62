/*
 * Handles a tap on the grunge sketch entry. It decodes the paper texture, scales it to the preview
 * dimensions, and selects a new GrungeSketchEffect built on it, passing the grunge menu view.
 */
package com.valredex.vividcamera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.valredex.vividcamera.filters.FilterEffect;
import com.valredex.vividcamera.filters.GrungeSketchEffect;

class GrungeSketchListener implements View.OnClickListener {
    GrungeSketchListener(final VividCameraActivity activity) {
        this.activity = activity;
    }

    private final VividCameraActivity activity;

    @Override
    public void onClick(final View v) {
        Bitmap bitmap = BitmapFactory.decodeResource
                (activity.getResources(), R.drawable.paper_texture);
        // Scaling to the preview size means the effect uploads a texture with the same dimensions
        // as the frames. A zero preview size makes createScaledBitmap throw.
        bitmap = Bitmap.createScaledBitmap(bitmap, activity.previewWidth, activity.previewHeight, true);
        FilterEffect chosenFilter = new GrungeSketchEffect(bitmap, activity.previewWidth, activity.previewHeight, activity);
        activity.selectFilter(chosenFilter, activity.findViewById(R.id.filter_menu_bw_grunge_sketch));
    }
}
