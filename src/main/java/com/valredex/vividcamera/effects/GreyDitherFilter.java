/*
 * Runs slot 1 of the "greydither" raw script from a U8_4 input to an output allocation of the same
 * shape. Width and height are passed under indices 2 and 3 and mirrored in fields. setStep packs
 * one int into a FieldPacker for index 0 and stores nothing. Besides aout, ain is the only
 * allocation this class passes.
 */
package com.valredex.vividcamera.effects;

import android.content.res.Resources;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.FieldPacker;
import android.support.v8.renderscript.RSRuntimeException;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.Script;
import android.support.v8.renderscript.ScriptC;
import android.support.v8.renderscript.Type;

public class GreyDitherFilter extends ScriptC {
	public GreyDitherFilter(RenderScript rs) {
		this(rs, rs.getApplicationContext().getResources(), rs.getApplicationContext().getResources().getIdentifier("greydither", "raw", rs.getApplicationContext().getPackageName()));
	}

	public GreyDitherFilter(RenderScript rs, Resources resources, int resId) {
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

	        // An RSRuntimeException is thrown here, before launch, if either side fails the U8_4
	        // check or the six compared type values differ.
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
	    // A null FieldPacker means no per-launch data, and null options cover the whole
	    // allocation.
	    this.forEach(1, ain, aout, null, options);
	}

	/**
	 * Synchronized push-then-store, so width changes only after the push succeeds.
	 */
	public synchronized void setWidth(int value) {
		a(2, value);
		this.width = value;
	}

	/**
	 * Same order as setWidth: height changes only after the index-3 call returns.
	 */
	public synchronized void setHeight(int value) {
		a(3, value);
		this.height = value;
	}

	/**
	 * Not synchronized, because every call builds its own packer, sized 4 bytes for one int, and
	 * writes no field of this object.
	 */
	public void setStep(int value) {
		FieldPacker val = new FieldPacker(4);
		val.b(value);
		a(0, val);
	}

	private int width;
	private int height;

	private Element allocationElement;
	private Element i32Element;
	private Element u8x4Element;
}
