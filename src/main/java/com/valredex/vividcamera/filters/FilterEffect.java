/*
 * Base class for frame filters. It holds the context and a strength value seeded from each
 * subclass's default. It also declares the RenderScript hook and the alpha and colour accessors
 * that subclasses override.
 */
package com.valredex.vividcamera.filters;

import android.content.Context;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;

public abstract class FilterEffect {
    public FilterEffect(Context context) {
        this.context = context;
    }

    protected Context context;
    protected int strength;

    /**
     * Returns null unless a subclass overrides it.
     */
    public Allocation applyEffect(int width, int height, Allocation input, RenderScript rs) { return null;}
    public abstract boolean keepsAlpha();
    /**
     * Stores any value without a range check and always returns false.
     */
    public boolean setStrength(int value) {
        strength = value;
        return false;
    }
    public abstract int getDefaultStrength();
    public abstract int getTintColor();
    public abstract int getOverlayColor();
    /**
     * The instance initializer below runs before any subclass field initializer. It calls the
     * subclass's getDefaultStrength, so an override must not depend on subclass fields; every
     * shown override returns a constant.
     */
    public int getStrength() { return strength; }
    {strength = getDefaultStrength();}
}
