// Stand-in for the RenderScript support library that the app bundles (a renderer, not rebuilt here):
// only the members the project calls, under the names it calls them. See README.md.
package android.support.v8.renderscript;

/** The kind of one cell of an allocation and its size in bytes. */
public class Element {
    private final String kind;
    final int bytes;

    private Element(String kind, int bytes) {
        this.kind = kind;
        this.bytes = bytes;
    }

    public static Element U8(RenderScript rs) { return new Element("U8", 1); }

    public static Element U8_4(RenderScript rs) { return new Element("U8_4", 4); }

    public static Element F32_4(RenderScript rs) { return new Element("F32_4", 16); }

    public static Element I32(RenderScript rs) { return new Element("I32", 4); }

    public static Element F32(RenderScript rs) { return new Element("F32", 4); }

    public static Element ALLOCATION(RenderScript rs) { return new Element("ALLOCATION", 4); }

    /** Whether cells of the other element can stand where this one's do. */
    public boolean a(Element other) {
        return kind.equals(other.kind);
    }
}
