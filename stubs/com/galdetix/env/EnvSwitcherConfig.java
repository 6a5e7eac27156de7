/*
 * Stand-in for the maker's environment-switch tool (com.galdetix.env, outside code, not served):
 * the settings screen's theme.
 */
package com.galdetix.env;

public class EnvSwitcherConfig {

    final int feedbackTheme;
    final boolean feedbackEnabled;

    private EnvSwitcherConfig(Builder builder) {
        feedbackTheme = builder.feedbackTheme;
        feedbackEnabled = builder.feedbackEnabled;
    }

    public static class Builder {
        private int feedbackTheme;
        private boolean feedbackEnabled;

        public Builder provideFeedbackTheme(int theme, boolean enabled) {
            feedbackTheme = theme;
            feedbackEnabled = enabled;
            return this;
        }

        public EnvSwitcherConfig build() {
            return new EnvSwitcherConfig(this);
        }
    }
}
