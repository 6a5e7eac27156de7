/*
 * Builds the parameter maps for news feed, video, search, logging, game and account requests. Most
 * builders follow one path: copy the cached map from getCommonParams into a new map, set any
 * top-level keys, take a new host JSON from buildHostInfo, add the request fields to it, and store
 * PayloadEncoder.encode of that JSON text under the data key. Copying keeps per-request keys out
 * of the shared cache. Exceptions while adding request fields are caught, so a builder still
 * returns a map whose data holds whatever was written before the failure. buildCommonParams adds
 * no data key, and encryptJson returns an encoded string instead of a map.
 */
package com.beltemex.absservice.http.news;

import android.text.TextUtils;

import com.seltarel.light2345.baseservice.utils.EmptyUtil;
import com.beltemex.absservice.service.UserService;
import com.beltemex.absservice.utils.PayloadEncoder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class NewsRequestParams extends BaseRequestParams {
    private static final String TAG = "sALb";
    public static final String CALLBACK_PARA_KEY = "callbackPara";
    public static final String THIRD_SOURCE_KEY = "thirdSource";
    public static final String PASS_ID_KEY2 = "passid";
    public static final String PASS_BACK_KEY = "passback";
    /**
     * Lowercase pageno is a top-level key set by buildFeedParams. The camel-case pageNo goes
     * inside the data JSON of the video and news page builders.
     */
    public static final String PAGE_NO_LOWER_KEY = "pageno";
    public static final String VIDEO_ID_KEY = "videoId";
    public static final String PAGE_NO_KEY = "pageNo";
    public static final String PAGE_NUM_KEY = "pageNum";
    public static final String CITY_ID_KEY = "cityId";
    public static final String DATA_KEY = "data";
    public static final String NEWS_ID_KEY = "newsId";
    public static final String MEDIA_ID_KEY = "mediaId";
    public static final String NETWORK_TYPE_KEY = "networkType";
    public static final String ORIGIN_URL_KEY = "originUrl";
    public static final String ROW_KEY_KEY = "rowKey";
    public static final String URL_KEY = "url";
    public static final String TYPE_KEY = "type";
    public static final String ERROR_CODE_KEY2 = "errorCode";
    public static final String ERROR_MSG_KEY = "errorMsg";
    public static final String EVENT_NAME_KEY = "eventName";
    public static final String ORIGIN_KEY = "origin";
    /**
     * Sent as origin by buildSearchParams when fromSysSearch is true. Otherwise origin is an empty
     * string.
     */
    private static final String SEARCH_ORIGIN = "search";
    public static final String SEARCH_WORDS_KEY = "searchWords";
    public static final String KEY_WORDS_KEY = "keyWords";
    public static final String CITY_INFO_KEY = "cityInfo";
    public static final String FAIL_URL_KEY = "failUrl";
    public static final String ACTION_KEY = "action";
    public static final String UC_PRELOAD_KEY = "ucPreload";
    public static final String SHOW_INDEX_KEY = "showIndex";
    public static final String APP_LISTS_KEY = "appLists";
    /**
     * buildTimestampParams fills this in seconds, while buildGameParams fills it in milliseconds.
     */
    public static final String TIMESTAMP_KEY = "timestamp";
    /**
     * Same text as ERROR_CODE_KEY2. This one is used inside the nested action object of
     * buildActionParams, and the other one at the top of the data JSON in event logs.
     */
    public static final String ERROR_CODE_KEY = "errorCode";

    /**
     * buildBaseParams
     */
    public static Map<String, String> buildBaseParams() {
        // Copy first, so the data key lands on this request's map and not on the shared cache.
        Map<String, String> commonParams = new NonMap<>(getCommonParams());

        JSONObject jsonObject = buildHostInfo();

        // Only host info is encoded here; no request fields are added.
        commonParams.put(DATA_KEY, PayloadEncoder.encode(jsonObject.toString()));
        return commonParams;
    }

    /**
     * build buildEmptyDataParams
     */
    public static Map<String, String> buildEmptyDataParams() {
        // Produces the same content as buildBaseParams: a copy of the common params plus encoded
        // host info.
        Map<String, String> commonParams = new NonMap<>(getCommonParams());

        JSONObject jsonObject = buildHostInfo();

        commonParams.put(DATA_KEY, PayloadEncoder.encode(jsonObject.toString()));
        return commonParams;
    }

    /**
     * build feed list request params
     */
    public static Map<String, String> buildFeedParams(String mediaId, String type, int pageNum, int pageNo, int useUCPreload,
                                                      String passback, String zipCallbackPara, String cityId) {
        // Paging, pass-back, callback and preload values travel as top-level params, while media
        // and city go inside the encoded data.
        Map<String, String> commonParams = new NonMap<>(getCommonParams());

        commonParams.put(TYPE_KEY, type);
        commonParams.put(PASS_BACK_KEY, passback);
        // Numbers become strings by concatenation, for example pageNum 20 is sent as "20" and
        // useUCPreload 1 as "1".
        commonParams.put(PAGE_NUM_KEY, pageNum + "");
        commonParams.put(CALLBACK_PARA_KEY, zipCallbackPara);
        commonParams.put(PAGE_NO_LOWER_KEY, pageNo + "");
        commonParams.put(UC_PRELOAD_KEY, useUCPreload + "");

        JSONObject jsonObject = buildHostInfo();
        try {
            // org.json removes the key when the value is null, so a null mediaId is left out of
            // data.
            jsonObject.put(MEDIA_ID_KEY, mediaId);
            // The city is added only when it is non-empty, so a null or empty cityId leaves the
            // key out.
            if (!TextUtils.isEmpty(cityId)) {
                jsonObject.put(CITY_ID_KEY, cityId);
            }
        } catch (Exception e) {
        }

        commonParams.put(DATA_KEY, PayloadEncoder.encode(jsonObject.toString()));
        return commonParams;
    }

    /**
     * build news scene request params
     */
    public static Map<String, String> buildNewsSceneParams(String newsId, String scene) {
        Map<String, String> commonParams = new NonMap<>(getCommonParams());

        JSONObject jsonObject = buildHostInfo();
        try {
            jsonObject.put(NEWS_ID_KEY, newsId);
            // The scene is written under a literal key that has no constant of its own.
            jsonObject.put("scene", scene);
        } catch (Exception e) {
        }

        commonParams.put(DATA_KEY, PayloadEncoder.encode(jsonObject.toString()));
        return commonParams;
    }

    /**
     * build buildVideoPageParams
     *
     */
    public static Map<String, String> buildVideoPageParams(String mediaId, String videoId,
                                                           int pageNo, String passback, String zipCallbackPara) {
        Map<String, String> commonParams = new NonMap<>(getCommonParams());

        // Pass-back and callback values stay at the top level, and only media, video and page go
        // into data.
        commonParams.put(PASS_BACK_KEY, passback);
        commonParams.put(CALLBACK_PARA_KEY, zipCallbackPara);

        JSONObject jsonObject = buildHostInfo();
        try {
            jsonObject.put(MEDIA_ID_KEY, mediaId);
            jsonObject.put(VIDEO_ID_KEY, videoId);
            // The page is stored as a string, for example 2 becomes "2", not as a JSON number.
            jsonObject.put("pageNo", pageNo + "");
        } catch (Exception e) {
        }

        commonParams.put(DATA_KEY, PayloadEncoder.encode(jsonObject.toString()));
        return commonParams;
    }

    /**
     * build buildVideoShowParams
     *
     */
    public static Map<String, String> buildVideoShowParams(String mediaId, String videoId,
                                                           int index, String passback, String zipCallbackPara) {
        Map<String, String> commonParams = new NonMap<>(getCommonParams());

        commonParams.put(PASS_BACK_KEY, passback);
        commonParams.put(CALLBACK_PARA_KEY, zipCallbackPara);

        JSONObject jsonObject = buildHostInfo();
        try {
            jsonObject.put(MEDIA_ID_KEY, mediaId);
            jsonObject.put(VIDEO_ID_KEY, videoId);
            // The position goes under showIndex as a string, for example index 5 is sent as "5".
            jsonObject.put(SHOW_INDEX_KEY, index + "");
        } catch (Exception e) {
        }

        commonParams.put(DATA_KEY, PayloadEncoder.encode(jsonObject.toString()));
        return commonParams;
    }

    /**
     * build buildVideoDrawParams
     *
     */
    public static Map<String, String> buildVideoDrawParams(String mediaId, String videoId, int pageNo,
                                                           String passback, String zipCallbackPara) {
        Map<String, String> commonParams = new NonMap<>(getCommonParams());

        commonParams.put(PASS_BACK_KEY, passback);
        commonParams.put(CALLBACK_PARA_KEY, zipCallbackPara);

        JSONObject jsonObject = buildHostInfo();
        try {
            jsonObject.put(MEDIA_ID_KEY, mediaId);
            jsonObject.put(VIDEO_ID_KEY, videoId);
            // Draw mode is marked by the fixed string "1" next to the string page number.
            jsonObject.put("isDraw", "1");
            jsonObject.put(PAGE_NO_KEY, pageNo + "");
        } catch (Exception e) {
        }

        commonParams.put(DATA_KEY, PayloadEncoder.encode(jsonObject.toString()));
        return commonParams;
    }

    public static Map<String, String> buildKeyWordsParams(CharSequence searchKeyWords) {
        Map<String, String> commonParams = new NonMap<>(getCommonParams());

        // The search text is the only request field and is added under keyWords.
        JSONObject jsonObject = buildHostInfo();
        try {
            jsonObject.put(KEY_WORDS_KEY, searchKeyWords);
        } catch (Exception e) {
            e.printStackTrace();
        }
        commonParams.put(DATA_KEY, PayloadEncoder.encode(jsonObject.toString()));
        return commonParams;
    }

    /**
     * build news page request params
     */
    public static Map<String, String> buildNewsPageParams(String mediaId, String newsId, int pageNo,
                                                          String passback, String zipCallbackPara) {
        Map<String, String> commonParams = new NonMap<>(getCommonParams());

        commonParams.put(PASS_BACK_KEY, passback);
        commonParams.put(CALLBACK_PARA_KEY, zipCallbackPara);

        JSONObject jsonObject = buildHostInfo();
        try {
            jsonObject.put(MEDIA_ID_KEY, mediaId);
            jsonObject.put(NEWS_ID_KEY, newsId);
            jsonObject.put("pageNo", pageNo + "");
        } catch (Exception e) {
        }

        commonParams.put(DATA_KEY, PayloadEncoder.encode(jsonObject.toString()));
        return commonParams;
    }

    /**
     * build params in a concurrent map
     */
    public static Map<String, String> buildConcurrentParams() {
        // ConcurrentHashMap rejects null values, so every cached common value must be non-null
        // here, or this constructor throws NullPointerException.
        Map<String, String> commonParams = new ConcurrentHashMap<>(getCommonParams());
        JSONObject jsonObject = buildHostInfo();
        commonParams.put(DATA_KEY, PayloadEncoder.encode(jsonObject.toString()));
        return commonParams;
    }

    /**
     * Copies each top-level key of the input into a new JSONObject and returns the encoded text. A
     * null input encodes an empty object, and an exception anywhere returns an empty string.
     */
    public static String encryptJson(JSONObject needEncryptJsonObject) {
        String result = "";
        try {
            JSONObject encryptJsonObject = new JSONObject();

            if (needEncryptJsonObject != null) {
                Iterator<String> iterator = needEncryptJsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // Values are copied as references, so nested objects are shared with the input
                    // rather than duplicated.
                    encryptJsonObject.put(key, needEncryptJsonObject.get(key));
                }
            }

            result = PayloadEncoder.encode(encryptJsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * build simple event log request params
     */
    public static Map<String, String> buildSimpleEventLog(String eventName, String errorCode, String errorMsg) {
        // Null data means the log carries only the name, code and message besides host info.
        return buildEventLog(eventName, errorCode, errorMsg, null);
    }

    /**
     * build event log request params
     */
    public static Map<String, String> buildEventLog(String eventName, String errorCode, String errorMsg, Map<String, Object> data) {
        // For example, an empty eventName with a null code and message produces eventName
        // "default" with empty errorCode and errorMsg, so all three keys are always present in
        // data.
        if (TextUtils.isEmpty(eventName)) {
            eventName = "default";
        }
        if (errorCode == null) {
            errorCode = "";
        }
        if (errorMsg == null) {
            errorMsg = "";
        }

        //errorCode/errorMsg/eventName 上传json方式
        Map<String, String> commonParams = new NonMap<>(getCommonParams());

        JSONObject jsonObject = buildHostInfo();
        try {
            jsonObject.put(EVENT_NAME_KEY, eventName);
            jsonObject.put(ERROR_CODE_KEY2, errorCode);
            jsonObject.put(ERROR_MSG_KEY, errorMsg);
            // Extra entries are written after the fixed fields, so a data key named eventName or
            // hostId replaces the value set earlier. Example: {eventName: "x"} overrides "default"
            // with "x".
            if (!EmptyUtil.isMapEmpty(data)) {
                for (String key : data.keySet()) {
                    jsonObject.put(key, data.get(key));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        commonParams.put(DATA_KEY, PayloadEncoder.encode(jsonObject.toString()));
        return commonParams;
    }

    /**
     * build event log request params with empty error code and message
     */
    public static Map<String, String> buildCallbackEventLog(String eventName) {
        // Same result as buildSimpleEventLog with empty code and message.
        return buildEventLog(eventName, "", "", null);
    }

    /**
     * build action params
     */
    public static Map<String, String> buildActionParams(String thirdSource, String originUrl, String url,
                                                        String rowKey, String errorCode) {
        Map<String, String> commonParams = new NonMap<>(getCommonParams());

        JSONObject jsonObject = buildHostInfo();
        try {
            if (jsonObject != null) {
                // The action fields are nested as JSON text, not as an object, so data holds
                // action as a string such as "{\"rowKey\":\"r1\",\"url\":\"\",...}".
                JSONObject action = new JSONObject();
                // Each null argument becomes an empty string, so all five action keys are always
                // present.
                if (rowKey == null) {
                    rowKey = "";
                }
                action.put(ROW_KEY_KEY, rowKey);
                if (url == null) {
                    url = "";
                }
                action.put(URL_KEY, url);
                if (thirdSource == null) {
                    thirdSource = "";
                }
                action.put(THIRD_SOURCE_KEY, thirdSource);
                if (originUrl == null) {
                    originUrl = "";
                }
                action.put(ORIGIN_URL_KEY, originUrl);
                if (errorCode == null) {
                    errorCode = "";
                }
                action.put(ERROR_CODE_KEY, errorCode);

                jsonObject.put(ACTION_KEY, action.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        commonParams.put(DATA_KEY, PayloadEncoder.encode(jsonObject.toString()));
        return commonParams;
    }

    /**
     * build search params
     */
    public static Map<String, String> buildSearchParams(String searchKeyWords, String mediaId, String type, boolean fromSysSearch) {
        Map<String, String> commonParams = new NonMap<>(getCommonParams());

        // type is a top-level param, while search words and origin go inside data.
        commonParams.put(TYPE_KEY, type);

        JSONObject jsonObject = buildHostInfo();
        try {
            jsonObject.put(MEDIA_ID_KEY, mediaId);
            jsonObject.put(SEARCH_WORDS_KEY, searchKeyWords);
            // fromSysSearch true sends origin "search", and false sends an empty origin that is
            // still present.
            jsonObject.put(ORIGIN_KEY, fromSysSearch ? SEARCH_ORIGIN : "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        commonParams.put(DATA_KEY, PayloadEncoder.encode(jsonObject.toString()));
        return commonParams;
    }

    /**
     * build buildHotChannelParams
     */
    public static Map<String, String> buildHotChannelParams(String channelId) {
        Map<String, String> commonParams = new NonMap<>(getCommonParams());

        JSONObject jsonObject = buildHostInfo();
        try {
            // data carries the fixed channel value "hot".
            jsonObject.put("channel", "hot");
        } catch (Exception e) {
            e.printStackTrace();
        }

        commonParams.put(DATA_KEY, PayloadEncoder.encode(jsonObject.toString()));
        return commonParams;
    }

    /**
     * build common params
     */
    public static Map<String, String> buildCommonParams() {
        // Adds no data key and returns only a copy of the cached common params.
        return new NonMap<>(getCommonParams());
    }

    /**
     * build buildNewsDetailParams
     */
    public static Map<String, String> buildNewsDetailParams(String mediaId, String newsId, String zipCallbackPara, String type) {
        Map<String, String> commonParams = new NonMap<>(getCommonParams());
        // type sits at the top level. callbackPara goes inside data here, unlike the feed and page
        // builders, which send it at the top level.
        commonParams.put(TYPE_KEY, type);
        JSONObject jsonObject = buildHostInfo();
        try {
            jsonObject.put(MEDIA_ID_KEY, mediaId);
            jsonObject.put(NEWS_ID_KEY, newsId);
            // A null callback value is skipped, while an empty string is still written.
            if (zipCallbackPara != null) {
                jsonObject.put(CALLBACK_PARA_KEY, zipCallbackPara);
            }
        } catch (Exception e) {
        }

        commonParams.put(DATA_KEY, PayloadEncoder.encode(jsonObject.toString()));
        return commonParams;
    }

    /**
     * build buildTimestampParams
     */
    public static Map<String, String> buildTimestampParams() {
        Map<String, String> commonParams = new HashMap<>(getCommonParams());
        JSONObject jsonObject = buildHostInfo();
        try {
            // Integer division truncates to whole seconds, for example 12345678 ms gives 12345.
            jsonObject.put(TIMESTAMP_KEY, System.currentTimeMillis() / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        commonParams.put(DATA_KEY, PayloadEncoder.encode(jsonObject.toString()));
        return commonParams;
    }

    public static Map<String, String> buildVideoParams(String newsId) {
        Map<String, String> commonParams = new NonMap<>(getCommonParams());
        JSONObject jsonObject = buildHostInfo();
        try {
            // The argument named newsId is sent under the videoId key.
            jsonObject.put(VIDEO_ID_KEY, newsId);
        } catch (Exception e) {
        }

        commonParams.put(DATA_KEY, PayloadEncoder.encode(jsonObject.toString()));
        return commonParams;
    }

    public static Map<String, String> buildReportParams(String reportData) {
        Map<String, String> commonParams = new NonMap<>(getCommonParams());
        JSONObject jsonObject = buildHostInfo();
        try {
            // The report text is stored as one string value inside data and is not parsed into
            // JSON.
            jsonObject.put("reportData", reportData);
        } catch (Exception e) {
        }

        commonParams.put(DATA_KEY, PayloadEncoder.encode(jsonObject.toString()));
        return commonParams;
    }

    public static Map<String, String> buildMediaParams(String mediaId) {
        Map<String, String> commonParams = new NonMap<>(getCommonParams());
        JSONObject jsonObject = buildHostInfo();
        try {
            jsonObject.put(MEDIA_ID_KEY, mediaId);
        } catch (Exception e) {
        }

        commonParams.put(DATA_KEY, PayloadEncoder.encode(jsonObject.toString()));
        return commonParams;
    }

    public static Map<String, String> buildVersionParams(String version) {
        Map<String, String> commonParams = new NonMap<>(getCommonParams());
        JSONObject jsonObject = buildHostInfo();
        try {
            jsonObject.put("version", version);
        } catch (Exception e) {
            e.printStackTrace();
        }
        commonParams.put(DATA_KEY, PayloadEncoder.encode(jsonObject.toString()));
        return commonParams;
    }

    public static Map<String, String> buildMediaDetailParams(String mediaId) {
        Map<String, String> commonParams = new NonMap<>(getCommonParams());
        JSONObject jsonObject = buildHostInfo();
        try {
            jsonObject.put(MEDIA_ID_KEY, mediaId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        commonParams.put(DATA_KEY, PayloadEncoder.encode(jsonObject.toString()));
        return commonParams;
    }

    public static Map<String, String> buildMediaCityParams(String mediaId, String cityId) {
        Map<String, String> commonParams = new NonMap<>(getCommonParams());
        JSONObject jsonObject = buildHostInfo();
        try {
            jsonObject.put(MEDIA_ID_KEY, mediaId);
            // As in buildFeedParams, the city is added only when non-empty.
            if (!TextUtils.isEmpty(cityId)) {
                jsonObject.put(CITY_ID_KEY, cityId);
            }
        } catch (Exception e) {
        }
        commonParams.put(DATA_KEY, PayloadEncoder.encode(jsonObject.toString()));
        return commonParams;
    }

    public static Map<String, String> buildCityInfoParams(String cityInfoParams) {
        Map<String, String> commonParams = new NonMap<>(getCommonParams());
        JSONObject jsonObject = buildHostInfo();
        try {
            // The caller's city info string is stored as a single value under cityInfo.
            jsonObject.put(CITY_INFO_KEY, cityInfoParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        commonParams.put(DATA_KEY, PayloadEncoder.encode(jsonObject.toString()));
        return commonParams;
    }

    public static Map<String, String> buildMediaRefParams(String mediaId) {
        Map<String, String> commonParams = new NonMap<>(getCommonParams());
        JSONObject jsonObject = buildHostInfo();
        try {
            jsonObject.put(MEDIA_ID_KEY, mediaId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        commonParams.put(DATA_KEY, PayloadEncoder.encode(jsonObject.toString()));
        return commonParams;
    }

    public static Map<String, String> buildNewsPassParams(String newsId) {
        Map<String, String> commonParams = new HashMap<>(getCommonParams());

        JSONObject jsonObject = buildHostInfo();
        try {
            // buildHostInfo already wrote passid. This rewrites the same key with a fresh read
            // only when non-empty, so an empty pass id leaves the host value in place.
            String passId = UserService.getInstance().getPassId();
            if (!TextUtils.isEmpty(passId)) {
                jsonObject.put(PASS_ID_KEY2, passId);
            }
            // The news id is always written, and a null value drops the key as with other org.json
            // puts.
            jsonObject.put(NEWS_ID_KEY, newsId);
        } catch (Exception e) {
        }

        commonParams.put(DATA_KEY, PayloadEncoder.encode(jsonObject.toString()));
        return commonParams;
    }

    public static Map<String, String> buildAppListsParams(String appLists) {
        Map<String, String> commonParams = new HashMap<>(getCommonParams());

        JSONObject jsonObject = buildHostInfo();
        try {
            // The app list is sent as one string value under appLists.
            jsonObject.put(APP_LISTS_KEY, appLists);
        } catch (Exception e) {
        }

        commonParams.put(DATA_KEY, PayloadEncoder.encode(jsonObject.toString()));
        return commonParams;
    }

    public static Map<String, String> buildGameParams(String gameId, int gameLevel) {
        Map<String, String> commonParams = new HashMap<>(getCommonParams());

        JSONObject jsonObject = buildHostInfo();
        try {
            String passId = UserService.getInstance().getPassId();
            if (!TextUtils.isEmpty(passId)) {
                jsonObject.put(PASS_ID_KEY2, passId);
            }
            // Game id and level are sent together only when gameId is non-empty, so the level is
            // never sent on its own.
            if (!TextUtils.isEmpty(gameId)) {
                jsonObject.put("gameId", gameId);
                jsonObject.put("gameLevel", gameLevel);
            }
            // Milliseconds here, unlike the seconds in buildTimestampParams.
            jsonObject.put(TIMESTAMP_KEY, System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        commonParams.put(DATA_KEY, PayloadEncoder.encode(jsonObject.toString()));
        return commonParams;
    }

    public static Map<String, String> buildPassIdParams() {
        Map<String, String> commonParams = new HashMap<>(getCommonParams());

        JSONObject jsonObject = buildHostInfo();
        try {
            // The pass id is the only request field, rewritten only when non-empty, as in
            // buildNewsPassParams.
            String passId = UserService.getInstance().getPassId();
            if (!TextUtils.isEmpty(passId)) {
                jsonObject.put(PASS_ID_KEY2, passId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        commonParams.put(DATA_KEY, PayloadEncoder.encode(jsonObject.toString()));
        return commonParams;
    }

    /**
     * build buildChangeParams
     *
     * @param onlyChangeData true sends onlyGetChange 1, false sends 2
     */
    public static Map<String, String> buildChangeParams(boolean onlyChangeData) {
        Map<String, String> commonParams = new NonMap<>(getCommonParams());

        JSONObject jsonObject = buildHostInfo();
        try {
            // The flag is stored as a JSON number, not a string.
            jsonObject.put("onlyGetChange", onlyChangeData ? 1 : 2);
            String passId = UserService.getInstance().getPassId();
            if (!TextUtils.isEmpty(passId)) {
                jsonObject.put(PASS_ID_KEY2, passId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        commonParams.put(DATA_KEY, PayloadEncoder.encode(jsonObject.toString()));
        return commonParams;
    }
}
