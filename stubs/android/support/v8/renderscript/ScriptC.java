// Stand-in for the RenderScript support library that the app bundles (a renderer, not rebuilt here):
// only the members the project calls, under the names it calls them. See README.md.
package android.support.v8.renderscript;

import android.content.res.Resources;

/** A script compiled from a raw resource; no compiled script is loaded here. */
public class ScriptC extends Script {
    protected ScriptC(RenderScript rs, Resources resources, int resourceId) {
    }
}
