// Stand-in for the RenderScript support library that the app bundles (a renderer, not rebuilt here):
// only the members the project calls, under the names it calls them. See README.md.
package android.support.v8.renderscript;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/** Packs values into bytes for a script. */
public class FieldPacker {
    private final ByteBuffer buffer;

    public FieldPacker(int length) {
        buffer = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** Adds an int. */
    public void b(int value) { buffer.putInt(value); }

    /** Adds an unsigned 32-bit value, given as a long: 4 bytes. */
    public void a(long value) { buffer.putInt((int) value); }

    /** Starts again at the first byte. */
    public void a() { buffer.clear(); }

    byte[] bytes() {
        return Arrays.copyOf(buffer.array(), buffer.position());
    }
}
