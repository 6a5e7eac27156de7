// Stand-in for the analytics SDK's client internals (com.pelvivia, an outside analytics-upload SDK).
package com.pelvivia.internal.client.ability;

import android.content.Context;

public interface IClientImpl {

    Context getContext();

    String getAppKey();

    String getProjectName();

    int getVersionCode();

    String getVersionName();
}
