/*
 * Wraps a RenderScript script loaded from the raw resource named watercolor and runs its kernel 1
 * from one U8_4 allocation into another, with the same checks as VintageFilter. It takes two
 * allocations through slots 0 and 1 and three integers through slots 2 to 4. Each setter passes
 * the slot and value to a under the instance lock and keeps a copy in a field.
 */
package com.valredex.vividcamera.effects;

import android.content.res.Resources;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RSRuntimeException;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.Script;
import android.support.v8.renderscript.ScriptC;
import android.support.v8.renderscript.Type;

public class WatercolorFilter extends ScriptC {
    private Allocation primaryAllocation;
    private Allocation secondaryAllocation;
    private Element __ALLOCATION;
    private Element __I32;
    private Element __U8_4;
    private int strength;
    private int level;
    private int threshold;

    public WatercolorFilter(RenderScript renderScript) {
        // As in VintageFilter, a missing raw resource gives id 0, which goes straight to the
        // three-argument constructor.
        this(renderScript, renderScript.getApplicationContext().getResources(), renderScript.getApplicationContext().getResources().getIdentifier("watercolor", "raw", renderScript.getApplicationContext().getPackageName()));
    }

    public WatercolorFilter(RenderScript renderScript, Resources resources, int i) {
        super(renderScript, resources, i);
        this.__ALLOCATION = Element.ALLOCATION(renderScript);
        this.__I32 = Element.I32(renderScript);
        // Only three elements are built here, since no setter in this class takes a float, unlike
        // VintageFilter's saturation.
        this.__U8_4 = Element.U8_4(renderScript);
    }

    public void apply(Allocation allocation, Allocation allocation2) {
        apply(allocation, allocation2, null);
    }

    // Runs the script's kernel from allocation into allocation2; both must be U8_4 with equal dimensions.
    public void apply(Allocation allocation, Allocation allocation2, Script.LaunchOptions options) {
        // A non-U8_4 input goes straight to the final throw, and the output is never examined.
        if (allocation.b().a().a(this.__U8_4)) {
            if (allocation2.b().a().a(this.__U8_4)) {
                Type inType = allocation.b();
                Type outType = allocation2.b();
                if (inType.i() != outType.i() || inType.b() != outType.b() || inType.e() != outType.e() || inType.f() != outType.f() || inType.h() != outType.h() || inType.g() != outType.g()) {
                    throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
                }
                // Null options, as the two-argument overload passes, run the kernel over the whole
                // allocation, and no user data is sent.
                forEach(1, allocation, allocation2, null, options);
                return;
            }
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        throw new RSRuntimeException("Type mismatch with U8_4!");
    }

    public synchronized void setStrength(int i) {
        // Strength passes 2 and level passes 3 here, where VintageFilter's width and height pass
        // 1 and 2. Each number from 0 to 4 is used by exactly one setter in this class.
        a(2, i);
        this.strength = i;
    }

    public synchronized void setPrimaryAllocation(Allocation allocation) {
        // Swapping the slot numbers here and in setSecondaryAllocation would swap which allocation
        // the script sees in each slot.
        a(0, allocation);
        this.primaryAllocation = allocation;
    }

    public synchronized void setLevel(int i) {
        a(3, i);
        this.level = i;
    }

    public synchronized void setSecondaryAllocation(Allocation allocation) {
        a(1, allocation);
        this.secondaryAllocation = allocation;
    }

    public synchronized void setThreshold(int i) {
        a(4, i);
        this.threshold = i;
    }
}
