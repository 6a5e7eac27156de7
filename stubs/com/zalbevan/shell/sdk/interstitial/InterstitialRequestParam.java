/*
 * Stand-in for the cloud ad SDK's interstitial request (outside code, not served): the ad id of an interstitial ad.
 */
package com.zalbevan.shell.sdk.interstitial;

public class InterstitialRequestParam {
    private final String codeId;

    private InterstitialRequestParam(String codeId) {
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

        public InterstitialRequestParam build() {
            return new InterstitialRequestParam(codeId);
        }
    }
}
