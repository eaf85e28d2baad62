// Stand-in for the RenderScript support library that the app bundles (a renderer, not rebuilt here):
// only the members the project calls, under the names it calls them. See README.md.
package android.support.v8.renderscript;

import android.graphics.Bitmap;

/** Memory that scripts read and write; U8_4 cells hold R, G, B, A bytes. */
public class Allocation {
    private final Type type;
    final byte[] data;

    private Allocation(Type type) {
        this.type = type;
        data = new byte[type.x * type.y * type.a().bytes];
    }

    public static Allocation createTyped(RenderScript rs, Type type) {
        return new Allocation(type);
    }

    public static Allocation createSized(RenderScript rs, Element element, int count) {
        return new Allocation(new Type.Builder(rs, element).setX(count).create());
    }

    /** A U8_4 allocation holding the bitmap's pixels. */
    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        Allocation allocation = new Allocation(new Type.Builder(rs, Element.U8_4(rs)).setX(width).setY(height).create());
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            allocation.data[4 * i] = (byte) (pixels[i] >> 16);
            allocation.data[4 * i + 1] = (byte) (pixels[i] >> 8);
            allocation.data[4 * i + 2] = (byte) pixels[i];
            allocation.data[4 * i + 3] = (byte) (pixels[i] >>> 24);
        }
        return allocation;
    }

    /** The type. */
    public Type b() { return type; }

    public Element getElement() { return type.a(); }

    public void copyFrom(byte[] source) {
        System.arraycopy(source, 0, data, 0, Math.min(source.length, data.length));
    }

    /** Writes the U8_4 cells into a bitmap of the same size. */
    public void copyTo(Bitmap bitmap) {
        int[] pixels = new int[type.x * type.y];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = (data[4 * i + 3] & 0xff) << 24 | (data[4 * i] & 0xff) << 16
                    | (data[4 * i + 1] & 0xff) << 8 | (data[4 * i + 2] & 0xff);
        }
        bitmap.setPixels(pixels, 0, type.x, 0, 0, type.x, type.y);
    }
}
