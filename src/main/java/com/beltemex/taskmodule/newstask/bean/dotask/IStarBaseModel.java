/*
 * The contract for a model that can serialise itself into the JSON sent with a finish-task
 * request.
 */
package com.beltemex.taskmodule.newstask.bean.dotask;

import org.json.JSONObject;

/**
 * 完成任务请求中随任务id一起上报的内容
 */
public interface IStarBaseModel {
    JSONObject transToJsonObject();
}
