/*
 * Stand-in for the hot-patch SDK's result service (outside code, not served): told of each
 * patch result; a successful patch needs a restart to take effect.
 */
package com.galdetix.magician.service;

public class DefaultTinkerResultService {

    public void onPatchResult(PatchResult result) {
    }

    protected boolean checkIfNeedKill(PatchResult result) {
        return result != null && result.isSuccess;
    }
}
