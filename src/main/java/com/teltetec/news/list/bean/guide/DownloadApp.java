package com.teltetec.news.list.bean.guide;

import com.google.gson.Gson;
import com.teltetec.utils.INoProGuard;

public class DownloadApp implements INoProGuard {
    public long downloadSuccessTimestamp;
    public String md5;
    public String url;
    public int downloadStatus;
    public long insertTimestamp;
    public String localPath;

    /**
     * Creates a new Gson on every call and returns this object as JSON.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }
}
