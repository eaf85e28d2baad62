// Stand-in for the RenderScript support library that the app bundles (a renderer, not rebuilt here):
// only the members the project calls, under the names it calls them. See README.md.
package android.support.v8.renderscript;

/** Converts an NV21 frame in a U8 allocation into the U8_4 output's RGBA cells. */
public class ScriptIntrinsicYuvToRGB extends Script {
    private Allocation input;

    public static ScriptIntrinsicYuvToRGB create(RenderScript rs, Element element) {
        return new ScriptIntrinsicYuvToRGB();
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    public void forEach(Allocation output) {
        int width = output.b().x, height = output.b().y;
        byte[] yuv = input.data;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int y = yuv[j * width + i] & 0xff;
                int chroma = width * height + (j / 2) * width + (i & ~1);
                int v = (yuv[chroma] & 0xff) - 128;
                int u = (yuv[chroma + 1] & 0xff) - 128;
                int cell = 4 * (j * width + i);
                output.data[cell] = clamp(y + 1.402f * v);
                output.data[cell + 1] = clamp(y - 0.344f * u - 0.714f * v);
                output.data[cell + 2] = clamp(y + 1.772f * u);
                output.data[cell + 3] = (byte) 255;
            }
        }
    }

    private static byte clamp(float value) {
        return (byte) Math.max(0, Math.min(255, Math.round(value)));
    }
}
