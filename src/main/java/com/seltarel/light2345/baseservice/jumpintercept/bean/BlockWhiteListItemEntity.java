/*
 * One whitelist rule: matchContent is compared with a URL by substring when matchType is 1, and by
 * exact equality for any other type (default 2). jumpIsAsk defaults to 1, which isAskForIntercept
 * reads as "ask before intercepting".
 */
package com.seltarel.light2345.baseservice.jumpintercept.bean;

import android.text.TextUtils;

import com.zensanor.commonlib.annotation.NotProguard;

@NotProguard
public class BlockWhiteListItemEntity {

    /**
     * 匹配类型： 1 模糊匹配、2 精准匹配
     */
    private int matchType = 2;

    /**
     * 白名单内容
     */
    private String matchContent;

    /**
     * 是否询问拦截 1 询问
     */
    private int jumpIsAsk = 1;

    /**
     * 白名单id
     */
    private int whiteId;

    /**
     * Only the content is set here; matchType stays 2 (exact) and jumpIsAsk stays 1.
     */
    public BlockWhiteListItemEntity(String content) {
        matchContent = content;
    }

    public int getMatchType() {
        return matchType;
    }

    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }

    public String getMatchContent() {
        return matchContent;
    }

    public void setMatchContent(String matchContent) {
        this.matchContent = matchContent;
    }

    public int getJumpIsAsk() {
        return jumpIsAsk;
    }

    public void setJumpIsAsk(int jumpIsAsk) {
        this.jumpIsAsk = jumpIsAsk;
    }

    /**
     * 当前地址是不是跟白名单相匹配。模糊和全匹配
     */
    public boolean isContentMatch(String postUrl) {
        // A null or empty URL never matches, whatever the rule content.
        if (TextUtils.isEmpty(postUrl)) {
            return false;
        }
        boolean ret = false;
        if (isMatchFuzzy()) {
            ret = postUrl.contains(getMatchContent());
        } else {
            ret = TextUtils.equals(postUrl, getMatchContent());
        }
        return ret;
    }

    public int getWhiteId() {
        return whiteId;
    }

    public void setWhiteId(int whiteId) {
        this.whiteId = whiteId;
    }

    /**
     * 是否模糊匹配
     */
    public boolean isMatchFuzzy() {
        // Any matchType other than 1, including 0 when unset by a parser, is treated as exact
        // matching.
        return getMatchType() == 1;
    }

    /**
     * 白名单是否设定为询问拦截
     */
    public boolean isAskForIntercept() {
        return getJumpIsAsk() == 1;
    }

    @Override
    public String toString() {
        return "{" +
                "\"matchType\":" + matchType +
                ",\"jumpIsAsk\":" + jumpIsAsk +
                ",\"whiteId\":" + whiteId +
                ",\"matchContent\":\"" + matchContent + "\"" +
                '}';
    }


}
