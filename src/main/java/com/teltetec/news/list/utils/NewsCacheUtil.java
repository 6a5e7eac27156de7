package com.teltetec.news.list.utils;

import android.text.TextUtils;

import com.seltarel.light2345.baseservice.utils.JsonUtils;
import com.teltetec.news.list.bean.news.NewsBean;
import com.zensanor.commonlib.CommonUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The newest feed page of each channel, kept as a file so the feed can show it before the
 * network answers. Pages are kept by channel type.
 */
public class NewsCacheUtil {

    private static final String CACHE_DIR = "news_cache";

    private NewsCacheUtil() {
    }

    private static File cacheFile(String channelType) {
        if (TextUtils.isEmpty(channelType) || CommonUtil.getApplication() == null) {
            return null;
        }
        File dir = new File(CommonUtil.getApplication().getFilesDir(), CACHE_DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, Integer.toHexString(channelType.hashCode()) + ".json");
    }

    /**
     * @param channelName the page name the page was asked for with (not part of the key)
     */
    public static synchronized void saveCache(String channelType, String channelName, NewsBean page) {
        File file = cacheFile(channelType);
        String json = page == null ? null : JsonUtils.toJsonOrNull(page);
        if (file == null || json == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            file.delete();
        }
    }

    public static synchronized void deleteCache(String channelType, String channelName) {
        File file = cacheFile(channelType);
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    /**
     * The saved page of the channel, or null.
     */
    public static synchronized NewsBean readCache(String channelType, String cityId) {
        File file = cacheFile(channelType);
        if (file == null || !file.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int count = in.read(bytes, read, bytes.length - read);
                if (count < 0) {
                    break;
                }
                read += count;
            }
            return JsonUtils.fromJson(new String(bytes, 0, read, StandardCharsets.UTF_8), NewsBean.class);
        } catch (IOException e) {
            return null;
        }
    }
}
