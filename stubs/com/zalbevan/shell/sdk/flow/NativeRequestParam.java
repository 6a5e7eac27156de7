/*
 * Stand-in for the cloud ad SDK's native request (outside code, not served): the ad ids of a native load, comma-separated, one ad per id. The builder keeps
 * the member names its caller uses: sALb_2 is the builder, wOH2 sets the ids, aq0L builds.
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

    public static class sALb_2 {
        private String codeId;

        public sALb_2 wOH2(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public NativeRequestParam aq0L() {
            return new NativeRequestParam(codeId);
        }
    }
}
