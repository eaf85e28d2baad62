/*
 * Handles a tap on the black-and-white sketch menu entry. Each click builds a new BwSketchEffect
 * for the activity and passes it, with that entry's view, to selectFilter.
 */
package com.valredex.vividcamera;

import android.view.View;

import com.valredex.vividcamera.filters.BwSketchEffect;
import com.valredex.vividcamera.filters.FilterEffect;

class BwSketchListener implements View.OnClickListener {
    BwSketchListener(final VividCameraActivity activity) {
        this.activity = activity;
    }

    private final VividCameraActivity activity;

    @Override
    public void onClick(final View v) {
        FilterEffect chosenFilter = new BwSketchEffect(activity);
        activity.selectFilter(chosenFilter, activity.findViewById(R.id.filter_menu_bw_sketch));
    }
}
