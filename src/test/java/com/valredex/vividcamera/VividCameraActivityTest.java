/*
 * Robolectric tests of the camera screen. They cover how it starts: the camera parameters, the
 * preview rotation, the default filter and how the first frame is filtered. Further tests cover
 * preview size choice, starting without a back camera, switching filters from the menu, drags that
 * set the strength, horizontal swipes that stop and restart the camera, and the flash icon.
 * Helpers read an effect's private script by reflection, register only a front camera, and build
 * touch sequences from MotionEvents. RejectingCamera replaces setParameters so that parameter
 * failure can be tested.
 */
package com.valredex.vividcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Script;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.valredex.vividcamera.filters.BwSketchEffect;
import com.valredex.vividcamera.filters.CharcoalSketchEffect;
import com.valredex.vividcamera.filters.ColourTextureEffect;
import com.valredex.vividcamera.filters.GrungeSketchEffect;
import com.valredex.vividcamera.filters.PixelSketchEffect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VividCameraActivityTest {
    /** The script that an effect keeps in a private field, with the values pushed to it. */
    static Script script(final Object effect, final String field) throws Exception {
        // getDeclaredField sees only fields declared on the effect's own class, not inherited
        // ones, so the named field must be declared there.
        Field f = effect.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return (Script) f.get(effect);
    }

    private static VividCameraActivity launchWithoutBackCamera() {
        // With only a front camera registered as id 0, findBackCamera finds no back camera and
        // throws.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        return VividCameraStart.createSurface(Robolectric.buildActivity(VividCameraActivity.class).setup().get());
    }

    private static void touch(final View view, final int action, final float x, final float y, final long time) {
        // Each event's time is its down time plus the given offset, so a drag's events arrive 10
        // ms apart for the gesture detector; recycle returns the event to the pool after dispatch.
        long down = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(down, down + time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void drag(final View view, final float x1, final float y1, final float x2, final float y2) {
        // A drag is a down at the start, moves to the midpoint and to the end, and an up at the
        // end.
        touch(view, MotionEvent.ACTION_DOWN, x1, y1, 0);
        touch(view, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 10);
        touch(view, MotionEvent.ACTION_MOVE, x2, y2, 20);
        touch(view, MotionEvent.ACTION_UP, x2, y2, 30);
    }

    @Test
    public void startOpensTheBackCameraAndShowsFramesThroughTheFilter() throws Exception {
        VividCameraActivity activity = VividCameraStart.launch();
        // The parameters the camera started with: a 320 by 240 NV21 preview, auto focus and the
        // torch off.
        Camera.Parameters params = activity.camera.getParameters();
        assertEquals(320, params.getPreviewSize().width);
        assertEquals(240, params.getPreviewSize().height);
        assertEquals(ImageFormat.NV21, params.getPreviewFormat());
        assertEquals("auto", params.getFocusMode());
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, params.getFlashMode());
        assertTrue(shadowOf(activity.camera).isPreviewing());
        // The preview view is turned by setRotation, as configure's layout expects.
        assertEquals(90f, activity.preview.getRotation(), 0f);
        assertTrue(activity.filter instanceof BwSketchEffect);
        assertTrue(activity.findViewById(R.id.filter_menu_bw_sketch).isSelected());

        VividCameraStart.deliverFrame(activity, 200, 128);
        // After one frame the preview bitmap holds the filtered result, and the script's slot 3
        // holds the value the default filter pushed.
        assertEquals(0xffc8c8c8, activity.preview.frame.getPixel(10, 10));
        assertEquals(22, script(activity.filter, "bwScript").getValue(3));
        // the queued buffer and the one given back after the frame
        assertEquals(2, shadowOf(activity.camera).getAddedCallbackBuffers().size());
    }

    /** A camera that rejects its parameters, as a device does with a focus mode that it lacks. */
    @Implements(Camera.class)
    public static class RejectingCamera extends ShadowCamera {
        @Implementation
        protected void setParameters(final Camera.Parameters params) {
            throw new RuntimeException("parameters rejected");
        }
    }

    @Test
    @Config(shadows = RejectingCamera.class)
    public void rejectedParametersAreLoggedAndNoPreviewStarts() {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The exception is expected to be printed to standard error, so the stream is captured to
        // check its text.
        System.setErr(new PrintStream(log, true));
        try {
            assertFalse(shadowOf(VividCameraStart.launch().camera).isPreviewing());
        } finally {
            // Restored in finally so that later tests still print to the real stream even if the
            // assertion fails.
            System.setErr(err);
        }
        assertTrue(log.toString().contains("parameters rejected"));
    }

    @Test
    public void optimalPreviewSizePrefersTheTargetRatioThenTheClosestHeight() {
        VividCameraActivity activity = VividCameraStart.launch();
        Camera camera = activity.camera;
        List<Camera.Size> sizes = Arrays.asList(camera.new Size(640, 480), camera.new Size(800, 480),
                camera.new Size(480, 320), camera.new Size(320, 240));
        // Sideways orientation keeps the 470 by 320 target, ratio about 1.47. Only 480 by 320
        // (1.5) is within 0.1; 640 by 480 and 320 by 240 (1.33) and 800 by 480 (1.67) are not.
        assertEquals(480, activity.getOptimalPreviewSize(sizes, 470, 320, 90).width);
        // a camera that is not sideways gets the target turned
        assertEquals(480, activity.getOptimalPreviewSize(sizes, 320, 470, 0).width);
        // no size near the ratio: the closest height of all
        List<Camera.Size> square = Arrays.asList(camera.new Size(640, 480), camera.new Size(320, 240));
        // Neither 1.33 size fits, so the closest height to 320 wins: 240 is 80 away and 480 is 160
        // away.
        assertEquals(320, activity.getOptimalPreviewSize(square, 470, 320, 90).width);
    }

    @Test
    public void deviceWithoutBackCameraStartsWithoutCamera() {
        VividCameraActivity activity = launchWithoutBackCamera();
        // The failed camera start leaves camera null, while the filter chosen in onCreate is still
        // set.
        assertNull(activity.camera);
        assertNotNull(activity.filter);
    }

    @Test
    public void eachMenuEntryMakesItsEffectTheFilterWithItsTexture() throws Exception {
        VividCameraActivity activity = VividCameraStart.launch();
        // Each row gives the menu id, the effect class, the script field, the intensity slot, the
        // expected intensity and the expected texture centre pixel; rows with slot 3 have no
        // texture to check.
        Object[][] entries = {
                {R.id.filter_menu_bw_texture_sketch, CharcoalSketchEffect.class, "charcoalScript", 4, 91, 0xff969696},
                {R.id.filter_menu_bw_texture_sketch_two, CharcoalSketchEffect.class, "charcoalScript", 4, 91, 0xff404040},
                {R.id.filter_menu_colour_texture_sketch, ColourTextureEffect.class, "colourScript", 4, 41, 0xff404040},
                {R.id.filter_menu_bw_grunge_sketch, GrungeSketchEffect.class, "grungeScript", 4, 90, 0xffece4d2},
                {R.id.filter_menu_pencil, PixelSketchEffect.class, "pixelScript", 3, 3, 0},
                {R.id.filter_menu_bw_sketch, BwSketchEffect.class, "bwScript", 3, 22, 0},
        };
        // The starting filter's entry is selected in onCreate, and the last row returns to it, so
        // the check that the previous entry is deselected covers every switch.
        View previous = activity.findViewById(R.id.filter_menu_bw_sketch);
        for (Object[] entry : entries) {
            View menuEntry = activity.findViewById((int) entry[0]);
            menuEntry.performClick();
            assertSame(entry[1], activity.filter.getClass());
            assertTrue(menuEntry.isSelected());
            assertFalse(previous.isSelected());
            previous = menuEntry;

            // A frame after each switch makes the new effect push its values. The two slots below
            // the intensity hold the frame width and height.
            VividCameraStart.deliverFrame(activity, 200, 128);
            Script script = script(activity.filter, (String) entry[2]);
            int intensity = (int) entry[3];
            assertEquals(320, script.getValue(intensity - 2));
            assertEquals(240, script.getValue(intensity - 1));
            assertEquals(entry[4], script.getValue(intensity));
            if (intensity == 4) {
                Bitmap texture = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
                ((Allocation) script.getValue(1)).copyTo(texture);
                assertEquals(entry[5], texture.getPixel(160, 120));
            }
        }
    }

    @Test
    public void verticalDragInsideThePreviewSetsTheStrengthAndRefreshes() throws Exception {
        VividCameraActivity activity = VividCameraStart.launch();
        VividCameraStart.deliverFrame(activity, 200, 128);
        // 30 px up on the 240 px preview: +16
        drag(activity.preview, 100, 100, 100, 70);
        // The starting strength 20 plus 16 gives 36.
        assertEquals(36, activity.filter.getStrength());
        assertEquals(38, script(activity.filter, "bwScript").getValue(3));

        // A drag up nearly the whole height stops at 100, and a long drag down stops at 0.
        drag(activity.preview, 100, 230, 100, 0);
        assertEquals(100, activity.filter.getStrength());
        drag(activity.preview, 100, 10, 100, 230);
        assertEquals(0, activity.filter.getStrength());

        // A drag starting at y 240 begins on the 240 px preview's lower edge, outside the preview,
        // and leaves the strength unchanged.
        drag(activity.preview, 100, 240, 100, 100);
        assertEquals(0, activity.filter.getStrength());
    }

    @Test
    public void dragBeforeAnyPreviewSizeDoesNothing() {
        VividCameraActivity activity = launchWithoutBackCamera();
        // With no camera, no preview size is ever configured, so the drag leaves the starting
        // strength of 20.
        drag(activity.preview, 100, 100, 100, 10);
        assertEquals(20, activity.filter.getStrength());
    }

    @Test
    public void swipesStopAndStartTheCamera() {
        VividCameraActivity activity = VividCameraStart.launch();
        Camera first = activity.camera;
        // A swipe to the right stops the preview and releases the camera.
        drag(activity.preview, 50, 100, 250, 100);
        assertNull(activity.camera);
        assertTrue(shadowOf(first).isReleased());

        // A swipe to the left opens a camera again and starts its preview.
        drag(activity.preview, 250, 100, 50, 100);
        assertNotNull(activity.camera);
        assertTrue(shadowOf(activity.camera).isPreviewing());

        Camera open = activity.camera;
        // This drag travels 290 px down and 200 px across, and it neither stops nor reopens the
        // camera.
        drag(activity.preview, 50, 10, 250, 300);
        assertSame(open, activity.camera);
    }

    @Test
    public void flashIconTogglesTheTorchByReopeningTheCamera() {
        VividCameraActivity activity = VividCameraStart.launch();
        ImageView flashIcon = activity.findViewById(R.id.flash);
        Camera first = activity.camera;
        // a tap on the icon's centre, through the window and the label on the icon
        int[] at = new int[2];
        flashIcon.getLocationInWindow(at);
        float x = at[0] + flashIcon.getWidth() / 2f, y = at[1] + flashIcon.getHeight() / 2f;
        View window = activity.getWindow().getDecorView();
        touch(window, MotionEvent.ACTION_DOWN, x, y, 0);
        touch(window, MotionEvent.ACTION_UP, x, y, 10);
        // On ACTION_UP a view posts its click, so the main looper is idled for the listener to
        // run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.torchEnabled);
        assertEquals(R.drawable.flash_on, shadowOf(flashIcon.getDrawable()).getCreatedFromResId());
        // Turning the torch on releases the first camera and opens a new one with
        // FLASH_MODE_TORCH.
        assertTrue(shadowOf(first).isReleased());
        assertNotSame(first, activity.camera);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, activity.camera.getParameters().getFlashMode());

        // A second toggle sets the torch off again and shows the off icon.
        flashIcon.performClick();
        assertFalse(activity.torchEnabled);
        assertEquals(R.drawable.flash_off, shadowOf(flashIcon.getDrawable()).getCreatedFromResId());
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, activity.camera.getParameters().getFlashMode());
    }

    @Test
    public void flashIconWithoutCameraOnlyFlipsTheState() {
        VividCameraActivity activity = launchWithoutBackCamera();
        // Without a camera, the click only flips torchEnabled and opens no camera.
        activity.findViewById(R.id.flash).performClick();
        assertTrue(activity.torchEnabled);
        assertNull(activity.camera);
    }
}
