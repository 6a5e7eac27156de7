/*
 * Stand-in for the hot-patch SDK's patch result (outside code, not served).
 */
package com.galdetix.magician.service;

public class PatchResult {
    public boolean isSuccess;
    public String patchVersion;
}
