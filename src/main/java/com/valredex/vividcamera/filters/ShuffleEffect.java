/*
 * Applies GreyDitherFilter to each frame and writes into one cached output allocation, which is
 * returned and reused. The script and the allocation are rebuilt when the size or RenderScript
 * context changes. The step derived from strength is sent to the script only when it differs from
 * the last value sent.
 */
package com.valredex.vividcamera.filters;

import android.content.Context;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.Type;

import com.valredex.vividcamera.effects.GreyDitherFilter;

public class ShuffleEffect extends FilterEffect {
    public ShuffleEffect(Context context) { super(context); }

    private GreyDitherFilter shuffleScript;
    private RenderScript renderScript = null;
    private int width, height, lastStep = -1;
    private Allocation outputAlloc;
    private Type.Builder sizeType;

    public static final int[] shuffleOrder = new int[] {18, 20, 19, 16, 13, 11, 12, 15, 27, 28, 29, 22,
            4, 3, 2, 9, 26, 31, 30, 21, 5, 0, 1, 10, 23, 25, 24, 17, 8, 6, 7, 14,
            13, 11, 12, 15, 18, 20, 19, 16, 4, 3, 2, 9, 27, 28, 29, 22,
            5, 0, 1, 10, 26, 31, 30, 21, 8, 6, 7, 14, 23, 25, 24, 17};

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
            shuffleScript = new GreyDitherFilter(renderScript);
            shuffleScript.setWidth(width);
            shuffleScript.setHeight(height);
            // the new script has no step yet
            lastStep = -1;
        }

        // only update the script when the step derived from the strength changes
        int newStep = strength/4 + 2;
        // Integer division groups strengths in fours. Strengths 0 to 3, including the default 0,
        // give step 2, and 100 gives 27, so small strength changes often skip the update.
        if (lastStep != newStep) {
            lastStep = newStep;
            shuffleScript.setStep(newStep);
        }
        // No blur stage runs before this filter, so a single allocation is enough.
        shuffleScript.apply(input, outputAlloc);
        return outputAlloc;
    }

    @Override
    public boolean keepsAlpha() { return false; }

    @Override
    public int getDefaultStrength() {return 0;}

    @Override
    public int getTintColor() {return 0xff9999d0;}

    @Override
    public int getOverlayColor() {return 0xaa8888c0;}
}
