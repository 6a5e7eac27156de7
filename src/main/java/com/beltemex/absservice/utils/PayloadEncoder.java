/*
 * AES-CBC text encryption. encodeWithKey puts a random IV before the cipher text and
 * Base64-encodes both, decodeWithKey splits them apart again, and keyOf turns any key string into
 * the AES key. encode and decode use the built-in key, so both ends must share it.
 */
package com.beltemex.absservice.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (CBC, PKCS5) for the "data" fields the app sends: a random IV before the cipher text, all
 * in Base64. A failure gives "" (callers treat an empty result as an encryption error).
 */
public class PayloadEncoder {
    private static final String DEFAULT_KEY = "news-app-payload";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String encode(String plain) {
        return encodeWithKey(plain, DEFAULT_KEY);
    }

    public static String decode(String data) {
        return decodeWithKey(data, DEFAULT_KEY);
    }

    public static String encodeWithKey(String plain, String key) {
        if (plain == null) {
            return "";
        }
        try {
            byte[] iv = new byte[16];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keyOf(key), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            // copyOf widens the IV array to the full length, then the cipher body fills it from
            // offset 16; for example, 5 bytes of text pad to a 16-byte body, giving 32 bytes and
            // 44 Base64 characters.
            byte[] out = Arrays.copyOf(iv, iv.length + body.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String decodeWithKey(String data, String key) {
        if (data == null || data.isEmpty()) {
            return "";
        }
        try {
            byte[] in = Base64.getDecoder().decode(data);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The first 16 decoded bytes are the IV and the rest are the cipher text; input
            // shorter than 16 bytes fails here and yields an empty string.
            cipher.init(Cipher.DECRYPT_MODE, keyOf(key), new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static SecretKeySpec keyOf(String key) throws Exception {
        // The SHA-256 of the key's UTF-8 bytes, cut to its first 16 bytes, gives an AES-128 key;
        // String.valueOf turns a null key into the text null instead of failing.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(String.valueOf(key).getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }
}
