// Stand-in for the RenderScript support library that the app bundles (a renderer, not rebuilt here):
// only the members the project calls, under the names it calls them. See README.md.
package android.support.v8.renderscript;

/** An element and the X and Y dimensions of an allocation (this stand-in has no Z, faces, mipmaps or YUV). */
public class Type {
    private final Element element;
    final int x, y;

    private Type(Element element, int x, int y) {
        this.element = element;
        this.x = x;
        this.y = y;
    }

    /** The element. */
    public Element a() { return element; }

    /** X. */
    public int b() { return x; }

    /** Y. */
    public int e() { return y; }

    /** Z. */
    public int f() { return 0; }

    /** Mipmaps. */
    public boolean g() { return false; }

    /** Faces. */
    public boolean h() { return false; }

    /** YUV format. */
    public int i() { return 0; }

    public static class Builder {
        private final Element element;
        private int x = 1, y = 1;

        public Builder(RenderScript rs, Element element) {
            this.element = element;
        }

        public Builder setX(int x) {
            this.x = x;
            return this;
        }

        public Builder setY(int y) {
            this.y = y;
            return this;
        }

        public Type create() {
            return new Type(element, x, y);
        }
    }
}
