/*
 * Stand-in for the cloud ad SDK's native request (outside code, not served): the ad ids of a native load, comma-separated, one ad per id.
 */
package com.zalbevan.shell.sdk.flow;

public class NativeRequestParam {
    private final String codeId;

    private NativeRequestParam(String codeId) {
        this.codeId = codeId;
    }

    public String getCodeId() {
        return codeId;
    }

    public static class Builder {
        private String codeId;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public NativeRequestParam build() {
            return new NativeRequestParam(codeId);
        }
    }
}
