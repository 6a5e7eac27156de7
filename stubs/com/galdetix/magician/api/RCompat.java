// Stands in for the hot-patch SDK's resource compat: resource ids of a patch mapped to the host's.
// Without patches the host's own ids are the ones to use.
package com.galdetix.magician.api;

import android.content.Context;

public class RCompat {
    public static int getHostIdentifier(Context context, int id) {
        return id;
    }
}
