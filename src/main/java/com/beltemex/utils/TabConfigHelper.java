package com.beltemex.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.beltemex.main.bean.Tab;

import java.util.List;

/**
 * Fetches the configured tab icons into Glide's disk cache, so a rebuilt tab bar shows them at
 * once.
 */
public class TabConfigHelper {
    private static final TabConfigHelper instance = new TabConfigHelper();

    private TabConfigHelper() {
    }

    public static TabConfigHelper getInstance() {
        return instance;
    }

    /**
     * Called from a pool thread; nobody waits on the downloads.
     */
    public void cacheTabs(Context context, List<Tab> tabs) {
        if (context == null || tabs == null) {
            return;
        }
        Context appContext = context.getApplicationContext();
        for (Tab tab : tabs) {
            if (tab == null) {
                continue;
            }
            String[] urls = {tab.getSelectedIconUrl(), tab.getSelectedIconUrlNight(),
                    tab.getNormalIconUrl(), tab.getNormalIconUrlNight()};
            for (String url : urls) {
                if (!TextUtils.isEmpty(url)) {
                    Glide.with(appContext).downloadOnly().load(url).submit();
                }
            }
        }
    }
}
