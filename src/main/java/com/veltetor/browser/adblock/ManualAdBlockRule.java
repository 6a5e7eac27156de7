/*
 * Data holder for one ad rule the user recorded: the page host plus the element's src and tag.
 * AdBlockDataManager stores it, treats host, src and tag together as its identity, and groups
 * rules by host.
 */
package com.veltetor.browser.adblock;

import com.zensanor.commonlib.annotation.NotProguard;

@NotProguard
public class ManualAdBlockRule {
    /**
     * Database row id; null until the rule is stored.
     */
    public Long _id;
    public String src;
    public String host;
    public String tag;


    public String getHost() {
        return host;
    }

    public String getSrc() {
        return src;
    }

    public String getTag() {
        return tag;
    }

    public Long get_id() {
        return _id;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public ManualAdBlockRule() {
    }

    public ManualAdBlockRule(Long _id, String host, String src, String tag) {
        this._id = _id;
        this.host = host;
        this.src = src;
        this.tag = tag;
    }

}
