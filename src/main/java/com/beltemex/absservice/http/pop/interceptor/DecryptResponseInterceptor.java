/*
 * Decrypts the data field of successful JSON responses from the application server inside the
 * OkHttp chain. intercept lets the request proceed, then decryptResponse decides whether the
 * response qualifies and, if so, rebuilds it around the body produced by decryptBody. decryptBody
 * parses the envelope, reads the key from dtcode and the encrypted flag from tncode, decrypts data
 * through the shared IEncryption from EncryptionConfig, and puts the parsed object back under
 * data. If the result is not valid JSON it tries once more with the flag inverted through
 * decryptJson, and any failure becomes an ApiException carrying a numeric code and the raw body
 * text.
 */
package com.beltemex.absservice.http.pop.interceptor;

import android.text.TextUtils;
import android.util.Log;

import com.alneria.http.config.IEncryption;
import com.alneria.http.exception.ApiException;
import com.alneria.http.util.JsonFormatUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.beltemex.absservice.http.pop.EncryptionConfig;
import com.beltemex.absservice.http.pop.ResponseCodes;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.HttpException;

/**
 * 描述：对应用服务端返回的数据进行解密Interceptor
 */
public class DecryptResponseInterceptor implements Interceptor {
    /**
     * One parser instance is reused for the envelope, the decrypted payload and the retry.
     */
    private final JsonParser parser = new JsonParser();
    private static final String DT_CODE = "dtcode";//秘钥字段
    private static final String TN_CODE = "tncode";//加密标识字段
    private static final String CODE_FIELD = "code";//服务器返回的结果
    private static final String DATA_FIELD = "data";//服务器返回的数据
    /**
     * A tncode equal to this value marks data as encrypted; any other integer is passed to decrypt
     * as not encrypted.
     */
    private static final int ENCRYPTED_FLAG = 0x00000001;//加密

    private Response decryptResponse(Response originResponse) throws IOException {
        if (originResponse == null) {
            return null;
        }

        ResponseBody body = originResponse.body();
        int responseCode = originResponse.code();
        // Only 2xx responses that carry content are touched: statuses below 200 or from 300 up,
        // and 204 and 205, are returned unchanged, so error pages and empty bodies never reach the
        // JSON parser.
        if (responseCode < HttpURLConnection.HTTP_OK
                || responseCode >= HttpURLConnection.HTTP_MULT_CHOICE
                || responseCode == HttpURLConnection.HTTP_NO_CONTENT
                || responseCode == HttpURLConnection.HTTP_RESET) {
            return originResponse;
        }

        IEncryption encryption = EncryptionConfig.getInstance().getEncryption();
        // With no encryption configured, or needEncrypt false, the body passes through as is, so
        // decryptBody is only reached when an encryption object exists.
        if (encryption == null || !encryption.needEncrypt()) {
            return originResponse;
        }

        return originResponse.newBuilder()
                .body(decryptBody(body))
                .build();
    }

    private ResponseBody decryptBody(ResponseBody responseBody) throws IOException {
        if (responseBody == null) {
            return null;
        }
        MediaType contentType = responseBody.contentType();
        String dataStr = "";//解密后的json字符串
        String originBodyData = "";
        try {
            IEncryption encryption = EncryptionConfig.getInstance().getEncryption();
            originBodyData = responseBody.string();
            String dtCode = "";
            String data = "";
            // A body that parses but is not a JSON object makes getAsJsonObject throw
            // IllegalStateException, and malformed text throws a Gson syntax exception; both end
            // in the outer catch.
            JsonObject responseElements = parser.parse(originBodyData).getAsJsonObject();

            // If the envelope has no code field, get returns null and this call fails, which lands
            // in the generic -1 branch.
            int responseCode = responseElements.get(CODE_FIELD).getAsInt();
            // For codes that hasNoData accepts, data is replaced by an empty object whatever the
            // server sent, so callers find an object there.
            if (ResponseCodes.hasNoData(responseCode)) {
                JsonObject jsonObject = new JsonObject();
                dataStr = jsonObject.toString();
                responseElements.add(DATA_FIELD, jsonObject);
            } else {
                //服务器返回的加密数据
                JsonElement originData = responseElements.get(DATA_FIELD);
                if (originData != null) {
                    data = originData.getAsString();
                }
                // Empty or absent data is left in the envelope untouched.
                if (!TextUtils.isEmpty(data)) {
                    // Defaults to encrypted when tncode is absent or cannot be read as an int.
                    boolean encrypted = true;
                    JsonObject resultDataObj;
                    try {
                        JsonElement tnCodeEle = responseElements.get(TN_CODE);
                        if (tnCodeEle != null) {
                            try {
                                encrypted = (ENCRYPTED_FLAG == tnCodeEle.getAsInt());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        JsonElement dtCodeEle = responseElements.get(DT_CODE);
                        if (dtCodeEle != null) {
                            //秘钥字符串
                            try {
                                dtCode = dtCodeEle.getAsString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // A missing or unreadable dtcode leaves dtCode at its initial value.
                        dataStr = encryption.decrypt(dtCode, data, encrypted);
                        resultDataObj = parser.parse(dataStr).getAsJsonObject();
                    } catch (JsonSyntaxException | JsonIOException e) {
                        // 解析失败时以相反的加密标识重新解密
                        resultDataObj = decryptJson(dtCode, encryption, data, !encrypted);
                    }
                    // The decrypted object overwrites the encrypted string under the same key.
                    responseElements.add(DATA_FIELD, resultDataObj);
                }
            }
            String resultStr = responseElements.toString();
            if (EncryptionConfig.getInstance().isDebug()) {
                try {
                    Log.d("HTTP_LOG", "################ Http Response Decrypt DataString ################");
                    Log.d("HTTP_LOG", JsonFormatUtil.formatJson(resultStr));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The rebuilt body keeps the original media type.
            return ResponseBody.create(contentType, resultStr);
        } catch (Exception e) {
            int code;
            // Maps the failure type to the code carried by ApiException: -103 for HttpException,
            // -105 for IllegalStateException, -104 for Gson parse and IO errors, -1 for anything
            // else.
            if (e instanceof HttpException) {
                code = -103;
            } else if (e instanceof IllegalStateException) {
                code = -105;
            } else if ((e instanceof JsonIOException) || (e instanceof JsonSyntaxException)) {
                code = -104;
            } else {
                code = -1;
            }
            String msg = "";
            if (EncryptionConfig.getInstance().isDebug()) {
                try {
                    Log.d("HTTP_LOG", "################ Http Response Error DataString ################");
                    // dataStr holds decrypted text only if decryption got that far, so this log
                    // can be empty.
                    Log.d("HTTP_LOG", JsonFormatUtil.formatJson(dataStr));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            // The original undecrypted body text travels with the exception, and the message is
            // left empty.
            throw new ApiException(msg, code, originBodyData);
        } finally {
            // Runs on success and failure alike, so the upstream body is always released.
            responseBody.close();
        }
    }


    private JsonObject decryptJson(String encodeKey, IEncryption encryption, String encryptedStr, boolean originData) {
        // originData is the encrypted flag passed straight to decrypt, not response content.
        String decodeData = encryption.decrypt(encodeKey, encryptedStr, originData);
        return parser.parse(decodeData).getAsJsonObject();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        // Decryption runs after the network call returns, so only the response is changed, never
        // the request.
        return decryptResponse(response);
    }
}
