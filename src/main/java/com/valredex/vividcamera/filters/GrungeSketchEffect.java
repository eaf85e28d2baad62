/*
 * Produces a grunge-textured sketch of each frame. The input is blurred with radius 6 into
 * outputAlloc. GrungeBwSketchFilter then takes the blur, the original frame and the texture
 * allocation and writes into tempAlloc, which is reused across calls. The check at the top decides
 * when every allocation and script is rebuilt.
 */
package com.valredex.vividcamera.filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.support.v8.renderscript.Type;

import com.valredex.vividcamera.effects.GrungeBwSketchFilter;

public class GrungeSketchEffect extends FilterEffect {
    public GrungeSketchEffect(Bitmap bitmap, int width, int height, Context context) {
        super(context);
        this.bitmap = bitmap;
    }

    private GrungeBwSketchFilter grungeScript;
    private ScriptIntrinsicBlur blurScript;
    private RenderScript renderScript = null;
    private int width, height;
    private Allocation outputAlloc, tempAlloc, bitmapAlloc;
    private Type.Builder sizeType;
    private Bitmap bitmap;

    @Override
    public Allocation applyEffect(int width, int height, Allocation input, RenderScript rs) {
        // The context is compared by identity, so a new RenderScript of the same size still
        // rebuilds and replaces every allocation.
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
            // The texture allocation takes the bitmap's own dimensions, so the bitmap must already
            // match the frame size.
            bitmapAlloc = Allocation.createFromBitmap(renderScript, bitmap);
            grungeScript = new GrungeBwSketchFilter(renderScript);
            grungeScript.setSecondary(bitmapAlloc);
            grungeScript.setWidth(width);
            grungeScript.setHeight(height);
        }
        blurScript.setInput(input);
        blurScript.setRadius(6f);
        blurScript.forEach(outputAlloc);
        grungeScript.setInput(outputAlloc);
        // Intensity is twice the strength. The default 45 gives 90, and strength 0 gives 0.
        grungeScript.setIntensity(strength * 2);
        grungeScript.apply(input, tempAlloc);
        return tempAlloc;
    }

    @Override
    public boolean keepsAlpha() { return true; }

    @Override
    public int getDefaultStrength() {return 45;}

    @Override
    public int getTintColor() {return 0xff777777;}

    @Override
    public int getOverlayColor() {return 0xaa777788;}
}
