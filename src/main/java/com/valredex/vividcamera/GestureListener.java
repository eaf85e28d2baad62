/*
 * Turns touch gestures into camera and filter control. A horizontal fling starts or stops the
 * camera. A vertical drag over the preview area changes the current filter's strength.
 */
package com.valredex.vividcamera;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GestureListener extends GestureDetector.SimpleOnGestureListener {
    GestureListener(final VividCameraActivity activity) {
        super();
        this.activity = activity;
    }
    private final VividCameraActivity activity;

    @Override
    public boolean onDown(final MotionEvent e) {
        return true;
    }
    @Override
    public boolean onFling(
            final MotionEvent e1, final MotionEvent e2,
            final float velocityX, final float velocityY) {

        boolean result = false;
        try {
            float diffY = e1.getY() - e2.getY();
            float diffX = e1.getX() - e2.getX();
            // A vertical travel of more than 250 px rejects the fling. Otherwise, a leftward move
            // of more than 120 px at over 200 px/s starts the camera, and the mirror-image
            // rightward move stops it. For example, x going from 500 to 300 at 800 px/s gives
            // diffX 200, so startCamera runs.
            if (Math.abs(diffY) > 250) {
                return false;
            } else if (diffX > 120 && Math.abs(velocityX) > 200) {
                activity.startCamera();
                result = true;
            } else if (diffX < -120 && Math.abs(velocityX) > 200) {
                activity.stopCamera();
                result = true;
            }
        }
        catch (Exception exception)
        {
            // ignore invalid events
        }

        return result;
    }
    @Override
    public boolean onScroll(
            final MotionEvent e1, final MotionEvent e2,
            final float distanceX, final float distanceY) {
        if (e1 == null)
            return false;
        // A non-positive previewHeight is rejected before it can be used as a divisor. Touches
        // that begin at or below the preview's bottom edge are ignored.
        if (activity.previewHeight <= 0)
            return false;
        if (e1.getY() >= activity.previewHeight)
            return false;
        // Dragging across the full preview height equals 130 strength points, and upward scrolls
        // (positive distanceY) raise the strength. For example, previewHeight 1000 and distanceY
        // 50 give 6, so strength 20 becomes 26. The result is then clamped to 0 through 100.
        int change = (int) ((distanceY / activity.previewHeight) * 130);
        int newValue = activity.filter.getStrength() + change;
        if (newValue < 0)
            newValue = 0;
        else if (newValue > 100)
            newValue = 100;
        // The strength is read from activity.filter but written through the preview, which then
        // redraws.
        activity.preview.setStrength(newValue);
        activity.preview.refresh();
        return false;
    }
}
