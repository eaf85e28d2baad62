/*
 * Loads a RenderScript script from the raw resource named "bwsketch" and runs its kernel at slot
 * 1, reading an input allocation and writing an output allocation of the same shape. The setters
 * pass one allocation and three ints under indices 0 to 3 and keep a Java copy of each. apply
 * passes no per-launch data of its own, so the setters are called before it.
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

public class BwSketchFilter extends ScriptC {
	public BwSketchFilter(RenderScript rs) {
		// getIdentifier looks the name up in the application package and returns 0 when no raw
		// resource of that name exists. That 0 goes on to the other constructor unchecked.
		this(rs, rs.getApplicationContext().getResources(), rs.getApplicationContext().getResources().getIdentifier("bwsketch", "raw", rs.getApplicationContext().getPackageName()));
	}

	public BwSketchFilter(RenderScript rs, Resources resources, int resId) {
		super(rs, resources, resId);
		allocationElement = Element.ALLOCATION(rs);
		i32Element = Element.I32(rs);
		u8x4Element = Element.U8_4(rs);
	}
	
	public void apply(Allocation ain, Allocation aout) {
		applyWithOptions(ain, aout, null);
	}

	public void applyWithOptions(Allocation ain, Allocation aout, Script.LaunchOptions options) {
	    {

	        // Both allocations must pass the U8_4 check and agree on all six compared type values,
	        // or an RSRuntimeException is thrown before anything is launched.
	        if (!ain.b().a().a(u8x4Element))
	            throw new RSRuntimeException("Type mismatch with U8_4!");

	        if (!aout.b().a().a(u8x4Element))
	            throw new RSRuntimeException("Type mismatch with U8_4!");

	        Type ty1 = ain.b();
	        Type ty2 = aout.b();

	        if ((ty1.i() != ty2.i()) ||
	            (ty1.b() != ty2.b()) ||
	            (ty1.e() != ty2.e()) ||
	            (ty1.f() != ty2.f()) ||
	            (ty1.h() != ty2.h()) ||
	            (ty1.g() != ty2.g()))
	            throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
	    }
	    // The null FieldPacker means no per-launch data, and null options launch over the whole
	    // allocation.
	    this.forEach(1, ain, aout, null, options);
	}

	/**
	 * Synchronized, and the index-1 call comes first, so if it throws, width keeps its old value.
	 */
	public synchronized void setWidth(int value) {
		a(1, value);
		this.width = value;
	}

	public synchronized void setInput(Allocation ain) {
		this.a(0, ain);
		this.input = ain;
	}

	public synchronized void setHeight(int value) {
		a(2, value);
		this.height = value;
	}

	public synchronized void setIntensity(int value) {
		a(3, value);
		this.intensity = value;
	}

	private int width;
	private int height;
	private int intensity;

	private Allocation input;

	private Element allocationElement;
	private Element i32Element;
	private Element u8x4Element;
}
