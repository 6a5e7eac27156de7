/*
 * Replaces the body of every POST request that has a body with a form of two fields: version set
 * to 1 and data holding an encrypted JSON string. intercept copies the fields of a form body into
 * a map, takes the key identifier from the etcode header, and hands both to encryptParams.
 * encryptParams wraps the device info and those fields into one JSON object and encrypts it with
 * the shared IEncryption from EncryptionConfig. Other methods, and POST requests without a body,
 * pass through unchanged.
 */
package com.beltemex.absservice.http.pop.interceptor;

import android.text.TextUtils;
import android.util.Log;

import com.alneria.http.config.IEncryption;
import com.alneria.http.util.JsonFormatUtil;
import com.zensanor.commonlib.CommonUtil;
import com.seltarel.light2345.baseservice.device.DeviceInfo;
import com.seltarel.light2345.baseservice.statistics.StatisticsUtil;
import com.beltemex.absservice.http.pop.EncryptionConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 描述：加密请求体的的Interceptor
 */
public class EncryptRequestInterceptor implements Interceptor {
    private static final String COMMON_PARAM_JSON = "commonParamJson";
    private static final String EXTRA_PARAM_JSON = "extraParamJson";
    private static final String DATA_FIELD = "data";
    private static final String VERSION_FIELD = "version";
    private static final String POST_METHOD = "POST";
    /**
     * Only controls logging of the extra parameters; encryption happens either way.
     */
    private boolean debug;

    public EncryptRequestInterceptor(boolean debug) {
        this.debug = debug;
    }

    /**
     * Builds an object with commonParamJson holding the device info and extraParamJson holding
     * each field, leaving extraParamJson out when there are no fields. On a missing encryption or
     * any exception it reports the error and returns an empty string, so the request is still sent
     * with an empty data field.
     */
    private String encryptParams(String etcode, Map<String, Object> params) {
        String encryptStr = "";
        JSONObject encryptJsonObj = new JSONObject();
        try {
            encryptJsonObj.put(COMMON_PARAM_JSON, DeviceInfo.getDeviceInfo());
            if (params != null && !params.isEmpty()) {
                JSONObject extraParamJsonObj = new JSONObject();
                for (String key : params.keySet()) {
                    extraParamJsonObj.put(key, params.get(key));
                }
                if (debug) {
                    try {
                        Log.d("HTTP_LOG", "################ Http Request ExtraParamJson ################");
                        Log.d("HTTP_LOG", JsonFormatUtil.formatJson(extraParamJsonObj.toString()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                encryptJsonObj.put(EXTRA_PARAM_JSON, extraParamJsonObj);
            }
            String jsonStr = encryptJsonObj.toString();
            IEncryption encryption = EncryptionConfig.getInstance().getEncryption();
            if (encryption != null) {
                encryptStr = encryption.encrypt(etcode, jsonStr);
            } else {
                StatisticsUtil.reportError(CommonUtil.getApplication(), "encrypt_error", "encryption is null");
            }
        } catch (Exception e) {
            StatisticsUtil.reportException(CommonUtil.getApplication(), "encrypt_error", e);
            e.printStackTrace();
        }
        return encryptStr;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (POST_METHOD.equals(request.method())) {
            RequestBody body = request.body();
            if (body != null) {
                FormBody.Builder formBuilder = new FormBody.Builder();
                //版本号
                formBuilder.addEncoded(VERSION_FIELD, "1");

                Map<String, Object> params = new HashMap<>();
                // A body of any other type adds no fields, so its content is dropped and only the
                // device info is encrypted.
                if (body instanceof FormBody) {
                    FormBody formBody = (FormBody) body;
                    int formBodySize = formBody.size();
                    for (int i = 0; i < formBodySize; i++) {
                        // Names and values are copied in their URL-encoded form, and a repeated
                        // name keeps only its last value in the map.
                        params.put(formBody.encodedName(i), formBody.encodedValue(i));
                    }
                }
                //加密
                String etcode = request.header("etcode");
                // A missing or empty etcode header becomes "0". add encodes the encrypted string,
                // while version was added already encoded.
                formBuilder.add(DATA_FIELD,
                        encryptParams(TextUtils.isEmpty(etcode) ? "0" : etcode, params));

                Request.Builder requestBuilder = request.newBuilder();
                // The original body is discarded; the new form replaces it and brings its own
                // content type.
                requestBuilder.post(formBuilder.build());
                request = requestBuilder.build();
            }
        }
        return chain.proceed(request);
    }
}
