/*
 * Requests native ads through AdLoader, using sdkId as the code id, and delivers the outcome
 * asynchronously to the caller's FetchAdDataLoadListener. Each loaded ICloudNative is wrapped in a
 * DataEntityImpl before it is reported.
 */
package com.beltemex.ad.nativead;

import android.app.Activity;
import android.content.Context;

import com.zalbevan.protocol.core.CloudError;
import com.zalbevan.protocol.core.ICloudNative;
import com.zalbevan.shell.sdk.flow.NativeLoadListener;
import com.zalbevan.shell.sdk.flow.NativeRequestParam;
import com.zalbevan.shell.sdk.AdLoader;
import com.common.interactive.tool.mod.IDataEntityDelegator;
import com.beltemex.ad.bean.DataEntityImpl;
import com.beltemex.ad.callback.FetchAdDataLoadListener;

import java.util.ArrayList;
import java.util.List;

public class NativeAdFetcher {

    public static void initSdk(final Context context, final int channelId) {
    }

    public static void setPosId(final String cloudPositionId) {
    }

    public static void fetchNativeAd(final Activity activity, final String posId, final int size, final FetchAdDataLoadListener listener, final String sdkId) {
        // With a null activity the method returns before any request is made, and neither listener
        // callback fires.
        if (activity == null) {
            return;
        }

        // An exception thrown while building the request or starting the load is only printed, and
        // the listener is never told about it.
        try {
            // 加载的广告类型参数
            NativeRequestParam param = new NativeRequestParam.Builder().setCodeId(sdkId).build();
            // 加载广告
            AdLoader.loadNative2(param, new NativeLoadListener() {
                @Override
                public void onLoaded(final List<? extends ICloudNative> dataList) {
                    // With no listener the loaded ads are discarded. Otherwise the wrapped list
                    // keeps the SDK's order, and an empty result is still reported as a success
                    // with an empty list.
                    if(listener != null){
                        List<DataEntityImpl> dataEntityList = new ArrayList<>();
                        for(ICloudNative cloudAd : dataList){
                            dataEntityList.add(new DataEntityImpl(cloudAd));
                        }
                        listener.fetchAdSuccess(dataEntityList);
                    }
                }

                @Override
                public void onError(CloudError cloudError) {
                    // A null error still reaches the listener, as a Throwable with an empty
                    // message.
                    Throwable throwable = new Throwable(cloudError != null ? cloudError.getMessage() : "");
                    if (listener != null)
                        listener.fetchAdFail(throwable);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public static void releaseAd(final Activity activity) {
    }

    public static void resumeAd(final Activity activity) {
    }
}
