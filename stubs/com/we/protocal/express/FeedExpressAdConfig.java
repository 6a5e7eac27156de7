/*
 * Stand-in for the older cloud ad SDK's feed style (com.we, outside code, not served): title
 * colour, size and style of feed express ads. The placeholder shows no subtitle or picture, so
 * those settings have no effect.
 */
package com.we.protocal.express;

public class FeedExpressAdConfig {
    private final String titleColor;
    private final int titleSize;
    private final int titleTextStyle;

    private FeedExpressAdConfig(Builder builder) {
        titleColor = builder.titleColor;
        titleSize = builder.titleSize;
        titleTextStyle = builder.titleTextStyle;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public int getTitleTextStyle() {
        return titleTextStyle;
    }

    public static class Builder {
        private String titleColor;
        private int titleSize;
        private int titleTextStyle;

        public Builder setTitleColor(String titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder setTitleSize(int titleSize) {
            this.titleSize = titleSize;
            return this;
        }

        public Builder setTitleTextStyle(int titleTextStyle) {
            this.titleTextStyle = titleTextStyle;
            return this;
        }

        public Builder setSubTitleColor(String subTitleColor) {
            return this;
        }

        public Builder setSubTitleSize(int subTitleSize) {
            return this;
        }

        public Builder setDarkMode(boolean darkMode) {
            return this;
        }

        public Builder setNoPicMode(boolean noPicMode) {
            return this;
        }

        public FeedExpressAdConfig build() {
            return new FeedExpressAdConfig(this);
        }
    }
}
