// Stand-in for the RenderScript support library that the app bundles (a renderer, not rebuilt here):
// only the members the project calls, under the names it calls them. See README.md.
package android.support.v8.renderscript;

import android.content.Context;

/** The context that allocations and scripts are made in. */
public class RenderScript {
    private final Context context;

    private RenderScript(Context context) {
        this.context = context;
    }

    public static RenderScript create(Context context) {
        return new RenderScript(context);
    }

    /** The context this was created with. */
    public Context getApplicationContext() {
        return context;
    }
}
