/*
 * An immutable video task report that serialises its three fields into a JSONObject under the keys
 * contentId, playTime and from.
 */
package com.beltemex.taskmodule.newstask.bean.dotask;

import org.json.JSONObject;

/**
 * 视频任务上报：内容id、播放时长(秒)及来源
 */
public class PlayTimeModel implements IStarBaseModel {
    private final String contentId;
    private final long playTime;
    private final int from;

    public PlayTimeModel(String contentId, long playTime, int from) {
        this.contentId = contentId;
        this.playTime = playTime;
        this.from = from;
    }

    @Override
    public JSONObject transToJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("contentId", contentId);
            jsonObject.put("playTime", playTime);
            jsonObject.put("from", from);
        } catch (Exception e) {
            e.printStackTrace();
            jsonObject = null;
        }
        return jsonObject;
    }

    @Override
    public String toString() {
        return "{contentId=" + contentId + ", playTime=" + playTime + ", from=" + from + "}";
    }
}
