/*
 * Holds the jump-intercept whitelist as two rule lists, one matched against URLs and one against
 * package names, each made of BlockWhiteListItemEntity.
 */
package com.seltarel.light2345.baseservice.jumpintercept.bean;

import com.zensanor.commonlib.annotation.NotProguard;

import java.util.List;

/**
 * description： 拦截跳转白名单
 */
@NotProguard
public class BlockWhiteListEntity {
    /**
     * 获取拦截白名单url
     */
    private List<BlockWhiteListItemEntity> urlList;

    /**
     * 获取拦截白名单包名
     */
    private List<BlockWhiteListItemEntity> pkgNameList;

    public List<BlockWhiteListItemEntity> getUrlList() {
        return urlList;
    }

    public void setUrlList(List<BlockWhiteListItemEntity> urlList) {
        this.urlList = urlList;
    }

    public List<BlockWhiteListItemEntity> getPkgNameList() {
        return pkgNameList;
    }

    public void setPkgNameList(List<BlockWhiteListItemEntity> pkgNameList) {
        this.pkgNameList = pkgNameList;
    }

    @Override
    public String toString() {
        // Output is JSON-shaped only because each item's toString is JSON-shaped; a null list
        // prints as null.
        return "{" +
                "\"urlList\":" + urlList +
                ",\"pkgNameList\":" + pkgNameList +
                '}';
    }


}
