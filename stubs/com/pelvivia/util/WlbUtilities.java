// Stand-in for the analytics SDK's system checks (com.pelvivia, an outside analytics-upload SDK).
package com.pelvivia.util;

import android.os.Build;

public class WlbUtilities {

    public static final boolean ATLEAST_API_29 = Build.VERSION.SDK_INT >= 29;
}
