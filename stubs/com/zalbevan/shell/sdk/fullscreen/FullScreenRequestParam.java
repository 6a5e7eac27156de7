/*
 * Stand-in for the cloud ad SDK's full-screen video request (outside code, not served): the ad type and ad id of a full-screen video.
 */
package com.zalbevan.shell.sdk.fullscreen;

public class FullScreenRequestParam {
    private final int type;
    private final String id;

    private FullScreenRequestParam(int type, String id) {
        this.type = type;
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public static class Builder {
        private int type;
        private String id;

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public FullScreenRequestParam build() {
            return new FullScreenRequestParam(type, id);
        }
    }
}
