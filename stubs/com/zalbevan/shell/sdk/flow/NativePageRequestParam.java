/*
 * Stand-in for the cloud ad SDK's native page request (outside code, not served): the ad id of a native page load.
 */
package com.zalbevan.shell.sdk.flow;

public class NativePageRequestParam {
    private final String codeId;

    public NativePageRequestParam(String codeId) {
        this.codeId = codeId;
    }

    public String getCodeId() {
        return codeId;
    }
}
