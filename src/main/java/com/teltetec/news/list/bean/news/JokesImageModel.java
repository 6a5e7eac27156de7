/*
 * Gson-mapped size, URL and type of one joke image, plus checks that classify it as a GIF or as a
 * long image against the current screen height.
 */
package com.teltetec.news.list.bean.news;

import com.google.gson.annotations.SerializedName;
import com.zensanor.commonlib.annotation.NotProguard;
import com.seltarel.light2345.baseservice.utils.PopNewsScreenUtil;

import java.io.Serializable;

/**
 * 笑话-单条信息-包含图片url和大小数据
 */
@NotProguard
public class JokesImageModel implements Serializable {

   /**
     * imgWidth : 236
     * imgHeigth : 390
     * imgUrl : https://img.yzcdn.cn/vant/leaf.jpg
     * imgType : default
     */

    // ===========服务器返回字段=============
    @SerializedName("imgWidth")
    public int imgWidth;
    @SerializedName("imgHeigth")
    public int imgHeigth;
    @SerializedName("imgUrl")
    public String imgUrl;
    @SerializedName("imgType")
    public String imgType;

    // ===========服务器返回字段end=============

    // =====================================================
    // ==================界面处理字段=======================
    // =====================================================
    private boolean isPiiic;
    private static final String GIF = "gif";

    /**
     * @return true 是gif动图, false 不是gif动图
     */
    public boolean isGif() {
        // Calling equals on the constant keeps a null imgType from throwing and makes it non-GIF;
        // the match is case-sensitive.
        return GIF.equals(imgType);
    }

    /**
     * 判断该信息是否是长图，长图判断标准
     * 1. 判断是否已指定为长图
     * 2. 判断服务器返回的图片高度是否大于屏幕高度的两倍
     * @return true:是长图，false:不是长图
     */
    public boolean isPiiic() {
        // An explicitly set flag wins; once it is true, the screen-height test is skipped.
        if (isPiiic) {
            return isPiiic;
        }

        int screenHeight = PopNewsScreenUtil.getScreenHeight();
        // The height must be strictly greater than twice the screen height: on a 1000-pixel
        // screen, 2001 is long and 2000 is not.
        return imgHeigth > screenHeight * 2;
    }

    public void setPiiic(boolean lpic) {
        isPiiic = lpic;
    }
}
