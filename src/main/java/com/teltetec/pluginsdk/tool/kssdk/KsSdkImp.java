/*
 * Initializes the KsAdSDK library with a process-wide app id and builds a content-page fragment
 * whose page and video events are relayed by reflection to two caller-supplied objects. setAppId
 * has to run before init, because init reads the static appId when it builds the SdkConfig.
 * getFragment returns null when the SDK has no load manager or loads no content page. Each relayed
 * event calls a method of the same name on the target object with four arguments: video id,
 * position, material type and video duration.
 */
package com.teltetec.pluginsdk.tool.kssdk;

import android.app.Application;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.SdkConfig;
import com.teltetec.pluginsdk.annotation.KeepClass;
import com.teltetec.pluginsdk.utils.AppUtils;
import com.beltemex.utils.Reflector;
import com.teltetec.shell.StarNewsShell;

@KeepClass
public class KsSdkImp {

    public static final String TAG = "KsSdkImp";
    /**
     * Shared by every instance and read only by init, so it stays null until setAppId is called.
     */
    public static String appId;

    public static String getAppId() {
        Log.i(TAG,"KsAdSDK getAppId = " + appId);
        return appId;
    }

    public static void setAppId(String id) {
        Log.i(TAG,"KsAdSDK setAppId = " + id);
        appId = id;
    }

    /**
     * positionId selects the content scene. pageTarget receives the page events and videoTarget
     * the video events, and either may be null, in which case those events are only logged.
     */
    public Fragment getFragment(long positionId, final Object pageTarget,final Object videoTarget) {
        // Returns null without building a scene when the SDK exposes no load manager.
        if (KsAdSDK.getLoadManager() == null) {
            Log.i(TAG,"KsAdSDK.getLoadManager() == null" );
            return null;
        }
        KsScene scene = new KsScene.Builder(positionId).build();
        KsContentPage contentPage = KsAdSDK.getLoadManager().loadContentPage(scene);
        if (contentPage == null) {
            Log.i(TAG,"KsAdSDK contentPage == null" );
            return null;
        }

        //设置内容播放页刷新监听和视频播放监听
        contentPage.setPageListener(new KsContentPage.PageListener() {

            @Override
            public void onPageEnter(KsContentPage.ContentItem contentItem) {
                Log.i(TAG,"PageListener ---->onPageEnter()");
                callRegistListenerMethod(pageTarget,"onPageEnter",contentItem);

            }
            @Override
            public void onPageLeave(KsContentPage.ContentItem contentItem) {
                Log.i(TAG,"PageListener ---->onPageLeave()");
                callRegistListenerMethod(pageTarget,"onPageLeave",contentItem);

            }
            @Override
            public void onPagePause(KsContentPage.ContentItem contentItem) {
                Log.i(TAG,"PageListener ---->onPagePause()");
                callRegistListenerMethod(pageTarget,"onPagePause",contentItem);
            }
            @Override
            public void onPageResume(KsContentPage.ContentItem contentItem){
                Log.i(TAG,"PageListener ---->onPageResume()");
                callRegistListenerMethod(pageTarget,"onPageResume",contentItem);
            }
        });
        // The video callbacks work the same way but go to videoTarget.
        contentPage.setVideoListener(new KsContentPage.VideoListener() {
            @Override
            public void onVideoPlayStart(KsContentPage.ContentItem contentItem) {
                Log.i(TAG,"VideoListener ---->onVideoPlayStart()");
                callRegistListenerMethod(videoTarget,"onVideoPlayStart",contentItem);
            }
            @Override
            public void onVideoPlayPaused(KsContentPage.ContentItem contentItem){
                Log.i(TAG,"VideoListener ---->onVideoPlayPaused()");
                callRegistListenerMethod(videoTarget,"onVideoPlayPaused",contentItem);
            }
            @Override
            public void onVideoPlayResume(KsContentPage.ContentItem contentItem){
                Log.i(TAG,"VideoListener ---->onVideoPlayResume()");
                callRegistListenerMethod(videoTarget,"onVideoPlayResume",contentItem);
            }
            @Override
            public void onVideoPlayCompleted(KsContentPage.ContentItem contentItem){
                Log.i(TAG,"VideoListener ---->onVideoPlayCompleted()");
                callRegistListenerMethod(videoTarget,"onVideoPlayCompleted",contentItem);
            }
            @Override
            public void onVideoPlayError(KsContentPage.ContentItem contentItem, int what, int extra) {
                Log.i(TAG,"VideoListener ---->onVideoPlayError()");
                // The target's onVideoPlayError gets the same four-argument signature as every
                // other event, so the what and extra values are not passed on.
                callRegistListenerMethod(videoTarget,"onVideoPlayError",contentItem);
            }
        });

        if(contentPage != null) {
            Log.i(TAG,"KsAdSDK contentPage != null" );
            return contentPage.getFragment();//获取内容联盟内容刷内容展示fragment
        }
        Log.i(TAG,"KsAdSDK contentPage == null" );
        return null;
    }



    /**
     * Any exception thrown while reading the app name or initializing the SDK is logged and
     * swallowed, so the caller gets no signal that init failed.
     */
    public void init(Application application) {
        try {
            Log.i(TAG,"KsAdSDK init" );
            String app_name = AppUtils.getAppName(application);
            Log.i(TAG,"AppName == "+app_name );
            KsAdSDK.init(application, new SdkConfig.Builder()
                    .appId(KsSdkImp.getAppId())
                    .appName(app_name)
                    .showNotification(true)
                    .debug(StarNewsShell.sShellDebug)
                    .build());
        } catch (Exception e) {
            Log.i(TAG,"KsAdSDK Exception :"+e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Does nothing for a null target. The ContentItem is flattened into primitives: position goes
     * into contentId1, materialType into pageStatus, id into videoId and videoDuration into
     * distance. A null item sends "", 0, 0, 0. For example, an item with position 3, materialType
     * 1, id "abc" and videoDuration 15000 turns onPageEnter into onPageEnter("abc", 3, 1, 15000L)
     * on the target.
     */
    private void callRegistListenerMethod(Object object, String methodName,
                                            KsContentPage.ContentItem contentItem) {
        if(object == null){
            return;
        }
        try {
            int contentId1= 0;
            long distance=0;
            int pageStatus=0;
            String videoId = "";
            if(contentItem!=null){
                contentId1=contentItem.position;
                pageStatus=contentItem.materialType;
                videoId = contentItem.id;
                distance = contentItem.videoDuration;
            }

            // The target must declare the method with exactly (String, int, int, long) in this
            // order. If it is missing or the call throws, the exception is printed and the event
            // is dropped.
            Reflector.on(object)
                    .method(methodName, new Class[]{String.class,
                            int.class,int.class,long.class})
                    .call(new Object[]{videoId,contentId1,pageStatus,distance});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
