/*
 * Handles a tap on the textured sketch entry. It loads the pencil texture, scales it to the
 * preview size, and selects a CharcoalSketchEffect over it. It therefore shares the charcoal
 * entry's effect and differs only in the texture.
 */
package com.valredex.vividcamera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.valredex.vividcamera.filters.CharcoalSketchEffect;
import com.valredex.vividcamera.filters.FilterEffect;

class PencilTextureSketchListener implements View.OnClickListener {
    PencilTextureSketchListener(final VividCameraActivity activity) {
        this.activity = activity;
    }

    private final VividCameraActivity activity;

    @Override
    public void onClick(final View v) {
        Bitmap bitmap = BitmapFactory.decodeResource
                (activity.getResources(), R.drawable.pencil_texture_iv);
        // The texture comes back at exactly previewWidth by previewHeight, the size of the frames
        // the effect processes.
        bitmap = Bitmap.createScaledBitmap(bitmap, activity.previewWidth, activity.previewHeight, true);
        FilterEffect chosenFilter = new CharcoalSketchEffect(bitmap, activity.previewWidth, activity.previewHeight, activity);
        activity.selectFilter(chosenFilter, activity.findViewById(R.id.filter_menu_bw_texture_sketch));
    }
}
