/*
 * Wraps a RenderScript script loaded from the raw resource named vintage and runs it as a filter
 * over four-byte U8_4 allocations. Callers set its inputs through the setters, then call apply,
 * which checks both allocations and runs kernel 1 from the input into the output. Each setter
 * passes a slot number and value to a and keeps a copy in a field, under the instance lock so the
 * two steps happen together.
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

public class VintageFilter extends ScriptC {
    private Allocation allocation;
    private Element __ALLOCATION;
    private Element __I32;
    private Element __F32;
    private Element __U8_4;
    private int width;
    private int height;
    private float saturation;

    public VintageFilter(RenderScript renderScript) {
        // getIdentifier returns 0 when the package has no raw resource named vintage, and that 0
        // is passed unchanged to the three-argument constructor.
        this(renderScript, renderScript.getApplicationContext().getResources(), renderScript.getApplicationContext().getResources().getIdentifier("vintage", "raw", renderScript.getApplicationContext().getPackageName()));
    }

    public VintageFilter(RenderScript renderScript, Resources resources, int i) {
        super(renderScript, resources, i);
        this.__ALLOCATION = Element.ALLOCATION(renderScript);
        this.__I32 = Element.I32(renderScript);
        this.__F32 = Element.F32(renderScript);
        // apply compares allocation elements against this U8_4 element, which is built once from
        // the same RenderScript context.
        this.__U8_4 = Element.U8_4(renderScript);
    }

    public synchronized void setSaturation(float f) {
        a(3, f);
        // This runs only after a returns, so if a throws, the field keeps its previous value.
        this.saturation = f;
    }

    public void apply(Allocation allocation, Allocation allocation2) {
        apply(allocation, allocation2, null);
    }

    // Runs the script's kernel from allocation into allocation2; both must be U8_4 with equal dimensions.
    public void apply(Allocation allocation, Allocation allocation2, Script.LaunchOptions options) {
        if (allocation.b().a().a(this.__U8_4)) {
            if (allocation2.b().a().a(this.__U8_4)) {
                Type inType = allocation.b();
                Type outType = allocation2.b();
                // If any one of the six compared pairs differs, the method throws before forEach,
                // so this call writes nothing to the output.
                if (inType.i() != outType.i() || inType.b() != outType.b() || inType.e() != outType.e() || inType.f() != outType.f() || inType.h() != outType.h() || inType.g() != outType.g()) {
                    throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
                }
                forEach(1, allocation, allocation2, null, options);
                return;
            }
            // The message matches the input check's, so the text alone does not show which
            // argument failed.
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        throw new RSRuntimeException("Type mismatch with U8_4!");
    }

    public synchronized void setWidth(int i) {
        // Each setter here passes a different first number, 0 to 3. Width uses 1 in this class,
        // where WatercolorFilter's strength uses 2.
        a(1, i);
        this.width = i;
    }

    public synchronized void setInputAllocation(Allocation allocation) {
        a(0, allocation);
        this.allocation = allocation;
    }

    public synchronized void setHeight(int i) {
        a(2, i);
        this.height = i;
    }
}
