/*
 * Stand-in for the cloud ad SDK's express ad request (outside code, not served): the ad id and the look of an express ad (size in dp, colours, text size,
 * ad mark). The same type is what SdkListenerBridge.addExpressListener takes.
 */
package com.zalbevan.shell.sdk.express;

public class ExpressAdParam {
    private final String codeId;
    private final int width;
    private final int height;
    private final boolean showLogo;
    private final String backgroundColor;
    private final int titleSize;
    private final String textColor;

    private ExpressAdParam(Builder builder) {
        codeId = builder.codeId;
        width = builder.width;
        height = builder.height;
        showLogo = builder.showLogo;
        backgroundColor = builder.backgroundColor;
        titleSize = builder.titleSize;
        textColor = builder.textColor;
    }

    public String getCodeId() {
        return codeId;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isShowLogo() {
        return showLogo;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public String getTextColor() {
        return textColor;
    }

    public static class Builder {
        private String codeId;
        private int width;
        private int height;
        private boolean showLogo;
        private String backgroundColor;
        private int titleSize;
        private String textColor;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** A placeholder has no video to play, so this has no effect. */
        public Builder setAutoPlay(boolean autoPlay) {
            return this;
        }

        public Builder setShowLogo(boolean showLogo) {
            this.showLogo = showLogo;
            return this;
        }

        public Builder setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        /** One placeholder view is made per load, whatever the count. */
        public Builder setAdCount(int adCount) {
            return this;
        }

        public Builder setTitleSize(int titleSize) {
            this.titleSize = titleSize;
            return this;
        }

        /** The placeholder shows no description. */
        public Builder setDescSize(int descSize) {
            return this;
        }

        public Builder setTextColor(String textColor) {
            this.textColor = textColor;
            return this;
        }

        public ExpressAdParam build() {
            return new ExpressAdParam(this);
        }
    }
}
