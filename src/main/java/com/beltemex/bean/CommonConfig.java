/*
 * Holds the common configuration as two independent values, a TabGroup and the load-page path
 * string, each set and read through its own accessor with no validation or default, so both stay
 * null until a setter runs.
 */
package com.beltemex.bean;

import com.zensanor.commonlib.annotation.NotProguard;

/**
 * 公共配置
 */
@NotProguard
public class CommonConfig {

    /** 更换tab配置数据 */
    private TabGroup mainTab;
    /** 新签用户加载页 路径 */
    private String xqLoadPageUrl;

    public TabGroup getMainTab() {
        return mainTab;
    }

    public String getXqLoadPageUrl() {
        return xqLoadPageUrl;
    }

    public void setMainTab(TabGroup mainTab) {
        this.mainTab = mainTab;
    }

    public void setXqLoadPageUrl(String xqLoadPageUrl) {
        this.xqLoadPageUrl = xqLoadPageUrl;
    }

    @Override
    public String toString() {
        return "CommonConfig{" +
                "mainTab=" + mainTab +
                ", xqLoadPageUrl='" + xqLoadPageUrl + '\'' +
                '}';
    }
}
