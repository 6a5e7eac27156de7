/*
 * Stand-in for the cloud ad SDK's interaction request (outside code, not served): the ad id of an interaction (pop-up) ad.
 */
package com.zalbevan.shell.sdk.interaction;

public class InteractionRequestParam {
    private final String codeId;

    public InteractionRequestParam(String codeId) {
        this.codeId = codeId;
    }

    public String getCodeId() {
        return codeId;
    }
}
