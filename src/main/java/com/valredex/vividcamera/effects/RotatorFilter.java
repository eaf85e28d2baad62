package com.valredex.vividcamera.effects;

import android.content.res.Resources;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.FieldPacker;
import android.support.v8.renderscript.RSRuntimeException;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.Script;
import android.support.v8.renderscript.ScriptC;

/**
 * Wraps the raw script resource "rotator". Output is checked, the source comes from setInput, and
 * angle and pivot share one packer.
 */
public class RotatorFilter extends ScriptC {
	public RotatorFilter(RenderScript rs) {
		this(rs, rs.getApplicationContext().getResources(), rs.getApplicationContext().getResources().getIdentifier("rotator", "raw", rs.getApplicationContext().getPackageName()));
	}

	public RotatorFilter(RenderScript rs, Resources resources, int resId) {
		super(rs, resources, resId);
		allocationElement = Element.ALLOCATION(rs);
		f32x4Element = Element.F32_4(rs);
		u8x4Element = Element.U8_4(rs);
	}
	
	public void apply(Allocation aout) {
		applyWithOptions(aout, null);
	}

	/**
	 * Only aout is checked against u8x4Element. No input allocation is passed, so there is no
	 * dimension comparison.
	 */
	public void applyWithOptions(Allocation aout, Script.LaunchOptions options) {
	    {

	        if (!aout.b().a().a(u8x4Element))
	            throw new RSRuntimeException("Type mismatch with U8_4!");

	    }
	    // The kernel runs without an input allocation, writing only to aout
	    this.forEach(1, (Allocation) null, aout, null, options);
	}

	/**
	 * Synchronized together with setPivot because both refill the single packer.
	 * Interleaved calls could otherwise push one value under the other's index.
	 */
	public synchronized void setAngle(long value) {
		// The packer is reused between calls and cleared before each value
		if(packer == null) {
			packer = new FieldPacker(4);
		} else {
			packer.a();
		}

		packer.a(value);
		b(1,packer);
		this.angle = value;
	}

	public synchronized void setInput(Allocation ain) {
		this.a(0, ain);
		this.input = ain;
	}

	/**
	 * Uses the same shared packer as setAngle, but pushes to index 2 instead of 1.
	 */
	public synchronized void setPivot(long value) {
		if(packer == null) {
			packer = new FieldPacker(4);
		} else {
			packer.a();
		}

		packer.a(value);

		b(2,packer);
		this.pivot = value;
	}

	private long angle;
	private long pivot;

	private FieldPacker packer;

	private Allocation input;

	private Element allocationElement;
	private Element f32x4Element;
	private Element u8x4Element;
}
