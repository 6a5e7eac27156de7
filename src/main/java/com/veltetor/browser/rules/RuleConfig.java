package com.veltetor.browser.rules;

import com.zensanor.commonlib.annotation.NotProguard;

/**
 * The server's rule config: for each rule file the url to download it from and its md5.
 */
@NotProguard
public class RuleConfig {
    public RuleFiles ruleFiles;

    @NotProguard
    public static class RuleFiles {
        public Rule abpRules;
        public Rule exRules;
        public Rule abpWhiteList;
        public Rule jumpRules;
        public Rule visitWhiteList;
    }

    @NotProguard
    public static class Rule {
        public String url;
        public String md5;
    }
}
