/*
 * Handles a tap on the colour texture sketch entry. It decodes the charcoal texture, scales it to
 * the preview dimensions, and selects a new ColourTextureEffect that uses it, passing the matching
 * menu view.
 */
package com.valredex.vividcamera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.valredex.vividcamera.filters.ColourTextureEffect;
import com.valredex.vividcamera.filters.FilterEffect;

class ColourTextureSketchListener implements View.OnClickListener {
    ColourTextureSketchListener(final VividCameraActivity activity) {
        this.activity = activity;
    }

    private final VividCameraActivity activity;

    @Override
    public void onClick(final View v) {
        Bitmap bitmap = BitmapFactory.decodeResource
                (activity.getResources(), R.drawable.charcoal_texture);
        // The scaled copy replaces the decoded bitmap, so the effect gets a texture exactly the
        // preview's size. A zero preview dimension would make this call throw.
        bitmap = Bitmap.createScaledBitmap(bitmap, activity.previewWidth, activity.previewHeight, true);
        FilterEffect chosenFilter = new ColourTextureEffect(bitmap, activity.previewWidth, activity.previewHeight, activity);
        activity.selectFilter(chosenFilter, activity.findViewById(R.id.filter_menu_colour_texture_sketch));
    }
}
