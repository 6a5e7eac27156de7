package com.veltetor.browser.rules.outjump;

import com.zensanor.commonlib.annotation.NotProguard;

/**
 * A built-in app-jump rule, one line of the jump rule file: the app's package, the url the rule
 * looks at, how the url is matched (UrlRuleMatcher.matchAppJumpRule, 1-7) and what to do (1-3).
 */
@NotProguard
public class AppJumpRule {
    public Long _id;
    public String packageName;
    public String url;
    public int rule;
    public int operation;

    public AppJumpRule(Long _id, String packageName, String url, int rule, int operation) {
        this._id = _id;
        this.packageName = packageName;
        this.url = url;
        this.rule = rule;
        this.operation = operation;
    }

    public AppJumpRule(String packageName, String url, int rule, int operation) {
        this(null, packageName, url, rule, operation);
    }

    public Long get_id() {
        return _id;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUrl() {
        return url;
    }

    public int getRule() {
        return rule;
    }

    public int getOperation() {
        return operation;
    }
}
