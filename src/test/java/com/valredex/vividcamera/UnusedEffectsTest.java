/*
 * Runs the effects that have no menu entry on a small frame, the way CameraPreview.refresh runs
 * the active filter. It then checks output pixels and the values each effect pushes to its script.
 * run wraps the fixed frame in an Allocation, calls applyEffect and copies the result into a new
 * bitmap. Script values are read through VividCameraActivityTest.script by field name and getValue
 * by slot.
 */
package com.valredex.vividcamera;

import static com.valredex.vividcamera.VividCameraActivityTest.script;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.Script;

import com.valredex.vividcamera.effects.RotatorFilter;
import com.valredex.vividcamera.filters.FilterEffect;
import com.valredex.vividcamera.filters.PencilEffect;
import com.valredex.vividcamera.filters.ShuffleEffect;
import com.valredex.vividcamera.filters.TextureBlendEffect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The effects that no menu entry uses, run on frames as the preview runs the others. */
@RunWith(RobolectricTestRunner.class)
public class UnusedEffectsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new test instance for each test, so each test gets its own RenderScript
     * context.
     */
    private final RenderScript rs = RenderScript.create(context);
    /**
     * Four opaque pixels in row order, so index 2 is at x 0, y 1 and index 3 is at x 1, y 1.
     */
    private final Bitmap frame = Bitmap.createBitmap(new int[] {0xff102030, 0xff405060, 0xff708090, 0xffa0b0c0}, 2, 2, Bitmap.Config.ARGB_8888);

    /**
     * The width and height passed are 2 and 2, matching the frame, as refresh passes the preview
     * size.
     */
    private Bitmap run(final FilterEffect effect) {
        Bitmap out = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        effect.applyEffect(2, 2, Allocation.createFromBitmap(rs, frame), rs).copyTo(out);
        return out;
    }

    @Test
    public void pencilEffectPushesItsIntensity() throws Exception {
        PencilEffect effect = new PencilEffect(context);
        // The pixel at x 0, y 1 comes out equal to input index 2.
        assertEquals(0xff708090, run(effect).getPixel(0, 1));
        // Slot 3 holds the intensity value this effect pushes.
        assertEquals(60, script(effect, "pencilScript").getValue(3));
    }

    @Test
    public void shuffleEffectPushesItsStepOnlyWhenItChanges() throws Exception {
        ShuffleEffect effect = new ShuffleEffect(context);
        run(effect);
        // The step is pushed as four little-endian bytes, so the array {2, 0, 0, 0} is the value
        // 2.
        Script shuffle = script(effect, "shuffleScript");
        Object step = shuffle.getValue(0);
        assertArrayEquals(new byte[] {2, 0, 0, 0}, (byte[]) step);
        run(effect);
        // The same array object after a second run with unchanged strength shows the step was not
        // pushed again.
        assertSame(step, shuffle.getValue(0));
        effect.setStrength(8);
        run(effect);
        assertNotSame(step, shuffle.getValue(0));
        // Strength 8 gives a new array holding 4.
        assertArrayEquals(new byte[] {4, 0, 0, 0}, (byte[]) shuffle.getValue(0));
        // a new context rebuilds the script, which gets the unchanged step too
        RenderScript other = RenderScript.create(context);
        effect.applyEffect(2, 2, Allocation.createFromBitmap(other, frame), other);
        assertArrayEquals(new byte[] {4, 0, 0, 0}, (byte[]) script(effect, "shuffleScript").getValue(0));
    }

    @Test
    public void textureBlendEffectBindsItsTextureAndSaturation() throws Exception {
        Bitmap texture = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        texture.eraseColor(0xff404040);
        TextureBlendEffect effect = new TextureBlendEffect(texture, 2, 2, context);
        // The blended pixel at x 1, y 1 equals input index 3.
        assertEquals(0xffa0b0c0, run(effect).getPixel(1, 1));
        Script blend = script(effect, "blendScript");
        Bitmap bound = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        ((Allocation) blend.getValue(0)).copyTo(bound);
        assertEquals(0xff404040, bound.getPixel(0, 0));
        assertEquals(0.75f, blend.getValue(3));
        assertEquals(2, blend.getValue(1));
    }

    @Test
    public void rotatorFilterPacksAngleAndPivotAsFourBytesEach() {
        RotatorFilter rotator = new RotatorFilter(rs);
        // Only the low 32 bits of the long are packed, lowest byte first, so 0x80000001 becomes
        // {1, 0, 0, 0x80}.
        rotator.setAngle(0x80000001L);
        rotator.setPivot(7);
        assertArrayEquals(new byte[] {1, 0, 0, (byte) 0x80}, (byte[]) rotator.getValue(1));
        assertArrayEquals(new byte[] {7, 0, 0, 0}, (byte[]) rotator.getValue(2));
        // No assertion follows; the test requires only that apply runs on a frame without
        // throwing.
        rotator.apply(Allocation.createFromBitmap(rs, frame));
    }
}
