/*
 * Renders a pencil effect on each frame. The input is blurred with radius 6 into outputAlloc, and
 * PencilFilter combines that blur with the original into tempAlloc, which is returned. Both
 * allocations and scripts are cached and rebuilt only when the size or RenderScript context
 * changes.
 */
package com.valredex.vividcamera.filters;

import android.content.Context;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.support.v8.renderscript.Type;

import com.valredex.vividcamera.effects.PencilFilter;

public class PencilEffect extends FilterEffect {
    public PencilEffect(Context context) { super(context); }

    private PencilFilter pencilScript;
    private ScriptIntrinsicBlur blurScript;
    private RenderScript renderScript = null;
    /**
     * Zero sizes together with a null renderScript make the first call build everything.
     */
    private int width = 0, height = 0;
    private Allocation outputAlloc, tempAlloc;
    private Type.Builder sizeType;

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
            pencilScript = new PencilFilter(renderScript);
            pencilScript.setWidth(width);
            pencilScript.setHeight(height);
        }
        blurScript.setInput(input);
        blurScript.setRadius(6f);
        blurScript.forEach(outputAlloc);
        pencilScript.setInput(outputAlloc);
        // Intensity is offset by 30. The default strength 30 sends 60, and the range 0 to 100 maps
        // to 30 to 130.
        pencilScript.setIntensity(strength + 30);
        pencilScript.apply(input, tempAlloc);
        // The same tempAlloc is returned on every call and overwritten by the next one.
        return tempAlloc;
    }

    @Override
    public boolean keepsAlpha() { return false; }

    @Override
    public int getDefaultStrength() {return 30;}

    @Override
    public int getTintColor() {return 0xff777777;}

    @Override
    public int getOverlayColor() {return 0xaa777788;}
}
