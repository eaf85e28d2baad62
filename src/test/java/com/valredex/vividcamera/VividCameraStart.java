/*
 * Launches the camera activity under Robolectric on a simulated device with a back camera and
 * flash, raises its camera surface, then feeds NV21 frames through the camera's preview callback.
 * It prints the open preview size, filter, menu selection, torch and button state, and saves the
 * bitmap on screen as a PNG. deliverFrame reads the activity's camera, frame buffer and preview
 * size, so it has to run after launch.
 */
package com.valredex.vividcamera;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * The host's part, which Android plays on a device: gives the device a back camera with a flash, launches the
 * activity, creates its camera surface, delivers camera frames and shows what the screen holds.
 * Run with: mvn test -Dtest=VividCameraStart
 */
@RunWith(RobolectricTestRunner.class)
public class VividCameraStart {
    static VividCameraActivity launch() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        // Camera id 0 and the flash feature are registered before the activity is built, so they
        // are present when it sets itself up.
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        return createSurface(Robolectric.buildActivity(VividCameraActivity.class).setup().get());
    }

    static VividCameraActivity createSurface(final VividCameraActivity activity) {
        SurfaceView surface = activity.findViewById(R.id.camera_surface);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // The fake holder only stores callbacks, so each one the activity registered is called
        // here as a device would call it when the surface appears.
        for (SurfaceHolder.Callback callback : holder.getCallbacks())
            callback.surfaceCreated(holder);
        return activity;
    }

    /** Fills the camera's buffer with an NV21 frame of one luma and chroma, and delivers it. */
    static void deliverFrame(final VividCameraActivity activity, final int luma, final int chroma) {
        byte[] frame = activity.frameBuffer;
        // NV21 puts width times height luma bytes first and fills the rest of the buffer with
        // interleaved V and U bytes; a 4x2 preview has 8 luma bytes.
        int lumaSize = activity.previewWidth * activity.previewHeight;
        Arrays.fill(frame, 0, lumaSize, (byte) luma);
        Arrays.fill(frame, lumaSize, frame.length, (byte) chroma);
        shadowOf(activity.camera).invokePreviewCallback(frame);
    }

    @Test
    public void start() throws Exception {
        VividCameraActivity activity = launch();
        // Delivers luma 60, 120 and 180 in turn; chroma 128 makes U and V zero, so the YUV
        // conversion yields grey at the luma level.
        for (int luma = 60; luma <= 180; luma += 60)
            deliverFrame(activity, luma, 128);
        System.out.println("Camera " + (activity.camera != null ? "open at "
                + activity.previewWidth + "x" + activity.previewHeight : "not open"));
        System.out.println("Filter: " + activity.filter.getClass().getSimpleName()
                + ", strength " + activity.filter.getStrength());
        // The menu is reached as the parent of one of its entries, and each of its children is
        // cast to TextView.
        LinearLayout menu = (LinearLayout) activity.findViewById(R.id.filter_menu_bw_sketch).getParent();
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView entry = (TextView) menu.getChildAt(i);
            System.out.println((entry.isSelected() ? " > " : "   ") + entry.getText());
        }
        System.out.println("Torch: " + (activity.torchEnabled ? "on" : "off"));
        System.out.println("Action button: " + ((Button) activity.findViewById(R.id.action_button)).getText());
        Bitmap shown = activity.preview.frame;
        System.out.println("Shown frame: " + shown.getWidth() + "x" + shown.getHeight()
                + ", centre pixel #" + Integer.toHexString(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)));
        // The path is relative to the working directory, and the target directory must already
        // exist.
        try (FileOutputStream out = new FileOutputStream("target/vividcamera-screen.png")) {
            shown.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/vividcamera-screen.png");
    }
}
