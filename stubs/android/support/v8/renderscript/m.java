// Stand-in for the RenderScript support library that the app bundles (a renderer, not rebuilt here):
// only the members the project calls, under the names it calls them. See README.md.
package android.support.v8.renderscript;

/** The runtime exception under the name that some wrappers throw. */
public class m extends RSRuntimeException {
    public m(String message) {
        super(message);
    }
}
