// Stand-in for the analytics SDK's AES helper (com.pelvivia, an outside analytics-upload SDK).
package com.pelvivia.util.encrypt;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class WlbAESUtil {

    /**
     * AES (ECB, PKCS5 padding) of the UTF-8 text with the 16-byte key, as Base64; "" on failure.
     */
    public static String encodeStr(String key, String text) {
        if (key == null || text == null) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] out = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
