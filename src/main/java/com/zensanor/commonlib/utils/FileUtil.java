/*
 * Reads files and app assets for callers that want a fallback value rather than an exception. On
 * null input or a failed read, a properties file yields null, a text asset yields an empty string
 * and an asset check yields false. Each stream is opened in try-with-resources, so it is closed on
 * both the normal path and the error path.
 */
package com.zensanor.commonlib.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class FileUtil {

    /**
     * Loads a properties file; null when it cannot be read.
     */
    public static Properties getProperties(File file) {
        // A directory or a missing path is refused before FileInputStream is opened.
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            Properties properties = new Properties();
            properties.load(in);
            return properties;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads a text (JSON) file from the app's assets; "" when it is missing or unreadable.
     */
    public static String readJsonFile(Context context, String assetName) {
        if (context == null || assetName == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(assetName), StandardCharsets.UTF_8))) {
            String line;
            // readLine drops line breaks and the lines are joined with nothing between them, so a
            // JSON asset comes back as a single line and any text that relies on its newlines
            // loses them.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return sb.toString();
    }

    public static boolean isAssetFileExist(Context context, String assetPath) {
        if (context == null || assetPath == null) {
            return false;
        }
        try (InputStream in = context.getAssets().open(assetPath)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
