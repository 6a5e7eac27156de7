/*
 * Builds the parameter map for task requests: the common parameters plus one encoded data entry.
 * That JSON starts from host info, adds passid, then taskId and every field of the model when they
 * are given.
 */
package com.beltemex.taskmodule.task.request;

import com.beltemex.absservice.http.news.NewsRequestParams;
import com.beltemex.absservice.http.news.NonMap;
import com.beltemex.absservice.service.UserService;
import com.beltemex.absservice.utils.PayloadEncoder;
import com.beltemex.taskmodule.newstask.bean.dotask.IStarBaseModel;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

/**
 * 任务接口的请求参数：公共参数，data 中为宿主信息、用户、任务id及任务内容
 */
public class TaskRequestBuilder {

    public static Map<String, String> buildTaskListRequest() {
        // Same payload with no taskId and no model fields.
        return buildFinishTaskRequest(null, null);
    }

    public static Map<String, String> buildFinishTaskRequest(String taskId, IStarBaseModel model) {
        Map<String, String> params = new NonMap<>(NewsRequestParams.getCommonParams());
        JSONObject data = NewsRequestParams.buildHostInfo();
        try {
            data.put("passid", UserService.getInstance().getPassId());
            if (taskId != null) {
                data.put("taskId", taskId);
            }
            JSONObject content = model != null ? model.transToJsonObject() : null;
            if (content != null) {
                Iterator<String> keys = content.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // JSONObject.put replaces an existing key, so a model field named passid or
                    // taskId wins over the value set above.
                    data.put(key, content.get(key));
                }
            }
        } catch (Exception e) {
            // A JSON error stops the copying, but the request is still built from what was added
            // so far.
            e.printStackTrace();
        }
        params.put(NewsRequestParams.DATA_KEY, PayloadEncoder.encode(data.toString()));
        return params;
    }
}
