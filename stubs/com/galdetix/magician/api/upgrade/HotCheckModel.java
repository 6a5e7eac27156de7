/*
 * Stand-in for the hot-patch SDK's patch description (outside code, not served): what a patch
 * check answers about an available patch.
 */
package com.galdetix.magician.api.upgrade;

public class HotCheckModel {
    public String patchUrl;
    public String patchMd5;
    public int patchVersionCode;
    public String patchVersionName;
}
