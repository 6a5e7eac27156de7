package com.beltemex.sharelib.bean;

import java.io.Serializable;

/**
 * What to share and where: platform 1 WeChat, 2 WeChat moments, 3 QQ; shareType one of
 * ShareConstants.ShareType. Handed to the channel activity as an extra.
 */
public class ShareObject implements Serializable {
    public int platform;
    public int shareType;
    public String title;
    public String text;
    public String url;
}
