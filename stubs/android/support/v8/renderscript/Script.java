// Stand-in for the RenderScript support library that the app bundles (a renderer, not rebuilt here):
// only the members the project calls, under the names it calls them. See README.md.
package android.support.v8.renderscript;

import java.util.HashMap;
import java.util.Map;

/**
 * A script. No compiled kernel runs here: a kernel launch passes its input through to its output,
 * and the values the project gives are kept by index.
 */
public class Script {
    private final Map<Integer, Object> values = new HashMap<>();

    /** What was last given at this index: an Integer, a Float, an Allocation or a packer's bytes. */
    public Object getValue(int index) {
        return values.get(index);
    }

    protected void a(int index, int value) { values.put(index, value); }

    protected void a(int index, float value) { values.put(index, value); }

    protected void a(int index, Allocation value) { values.put(index, value); }

    protected void a(int index, FieldPacker value) { values.put(index, value.bytes()); }

    protected void b(int index, FieldPacker value) { values.put(index, value.bytes()); }

    /** Invokes the script function at this slot; there is none to run here. */
    protected void a(int slot) {
    }

    /** Launches the kernel at this slot over aout. */
    protected void forEach(int slot, Allocation ain, Allocation aout, FieldPacker params, LaunchOptions options) {
        if (ain != null)
            System.arraycopy(ain.data, 0, aout.data, 0, Math.min(ain.data.length, aout.data.length));
    }

    public static class LaunchOptions {
    }
}
