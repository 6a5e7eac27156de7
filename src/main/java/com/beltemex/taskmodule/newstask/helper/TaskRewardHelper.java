/*
 * Static helpers that upload reward records and format coin multipliers. Each upload builds the
 * common request parameters, adds a host info JSON object carrying the record's fields, encodes
 * that JSON into the DATA_KEY parameter, and posts it through TaskService.reportVideoLog on an IO
 * thread, with ReportCallback taking the result. Uploads are fire-and-forget and return before the
 * request completes.
 */
package com.beltemex.taskmodule.newstask.helper;

import com.alneria.http.ThreadSchedulers;
import com.beltemex.absservice.http.news.NewsApiCreator;
import com.beltemex.absservice.http.news.NewsRequestParams;
import com.beltemex.absservice.http.news.NonMap;
import com.beltemex.absservice.http.news.ReportCallback;
import com.beltemex.absservice.utils.PayloadEncoder;
import com.beltemex.taskmodule.newstask.api.TaskService;
import com.beltemex.taskmodule.newstask.bean.dotask.PushNewsTaskRecord;
import com.beltemex.taskmodule.newstask.bean.dotask.TaskFinishParams;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.Map;

/**
 * 任务奖励相关：上报得到奖励的那次播放 / 推送阅读记录、金币倍数文案
 */
public class TaskRewardHelper {

    /**
     * A null params argument sends nothing.
     */
    public static void recordFinish(TaskFinishParams params) {
        if (params == null) {
            return;
        }
        Map<String, String> request = new NonMap<>(NewsRequestParams.getCommonParams());
        JSONObject data = NewsRequestParams.buildHostInfo();
        // If a put fails, the error is only printed and the report is still sent with the fields
        // added so far.
        try {
            data.put("startTime", params.startTime);
            data.put("playedIds", params.playedIds);
            data.put("requestType", params.requestType);
            data.put("reportState", params.reportState);
            data.put("motionId", params.motionId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The JSON is encoded as a single string, so its fields travel inside one form parameter
        // and not as separate fields.
        request.put(NewsRequestParams.DATA_KEY, PayloadEncoder.encode(data.toString()));
        NewsApiCreator.getInstance().create(TaskService.class).reportVideoLog(request)
                .compose(ThreadSchedulers.ioToMain()).subscribe(new ReportCallback());
    }

    /**
     * 推送新闻阅读奖励成功后上报这次阅读的记录
     */
    public static void saveTaskRecord(PushNewsTaskRecord record) {
        // This uses the same endpoint and encoding as recordFinish. traceLog is sent as motionId
        // so both reports share that key.
        if (record == null) {
            return;
        }
        Map<String, String> request = new NonMap<>(NewsRequestParams.getCommonParams());
        JSONObject data = NewsRequestParams.buildHostInfo();
        try {
            data.put("startTime", record.startTime);
            data.put("progressType", record.progressType);
            data.put("maxProgress", record.maxProgress);
            data.put("motionId", record.traceLog);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.put(NewsRequestParams.DATA_KEY, PayloadEncoder.encode(data.toString()));
        NewsApiCreator.getInstance().create(TaskService.class).reportVideoLog(request)
                .compose(ThreadSchedulers.ioToMain()).subscribe(new ReportCallback());
    }

    /**
     * 1.0 → "1"，1.5 → "1.5"
     */
    public static String formatCoinMulti(float coinMulti) {
        // Going through String.valueOf avoids the float's binary expansion: 1.5f gives "1.5" and
        // 1.0f gives "1.0", which stripTrailingZeros turns into 1. toPlainString keeps 10.0 as
        // "10" and not "1E+1".
        return new BigDecimal(String.valueOf(coinMulti)).stripTrailingZeros().toPlainString();
    }
}
