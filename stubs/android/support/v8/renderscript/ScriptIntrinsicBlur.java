// Stand-in for the RenderScript support library that the app bundles (a renderer, not rebuilt here):
// only the members the project calls, under the names it calls them. See README.md.
package android.support.v8.renderscript;

/** The blur intrinsic; here it copies its input to the output unblurred. */
public class ScriptIntrinsicBlur extends Script {
    private Allocation input;

    public static ScriptIntrinsicBlur create(RenderScript rs, Element element) {
        return new ScriptIntrinsicBlur();
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    public void setRadius(float radius) {
        a(0, radius);
    }

    public void forEach(Allocation output) {
        forEach(0, input, output, null, null);
    }
}
