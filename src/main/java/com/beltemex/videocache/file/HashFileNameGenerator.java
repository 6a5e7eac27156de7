/*
 * Gives each url a stable cache file name: the 32 lower-case hex digits of the MD5 of its UTF-8
 * bytes, followed by the path's extension when a short one is found.
 */
package com.beltemex.videocache.file;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The MD5 of the url in hex, with the url path's extension kept (e.g. ".mp4").
 */
public class HashFileNameGenerator implements FileNameGenerator {

    private static final int MAX_EXTENSION_LENGTH = 4;

    @Override
    public String generate(String url) {
        String extension = getExtension(url);
        String name = md5(url);
        return TextUtils.isEmpty(extension) ? name : name + "." + extension;
    }

    private String getExtension(String url) {
        int end = url.length();
        int query = url.indexOf('?');
        if (query >= 0) {
            end = query;
        }
        String path = url.substring(0, end);
        int dot = path.lastIndexOf('.');
        int slash = path.lastIndexOf('/');
        // The extension counts only when the dot lies after the last slash and at most four
        // characters follow it. For "a/b/v.mp4?x=1" the query is cut, 5 + 2 + 4 = 11 exceeds the
        // length 9, and "mp4" is kept. "a/b.v/file" gives no extension.
        return dot != -1 && dot > slash && dot + 2 + MAX_EXTENSION_LENGTH > path.length()
                ? path.substring(dot + 1) : "";
    }

    private static String md5(String string) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(string.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
