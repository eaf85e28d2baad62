/*
 * Produces a textured black-and-white sketch of each frame. A radius-6 blur of the input and an
 * uploaded texture allocation are passed to TextureBwSketchFilter, which writes into a result
 * allocation reused across calls. The texture is uploaded again only when the frame size or
 * RenderScript context changes and everything is rebuilt.
 */
package com.valredex.vividcamera.filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.support.v8.renderscript.Type;

import com.valredex.vividcamera.effects.TextureBwSketchFilter;

public class CharcoalSketchEffect extends FilterEffect {
    /**
     * Only the bitmap is kept from the arguments. The cached width and height are set on the first
     * applyEffect call.
     */
    public CharcoalSketchEffect(Bitmap bitmap, int width, int height, Context context) {
        super(context);
        this.bitmap = bitmap;
    }

    private TextureBwSketchFilter charcoalScript;
    private ScriptIntrinsicBlur blurScript;
    private RenderScript renderScript = null;
    /**
     * Both fields start at 0 and renderScript starts null, so the first call always builds
     * everything.
     */
    private int width, height;
    private Allocation outputAlloc, tempAlloc, bitmapAlloc;
    private Type.Builder sizeType;
    private Bitmap bitmap;

    @Override
    public Allocation applyEffect(int width, int height, Allocation input, RenderScript rs) {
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
            // createFromBitmap uses the bitmap's own dimensions, which is why the listeners scale
            // the texture to the preview size first.
            bitmapAlloc = Allocation.createFromBitmap(renderScript, bitmap);
            charcoalScript = new TextureBwSketchFilter(renderScript);
            charcoalScript.setSecondary(bitmapAlloc);
            charcoalScript.setWidth(width);
            charcoalScript.setHeight(height);
        }
        blurScript.setInput(input);
        blurScript.setRadius(6f);
        blurScript.forEach(outputAlloc);
        charcoalScript.setInput(outputAlloc);
        // Intensity is strength plus 1, so the default 90 sends 91.
        charcoalScript.setIntensity(strength + 1);
        charcoalScript.apply(input, tempAlloc);
        return tempAlloc;
    }

    @Override
    public boolean keepsAlpha() { return false; }

    @Override
    public int getDefaultStrength() {return 90;}

    @Override
    public int getTintColor() {return 0xff777777;}

    @Override
    public int getOverlayColor() {return 0xaa777788;}
}
