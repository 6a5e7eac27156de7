/*
 * Stand-in for the cloud ad SDK's draw request (outside code, not served): the ad id of a draw (full-screen feed) load.
 */
package com.zalbevan.shell.sdk.draw;

public class DrawRequestParam {
    private final String codeId;

    public DrawRequestParam(String codeId) {
        this.codeId = codeId;
    }

    public String getCodeId() {
        return codeId;
    }
}
