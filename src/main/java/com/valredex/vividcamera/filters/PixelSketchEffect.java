/*
 * Draws a crayon-style sketch of each frame. A blur of the input goes into outputAlloc, and
 * CrayonFilter combines it with the original input into tempAlloc, which is returned and reused.
 * The constructor copies the texture bitmap's pixels into an int array.
 */
package com.valredex.vividcamera.filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.support.v8.renderscript.Type;

import com.valredex.vividcamera.effects.CrayonFilter;

/**
 * Like the other sketches, but with a lighter radius-2 blur before CrayonFilter.
 */
public class PixelSketchEffect extends FilterEffect {
    /**
     * The bitmap must be at least width by height, or getPixels throws. With the stride equal to
     * width, the array holds the pixels row by row, so a 640 by 480 preview copies 307200 ints.
     */
    public PixelSketchEffect(Bitmap bitmap, int width, int height, Context context) {
        super(context);
        pixels = new int[width*height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
    }

    private CrayonFilter pixelScript;
    private ScriptIntrinsicBlur blurScript;
    private RenderScript renderScript = null;
    private int width = 0, height = 0;
    private Allocation outputAlloc, tempAlloc;
    private Type.Builder sizeType;
    private int[] pixels;
    private int lastSize = 0;

    @Override
    public Allocation applyEffect(int width, int height, Allocation input, RenderScript rs) {
        // Rebuilding on any size or context change keeps both allocations matched to the input's
        // element type and dimensions.
        if (this.width != width || this.height != height
                || renderScript == null || rs != renderScript) {
            renderScript = rs;
            this.height = height;
            this.width = width;
            sizeType = new Type.Builder(renderScript, input.getElement());
            sizeType.setX(width);
            sizeType.setY(height);
            outputAlloc = Allocation.createTyped(renderScript, sizeType.create());
            tempAlloc = Allocation.createTyped(renderScript, sizeType.create());
            blurScript = ScriptIntrinsicBlur.create(renderScript, input.getElement());
            pixelScript = new CrayonFilter(renderScript);
            pixelScript.setWidth(width);
            pixelScript.setHeight(height);
        }
        blurScript.setInput(input);
        blurScript.setRadius(2f);
        blurScript.forEach(outputAlloc);
        pixelScript.setInput(outputAlloc);
        // Intensity is strength plus 3, so the default strength 0 sends 3.
        pixelScript.setIntensity(strength + 3);
        pixelScript.apply(input, tempAlloc);
        return tempAlloc;
    }

    @Override
    public boolean keepsAlpha() { return true; }

    @Override
    public int getDefaultStrength() {return 0;}

    @Override
    public int getTintColor() {return 0xff777777;}

    @Override
    public int getOverlayColor() {return 0xaa777788;}
}
