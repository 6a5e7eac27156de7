/*
 * Holds one saved user choice of an app for a site; UrlRuleMatcher.matchUserRule compares url with
 * the host of a page. Plain data with getters: _id is a Long and so can be null, and the
 * no-argument constructor leaves every field at its default.
 */
package com.veltetor.browser.rules.outjump;

import com.zensanor.commonlib.annotation.NotProguard;

/**
 * The user's choice for one app opened from one site (host), saved at time.
 */
@NotProguard
public class AppJumpUserRule {
    public Long _id;
    public String packageName;
    public String url;
    public long time;

    public AppJumpUserRule() {
    }

    public AppJumpUserRule(Long _id, String packageName, String url, long time) {
        this._id = _id;
        this.packageName = packageName;
        this.url = url;
        this.time = time;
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

    public long getTime() {
        return time;
    }
}
