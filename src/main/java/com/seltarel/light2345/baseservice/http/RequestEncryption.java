package com.seltarel.light2345.baseservice.http;

import com.alneria.http.config.IEncryption;
import com.beltemex.absservice.utils.PayloadEncoder;

/**
 * The encryption of the app's own API: request and response data under a key picked by the
 * request's etcode / the response's dtcode.
 */
public class RequestEncryption implements IEncryption {
    private static final String KEY_PREFIX = "news-app-api-";

    @Override
    public boolean needEncrypt() {
        return true;
    }

    @Override
    public String encrypt(String code, String plain) {
        return PayloadEncoder.encodeWithKey(plain, KEY_PREFIX + code);
    }

    @Override
    public String decrypt(String code, String data, boolean encrypted) {
        if (!encrypted) {
            return data;
        }
        return PayloadEncoder.decodeWithKey(data, KEY_PREFIX + code);
    }
}
