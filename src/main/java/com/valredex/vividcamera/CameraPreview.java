package com.valredex.vividcamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Environment;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicYuvToRGB;
import android.support.v8.renderscript.Type;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the camera's frames through the active filter. Each NV21 frame is turned into RGBA, run
 * through the filter and drawn, and its buffer goes back to the camera.
 */
public class CameraPreview extends View implements Camera.PreviewCallback {
    public CameraPreview(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        activity = (VividCameraActivity) context;
        renderScript = RenderScript.create(context);
        yuvToRgb = ScriptIntrinsicYuvToRGB.create(renderScript, Element.U8_4(renderScript));
    }

    private final VividCameraActivity activity;
    private final RenderScript renderScript;
    private final ScriptIntrinsicYuvToRGB yuvToRgb;
    /** The last camera frame, kept so that refresh can filter it again. */
    private Allocation frameAlloc;
    private Allocation rgbaAlloc;
    private final Rect viewRect = new Rect();
    /** The filtered frame that is shown. */
    Bitmap frame;

    /**
     * Takes the camera's frame size, which the effects work at, and the view size the frames are
     * drawn at.
     */
    void configure(final int frameWidth, final int frameHeight, final int viewWidth, final int viewHeight) {
        activity.previewWidth = frameWidth;
        activity.previewHeight = frameHeight;
        Type.Builder rgbaType = new Type.Builder(renderScript, Element.U8_4(renderScript));
        rgbaType.setX(frameWidth);
        rgbaType.setY(frameHeight);
        rgbaAlloc = Allocation.createTyped(renderScript, rgbaType.create());
        frameAlloc = null;
        frame = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_8888);
        viewRect.set(0, 0, viewWidth, viewHeight);
        // The view is sized in the camera's orientation and turned by setRotation about its centre.
        setLayoutParams(new FrameLayout.LayoutParams(viewWidth, viewHeight, Gravity.CENTER));
    }

    @Override
    public void onPreviewFrame(final byte[] data, final Camera camera) {
        if (frameAlloc == null)
            frameAlloc = Allocation.createSized(renderScript, Element.U8(renderScript), data.length);
        frameAlloc.copyFrom(data);
        refresh();
        camera.addCallbackBuffer(data);
    }

    /** Runs the active filter again on the last frame and redraws. */
    void refresh() {
        if (frameAlloc == null)
            return;
        yuvToRgb.setInput(frameAlloc);
        yuvToRgb.forEach(rgbaAlloc);
        activity.filter.applyEffect(activity.previewWidth, activity.previewHeight, rgbaAlloc, renderScript)
                .copyTo(frame);
        invalidate();
    }

    /** The drag's value is the active filter's strength. */
    void setStrength(final int value) {
        activity.filter.setStrength(value);
    }

    /** Saves the shown frame as a JPEG picture in the app's pictures folder. */
    void capture() {
        if (frame == null)
            return;
        File picture = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "vivid_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        if (frame != null)
            canvas.drawBitmap(frame, null, viewRect, null);
    }
}
