/*
 * Handles a tap on the second textured black-and-white sketch entry. It decodes the charcoal
 * texture, scales it to the current preview size, and selects a CharcoalSketchEffect built over
 * that texture.
 */
package com.valredex.vividcamera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.valredex.vividcamera.filters.CharcoalSketchEffect;
import com.valredex.vividcamera.filters.FilterEffect;

class CharcoalSketchTwoClickListener implements View.OnClickListener {
    CharcoalSketchTwoClickListener(final VividCameraActivity activity) {
        this.activity = activity;
    }

    private final VividCameraActivity activity;

    @Override
    public void onClick(final View v) {
        Bitmap bitmap = BitmapFactory.decodeResource
                (activity.getResources(), R.drawable.charcoal_texture);
        // Scaling to previewWidth by previewHeight makes the texture match the frames the effect
        // receives. Both values must be positive here, because createScaledBitmap throws on a zero
        // size.
        bitmap = Bitmap.createScaledBitmap(bitmap, activity.previewWidth, activity.previewHeight, true);
        FilterEffect chosenFilter = new CharcoalSketchEffect(bitmap, activity.previewWidth, activity.previewHeight, activity);
        activity.selectFilter(chosenFilter, activity.findViewById(R.id.filter_menu_bw_texture_sketch_two));
    }
}
