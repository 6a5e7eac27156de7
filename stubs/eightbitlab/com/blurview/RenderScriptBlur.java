// Stand-in for BlurView (eightbitlab): its RenderScript blur, which the JVM host lacks; it only
// names the algorithm.
package eightbitlab.com.blurview;

import android.content.Context;

public class RenderScriptBlur implements BlurAlgorithm {

    public RenderScriptBlur(Context context) {
    }
}
