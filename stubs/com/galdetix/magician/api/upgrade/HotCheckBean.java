/*
 * Stand-in for the hot-patch SDK's patch-check answer (outside code, not served).
 */
package com.galdetix.magician.api.upgrade;

public class HotCheckBean {
    public int code;
    public HotCheckModel data;

    /**
     * A patch is available when the check succeeded and named a patch file.
     */
    public boolean isAvailable() {
        return code == 200 && data != null && data.patchUrl != null && !data.patchUrl.isEmpty();
    }
}
