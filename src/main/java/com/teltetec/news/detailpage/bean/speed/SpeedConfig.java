/*
 * Holds the speed-up settings from the server: an on flag, a guide count, and texts for the bottom
 * button, the dialog and the guide, plus a deep link.
 */
package com.teltetec.news.detailpage.bean.speed;

import com.zensanor.commonlib.annotation.NotProguard;

/**
 * 从server端拿到的加速配置类
 */
@NotProguard
public class SpeedConfig {
    /**
     * Defaults to false when no value was set.
     */
    public boolean open;
    /*底部按钮上的文案*/
    public String bottomBtnStr;
    /*底部位置提示内容*/
    public String bottomContentStr;
    /*加速次数*/
    public int guideCount;
    /*加速dialog的文案*/
    public String dialogBtnStr;
    /*加速dialog正文内容*/
    public String dialogContentStr;
    /*加速dialog标题文案*/
    public String dialogTipStr;
    /*deeplink 跳转*/
    public String deepLinkStr;


    /*引导文案*/
    public String guideText;
}
