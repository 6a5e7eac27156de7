/*
 * Carries one read report: fixed config values, article fields, stay and video timings, share and
 * pay flags, a distance and an angle, and lists of slide and click events. Most numbers start at
 * -1 and most strings at "", so unset values stay visible in the output. transToJsonObject
 * serializes the whole object with JsonUtil and parses that string into an org.json JSONObject.
 */
package com.beltemex.task.monitor.bean;

import com.google.gson.annotations.SerializedName;
import com.zensanor.commonlib.CommonUtil;
import com.zensanor.commonlib.annotation.NotProguard;
import com.seltarel.light2345.baseservice.utils.JsonUtil;
import com.beltemex.R;

import java.util.List;

import org.json.JSONObject;

@NotProguard
public class ReadCompleteAntiCheatingModel {
    /**
     * 配置项
     */
    @SerializedName("log_name")
    private String mLogName = "newsSdk";
    @SerializedName("app_id")
    private String mAppId = CommonUtil.getApplication().getString(R.string.new_sdk_app_name);
    @SerializedName("task_name")
    private String mTaskName = "readnews";

    /**
     * 新闻相关参数
     */
    public String catalogue = "";
    public int level = -1;
    public int type = -1;
    /**
     * news id
     */
    @SerializedName("news_id")
    public String mNewsId = "";
    public String url = "";
    public String title = "";
    /**
     * total stay time
     */
    @SerializedName("stay_time")
    public long mStayTime = -1;
    @SerializedName("is_share")
    public int mIsShare = -1;
    public long videoAllTime = -1;
    public long videoPlayTime = -1;
    public int fullscreen = -1;

    @SerializedName("is_pay")
    public int mIsPay = -1;

    /**
     * 反作弊参数
     */
    public float distance = 0;
    /**
     * one angle info
     */
    public String angle;
    public List<SlideEvent> slide;
    public List<ClickEvent> click;

    @SerializedName("fzb")
    public String antiMsg;

    /**
     * 参数转义
     *
     * @return JSONObject，失败时为null
     */
    public JSONObject transToJsonObject() {
        JSONObject jsonObject = null;
        try {
            // The object goes to a JSON string and back to a JSONObject; any exception in either
            // step is printed, and null is returned, so callers must check the result.
            jsonObject = new JSONObject(JsonUtil.toJson(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

}
