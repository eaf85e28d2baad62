/*
 * Runs slot 1 of the "crop" raw script with only an output allocation, which must be U8_4. The
 * source allocation is passed only through setInput under index 0, which also keeps a reference to
 * it in input.
 */
package com.valredex.vividcamera.effects;

import android.content.res.Resources;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RSRuntimeException;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.Script;
import android.support.v8.renderscript.ScriptC;

public class CropFilter extends ScriptC {
	public CropFilter(RenderScript rs) {
		this(rs, rs.getApplicationContext().getResources(), rs.getApplicationContext().getResources().getIdentifier("crop", "raw", rs.getApplicationContext().getPackageName()));
	}

	public CropFilter(RenderScript rs, Resources resources, int resId) {
		super(rs, resources, resId);
		allocationElement = Element.ALLOCATION(rs);
		u8x4Element = Element.U8_4(rs);
	}
	
	public void apply(Allocation aout) {
		applyWithOptions(aout, null);
	}

	public void applyWithOptions(Allocation aout, Script.LaunchOptions options) {
	    {

	        // Only aout is checked. With no launch input there is nothing to compare dimensions
	        // against, and the launch covers aout's shape.
	        if (!aout.b().a().a(u8x4Element))
	            throw new RSRuntimeException("Type mismatch with U8_4!");

	    }
	    // The kernel runs without an input allocation, writing only to aout
	    this.forEach(1, (Allocation) null, aout, null, options);
	}

	/**
	 * Synchronized, and the field is stored after the index-0 call. The launch itself passes no
	 * source allocation.
	 */
	public synchronized void setInput(Allocation ain) {
		this.a(0, ain);
		this.input = ain;
	}

	private Allocation input;

	private Element allocationElement;
	private Element u8x4Element;
}
