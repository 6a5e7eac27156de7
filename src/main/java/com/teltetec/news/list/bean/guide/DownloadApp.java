package com.teltetec.news.list.bean.guide;

import com.google.gson.f;
import com.teltetec.utils.INoProGuard;

public class DownloadApp implements INoProGuard {
    public long downloadSuccessTimestamp;
    public String md5;
    public String url;
    public int downloadStatus;
    public long insertTimestamp;
    public String localPath;

    /**
     * Creates a new f on every call and returns what its a yields for this object.
     */
    public String toJson() {
        return new f().a(this);
    }
}
