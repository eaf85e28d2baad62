/*
 * Runs slot 1 of the "halftone" raw script from a U8_4 input to an output allocation of the same
 * shape. setParam2 and setParam3 pass ints under indices 2 and 3 and keep copies in fields.
 * setVector4 packs one int into a FieldPacker for index 0 and keeps nothing. No extra allocation
 * is passed.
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

public class HalftoneFilter extends ScriptC {
	public HalftoneFilter(RenderScript rs) {
		this(rs, rs.getApplicationContext().getResources(), rs.getApplicationContext().getResources().getIdentifier("halftone", "raw", rs.getApplicationContext().getPackageName()));
	}

	public HalftoneFilter(RenderScript rs, Resources resources, int resId) {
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

	        // The launch is refused with RSRuntimeException if either allocation fails the U8_4
	        // check or any of six compared type values differs.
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
	    // A null FieldPacker means no per-launch data, and null options leave the launch
	    // unrestricted.
	    this.forEach(1, ain, aout, null, options);
	}

	/**
	 * Synchronized. param2 changes only after the index-2 call returns, so a throw leaves the old
	 * value.
	 */
	public synchronized void setParam2(int value) {
		a(2, value);
		this.param2 = value;
	}

	public synchronized void setParam3(int value) {
		a(3, value);
		this.param3 = value;
	}

	/**
	 * Unsynchronized, because each call owns a fresh 4-byte packer and no field is written.
	 */
	public void setVector4(int value) {
		FieldPacker val = new FieldPacker(4);
		val.b(value);
		a(0, val);
	}

	private int param2;
	private int param3;

	private Element allocationElement;
	private Element i32Element;
	private Element u8x4Element;
}
