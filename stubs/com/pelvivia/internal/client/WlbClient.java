// Stand-in for the analytics SDK's client (com.pelvivia, an outside analytics-upload SDK): events are
// kept in memory and, when an upload address is set (HttpRequestHelper), posted by
// SelfDefinedCommiter.
package com.pelvivia.internal.client;

import android.content.Context;
import android.text.TextUtils;

import com.pelvivia.IWlbClient;
import com.pelvivia.internal.HttpRequestHelper;
import com.pelvivia.internal.client.ability.IClientImpl;
import com.pelvivia.internal.client.ability.IEventRecorder;
import com.pelvivia.internal.commiter.SelfDefinedCommiter;
import com.pelvivia.internal.event.BaseEvent;
import com.pelvivia.internal.event.EventSelfDefined;
import com.pelvivia.util.WlbLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WlbClient implements IWlbClient, IClientImpl, IEventRecorder {

    private static final String TAG = "WlbClient";

    private final Context mContext;
    private final String mAppKey;
    private final String mProjectName;
    private final int mVersionCode;
    private final String mVersionName;
    private final List<BaseEvent> mEvents = new ArrayList<>();
    private volatile String mUid = "";
    private volatile String mOpenId = "";

    WlbClient(Context context, String appKey, String projectName, int versionCode, String versionName) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mAppKey = appKey;
        mProjectName = projectName;
        mVersionCode = versionCode;
        mVersionName = versionName;
        if (!TextUtils.isEmpty(HttpRequestHelper.getUploadUrl())) {
            new SelfDefinedCommiter(this, this).startLoopCommit();
        }
    }

    @Override
    public void onEvent(String event) {
        onEvent(event, null);
    }

    @Override
    public void onEvent(String event, String value) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        WlbLogger.t(TAG).d("event %s %s", event, value);
        recordEvent(new EventSelfDefined(event, value, null, mVersionName, mUid, mOpenId));
    }

    @Override
    public void onPropEvent(String event, Map<String, String> props) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        WlbLogger.t(TAG).d("event %s %s", event, props);
        recordEvent(new EventSelfDefined(event, null, props, mVersionName, mUid, mOpenId));
    }

    @Override
    public void setUserInfo(String uid, String openId) {
        mUid = uid == null ? "" : uid;
        mOpenId = openId == null ? "" : openId;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public String getAppKey() {
        return mAppKey;
    }

    @Override
    public String getProjectName() {
        return mProjectName;
    }

    @Override
    public int getVersionCode() {
        return mVersionCode;
    }

    @Override
    public String getVersionName() {
        return mVersionName;
    }

    @Override
    public void recordEvent(BaseEvent event) {
        synchronized (mEvents) {
            mEvents.add(event);
        }
    }

    @Override
    public EventsSnapshot getEventsSnapshot(int[] eventTypes) {
        List<BaseEvent> picked = new ArrayList<>();
        synchronized (mEvents) {
            for (BaseEvent event : mEvents) {
                for (int type : eventTypes) {
                    if (event.getEventType() == type) {
                        picked.add(event);
                        break;
                    }
                }
            }
        }
        return new EventsSnapshot(picked);
    }

    @Override
    public void removeEventsSnapshot(EventsSnapshot snapshot) {
        if (snapshot == null || snapshot.getEvents() == null) {
            return;
        }
        synchronized (mEvents) {
            mEvents.removeAll(snapshot.getEvents());
        }
    }
}
