/*
 * Renders a black-and-white sketch of each frame with RenderScript. A radius-6 blur of the input
 * goes into outputAlloc, and BwSketchFilter takes both that blur and the original frame to write
 * tempAlloc. The allocations and scripts are built lazily and rebuilt only when the frame size or
 * the RenderScript context changes. The same returned allocation is therefore overwritten on every
 * call.
 */
package com.valredex.vividcamera.filters;

import android.content.Context;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.support.v8.renderscript.Type;

import com.valredex.vividcamera.effects.BwSketchFilter;

public class BwSketchEffect extends FilterEffect {
    public BwSketchEffect(Context context) { super(context); }

    private BwSketchFilter bwScript;
    private ScriptIntrinsicBlur blurScript;
    private RenderScript renderScript = null;
    private int width = 0, height = 0;
    private Allocation outputAlloc, tempAlloc;
    private Type.Builder sizeType;

    @Override
    public Allocation applyEffect(int width, int height, Allocation input, RenderScript rs) {
        // A strength change never triggers a rebuild. Only size or context does, because those
        // define the allocation type.
        if (this.width != width || this.height != height
                || this.renderScript == null || rs != this.renderScript) {
            this.renderScript = rs;
            this.height = height;
            this.width = width;
            sizeType = new Type.Builder(this.renderScript, input.getElement());
            sizeType.setX(width);
            sizeType.setY(height);
            outputAlloc = Allocation.createTyped(this.renderScript, sizeType.create());
            tempAlloc = Allocation.createTyped(this.renderScript, sizeType.create());
            blurScript = ScriptIntrinsicBlur.create(this.renderScript, input.getElement());
            bwScript = new BwSketchFilter(this.renderScript);
            bwScript.setWidth(width);
            bwScript.setHeight(height);
        }
        blurScript.setInput(input);
        blurScript.setRadius(6f);
        // Callers must read the returned tempAlloc before the next call overwrites it.
        blurScript.forEach(outputAlloc);
        bwScript.setInput(outputAlloc);
        // Intensity is offset by 2. The default strength 20 sends 22, and the range 0 to 100 maps
        // to 2 to 102.
        bwScript.setIntensity(strength + 2);
        bwScript.apply(input, tempAlloc);
        return tempAlloc;
    }

    @Override
    public boolean keepsAlpha() { return true; }

    @Override
    public int getDefaultStrength() {return 20;}

    @Override
    public int getTintColor() {return 0xff777777;}

    @Override
    public int getOverlayColor() {return 0xaa777788;}
}
