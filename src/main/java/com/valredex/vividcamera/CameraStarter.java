/*
 * Opens the back camera, matches its preview size to the screen, and starts delivering NV21 frames
 * to the activity's preview view, which is set as the buffered preview callback. It writes the
 * camera, the frame buffer and the preview configuration straight into fields of the activity. The
 * work runs in two guarded stages. A failure while opening or configuring logs the error and
 * returns before any parameters are applied. A failure in the second stage only logs the error.
 */
package com.valredex.vividcamera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.util.List;

class CameraStarter implements Runnable {

    CameraStarter(final VividCameraActivity activity, final boolean torchEnabled, final SurfaceHolder holder) {
        this.activity = activity;
        this.torchEnabled = torchEnabled;
        this.holder = holder;
    }
    private final VividCameraActivity activity;
    private final boolean torchEnabled;
    private final SurfaceHolder holder;

    @Override
    public void run() {
        Camera.Parameters params;
        Camera.Size previewSize;
        try {
            // findBackCamera supplies the id. That camera's orientation sets the preview rotation
            // and also decides below whether the screen width and height are swapped.
            int cameraId = activity.findBackCamera();
            activity.camera = Camera.open(cameraId);
            params = activity.camera.getParameters();
            int orientation = activity.getCameraOrientation(cameraId);
            activity.preview.setRotation(orientation);
            List<Camera.Size> sizes = params.getSupportedPreviewSizes();
            Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int targetWidth = display.getWidth();
            int targetHeight = display.getHeight();
            // swap the screen dimensions when the camera is not rotated sideways
            if (orientation == 0 || orientation == 180) {
                targetWidth = display.getHeight();
                targetHeight = display.getWidth();
            }
            // choose optimal size depending on screen dimensions
            previewSize = activity.getOptimalPreviewSize(sizes, targetHeight, targetWidth, orientation);
            activity.preview.configure(previewSize.width, previewSize.height, targetHeight, targetWidth);
            params.setPreviewSize(previewSize.width, previewSize.height);
            // set focus mode and image format
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            params.setPreviewFormat(ImageFormat.NV21);
            // The flash mode is set only when the activity reports a flash. torchEnabled is read
            // once, when this starter is built, so a different torch setting needs a new open, as
            // FlashToggleListener does.
            if (activity.hasFlash) {
                if (torchEnabled)
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                else
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // This return also lets Java treat params and previewSize as definitely assigned in
            // the second block.
            return;
        }
        try {
            activity.camera.setParameters(params);
            activity.camera.setPreviewDisplay(holder);
            // allocate a callback buffer large enough for one NV21 frame
            float bytesPerPixel = ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8.0f;
            // NV21 uses 12 bits per pixel, which is 1.5 bytes. A 640 by 480 preview therefore
            // needs 460800 bytes.
            activity.frameBuffer = new byte[(int) (bytesPerPixel * (previewSize.width * previewSize.height))];
            activity.camera.addCallbackBuffer(activity.frameBuffer);
            // With a buffered callback, frames arrive only while a queued buffer is free. This
            // single buffer must be queued again with addCallbackBuffer after each frame, or the
            // stream stops.
            activity.camera.setPreviewCallbackWithBuffer(activity.preview);
            activity.camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
