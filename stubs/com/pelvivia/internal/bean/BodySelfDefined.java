// Stand-in for the analytics SDK's self-defined events upload body (com.pelvivia, an outside
// analytics-upload SDK).
package com.pelvivia.internal.bean;

import android.content.Context;

import com.pelvivia.annotations.WlbJsonAlias;
import com.pelvivia.internal.WlbIdentifier;
import com.pelvivia.internal.client.ability.IClientImpl;

import org.json.JSONObject;

import java.util.List;

public class BodySelfDefined extends BaseBean {

    @WlbJsonAlias("appKey")
    String appKey;
    @WlbJsonAlias("project")
    String projectName;
    @WlbJsonAlias("version")
    String versionName;
    @WlbJsonAlias("versionCode")
    int versionCode;
    @WlbJsonAlias("uid")
    String uid;
    @WlbJsonAlias("uuid")
    String uuid;
    @WlbJsonAlias("sendTime")
    long sendTime;
    @WlbJsonAlias("events")
    List<JSONObject> events;

    public static BodySelfDefined create(IClientImpl client, List<JSONObject> events) {
        BodySelfDefined body = new BodySelfDefined();
        Context context = client.getContext();
        body.appKey = client.getAppKey();
        body.projectName = client.getProjectName();
        body.versionName = client.getVersionName();
        body.versionCode = client.getVersionCode();
        body.uid = WlbIdentifier.getUID(context, "");
        body.uuid = WlbIdentifier.getUUID(context, "");
        body.sendTime = System.currentTimeMillis();
        body.events = events;
        return body;
    }
}
