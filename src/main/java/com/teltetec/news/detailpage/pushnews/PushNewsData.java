/*
 * Plain holder of push-message fields, all strings, with no logic of its own.
 */
package com.teltetec.news.detailpage.pushnews;

import com.zensanor.commonlib.annotation.NotProguard;

@NotProguard
public class PushNewsData {
    public String url;
    public String desc;
    public String title;
    public String miniImgType;
    public String openType;
    public String sdkDataBox;
    public String dataBox;

}
