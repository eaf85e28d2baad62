/*
 * Blends each frame with a texture through VintageFilter. The texture is uploaded as an allocation
 * whenever the cached size or RenderScript context changes. Each call binds that texture, sets a
 * saturation derived from strength, and writes into a reused output allocation.
 */
package com.valredex.vividcamera.filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.Type;

import com.valredex.vividcamera.effects.VintageFilter;

public class TextureBlendEffect extends FilterEffect {
    /**
     * Only the bitmap is kept. The width and height fields are set by applyEffect.
     */
    public TextureBlendEffect(Bitmap bitmap, int width, int height, Context context) {
        super(context);
        this.bitmap = bitmap;
    }

    private VintageFilter blendScript;
    private RenderScript renderScript = null;
    private int width, height;
    private Allocation outputAlloc, bitmapAlloc;
    private Type.Builder sizeType;
    private Bitmap bitmap;

    @Override
    public Allocation applyEffect(int width, int height, Allocation input, RenderScript rs) {
        if (this.width != width || this.height != height
                || this.renderScript == null || rs != this.renderScript) {
            this.renderScript = rs;
            this.height = height;
            this.width = width;
            sizeType = new Type.Builder(this.renderScript, input.getElement());
            sizeType.setX(width);
            sizeType.setY(height);
            outputAlloc = Allocation.createTyped(this.renderScript, sizeType.create());
            bitmapAlloc = Allocation.createFromBitmap(renderScript, bitmap);
            blendScript = new VintageFilter(this.renderScript);
            blendScript.setWidth(width);
            blendScript.setHeight(height);
        }
        // The texture allocation is bound on every call, but it changes only when the branch above
        // rebuilds it.
        blendScript.setInputAllocation(bitmapAlloc);
        // Saturation rises linearly from 0.5 at strength 0 to 1.0 at strength 100. The default 50
        // gives 0.75.
        blendScript.setSaturation(strength * 1.0f/200.0f + 0.5f);
        blendScript.apply(input, outputAlloc);
        return outputAlloc;
    }

    @Override
    public boolean keepsAlpha() { return false; }

    @Override
    public int getDefaultStrength() {return 50;}

    @Override
    public int getTintColor() {return 0xffffffff;}

    @Override
    public int getOverlayColor() {return 0xaaeeeeff;}
}
