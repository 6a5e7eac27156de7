/*
 * Serializable data holder for one blacklist check reply: a status flag, a message and a nested
 * info entity. BlackListHelper reads only the status flag, adding the URL to its blacklist set
 * when it is true.
 */
package com.veltetor.browser.black;

import com.zensanor.commonlib.annotation.NotProguard;

import java.io.Serializable;

@NotProguard
public class BlackUrlResponse implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 123456;

    /**
     * When true, BlackListHelper treats the URL it checked as blacklisted.
     */
    private boolean status;
    private String msg;

    /**
     * Details about a site, with plain getters and setters. The names are kept as they stand.
     */
    @NotProguard
    public static class InfoEntity {

        private int website_type;
        private String alias_name;
        private String url;
        private boolean need_cache;

        public String getAlias_name() {
            return alias_name;
        }

        public String getUrl() {
            return url;
        }

        public int getWebsite_type() {
            return website_type;
        }

        public boolean isNeed_cache() {
            return need_cache;
        }

        public void setAlias_name(String alias_name) {
            this.alias_name = alias_name;
        }

        public void setNeed_cache(boolean need_cache) {
            this.need_cache = need_cache;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWebsite_type(int website_type) {
            this.website_type = website_type;
        }
    }

    private InfoEntity info;

    public InfoEntity getInfo() {
        return info;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isStatus() {
        return status;
    }

    public void setInfo(InfoEntity info) {
        this.info = info;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
