/*
 * Runs slot 1 of the "pop" raw script from a U8_4 input to an output allocation of the same shape.
 * Synchronized setters pass an allocation under index 0 and ints under indices 2 and 3, and mirror
 * each value in a field. reset makes a bare call with index 0 and carries no value.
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

public class PopFilter extends ScriptC {
	public PopFilter(RenderScript rs) {
		this(rs, rs.getApplicationContext().getResources(), rs.getApplicationContext().getResources().getIdentifier("pop", "raw", rs.getApplicationContext().getPackageName()));
	}

        public PopFilter(RenderScript rs, Resources resources, int resId) {
            super(rs, resources, resId);
            allocationElement = Element.ALLOCATION(rs);
            i32Element = Element.I32(rs);
            passes = 2;
            u8x4Element = Element.U8_4(rs);
        }

	public void reset() {
		// reset changes no Java field, so afterwards input still refers to the last allocation
		// given to setInput.
		a(0);
	}

	public void apply(Allocation ain, Allocation aout) {
		applyWithOptions(ain, aout, null);
	}

	public void applyWithOptions(Allocation ain, Allocation aout, Script.LaunchOptions options) {
	    {

	        // Either allocation failing the U8_4 check, or any of six type values differing
	        // between them, throws RSRuntimeException before launch.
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
	    // No per-launch data is passed, and null options cover the whole allocation.
	    this.forEach(1, ain, aout, null, options);
	}

	/**
	 * param2 is stored only after the index-2 call returns, under the object lock.
	 */
	public synchronized void setParam2(int value) {
		a(2, value);
		this.param2 = value;
	}

	private int passes;
	private int param2;

	/**
	 * The allocation at index 0 follows the same order, so a throw keeps the old input reference.
	 */
	public synchronized void setInput(Allocation ain) {
		this.a(0, ain);
		this.input = ain;
	}

	public synchronized void setParam3(int value) {
		a(3, value);
		this.param3 = value;
	}

	private int param3;
	private Allocation input;

	private Element allocationElement;
	private Element i32Element;
	private Element u8x4Element;
}
