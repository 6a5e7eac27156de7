/*
 * Top-level Gson response for the news list: a status, a sub-code with its message, and the
 * payload under "data".
 */
package com.teltetec.news.list.bean.news;

import com.google.gson.annotations.SerializedName;
import com.zensanor.commonlib.annotation.NotProguard;

@NotProguard
public class NewsBean {

   /**
     * stat : 1  0 false 1 true
     * subCode : 0
     * subMsg :
     */

    public int stat;
    public int subCode;
    public String subMsg;
    @SerializedName("data")
    public NewsDataModel newsDataModel;

    // ===================================================//
    // ===================服务器修改状态===================//
    // ===================================================//
    public static final int CODE_KS_ERROR = 8;

    /**
     * @return true：subCode 为 CODE_KS_ERROR
     */
    public boolean isKsError() {
        // Only subCode 8 matches; stat is not checked, so this can be true alongside any status.
        return CODE_KS_ERROR == subCode;
    }
}
