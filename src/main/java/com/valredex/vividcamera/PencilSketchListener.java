/*
 * Handles a tap on the pencil entry. It scales the charcoal texture to the preview size and
 * selects a PixelSketchEffect, whose constructor copies that bitmap's pixels.
 */
package com.valredex.vividcamera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.valredex.vividcamera.filters.FilterEffect;
import com.valredex.vividcamera.filters.PixelSketchEffect;

class PencilSketchListener implements View.OnClickListener {
    PencilSketchListener(final VividCameraActivity activity) {
        this.activity = activity;
    }

    private final VividCameraActivity activity;

    @Override
    public void onClick(final View v) {
        Bitmap bitmap = BitmapFactory.decodeResource
                (activity.getResources(), R.drawable.charcoal_texture);
        // The bitmap must be at least previewWidth by previewHeight, because PixelSketchEffect
        // reads exactly that many pixels with getPixels. Scaling here guarantees that size.
        bitmap = Bitmap.createScaledBitmap(bitmap, activity.previewWidth, activity.previewHeight, true);
        FilterEffect chosenFilter = new PixelSketchEffect(bitmap, activity.previewWidth, activity.previewHeight, activity);
        activity.selectFilter(chosenFilter, activity.findViewById(R.id.filter_menu_pencil));
    }
}
