/*
 * Inspects each router request before navigation and either consumes it or rewrites it. dealRouter
 * first calls handleDeeplink, which recognises ad deeplinks, star-news links, reward-video links
 * and any path carrying a jumpExtApp parameter. It launches an external VIEW intent or a news or
 * video page and returns true, so the request counts as handled. Any other path starting with http
 * or https is turned into the "/webView/activity" route, with the URL moved into the options.
 * Other paths containing "/exchange/activity" are rewritten into a web-view link that carries
 * newsLogin=1, which NewsLoginInterceptor checks. dealRouter returns false in these cases, so
 * routing goes on with the changed request.
 */
package com.beltemex.absservice.arouter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alneria.util.CommonLogger;
import com.zensanor.commonlib.utils.ContextUtils;
import com.seltarel.light2345.baseservice.arouter.ARouterInterceptor;
import com.seltarel.light2345.baseservice.arouter.ARouterUtils;
import com.seltarel.light2345.baseservice.arouter.RouterRequest;
import com.beltemex.absservice.R;
import com.beltemex.absservice.common.PopNewsUrl;
import com.beltemex.absservice.service.HomeServiceProxy;

public class BusinessInterceptor implements ARouterInterceptor {


    /**
     * Scheme used to build every prefix matched in handleDeeplink and handleNewsData.
     */
    public static final String SCHEME = "news2345";
    public static final String HTTP_SCHEME = "http";
    public static final String HTTPS_SCHEME = "https";

    /**
     * Returns true when the request is fully dealt with, including when an empty target is
     * swallowed. The checks run in order: ad deeplinks, then star news, then reward video, then a
     * generic jumpExtApp on any path.
     */
    private boolean handleDeeplink(RouterRequest request) {
        String path = request.getPath();
        if (TextUtils.isEmpty(path)) return false;
        if (path.contains(String.format("%s://popnews/mobads/turntable",SCHEME))
                ||path.contains(String.format("%s://popnews/mobads/deeplinkRewardVideo",
                SCHEME))
                || path.contains(String.format("%s://popnews/mobads/commonMobileAdDeepLink",
                SCHEME))) {
            Uri uri = Uri.parse(path);
            if (uri != null) {
                String mOpenUrl = ARouterUtils.getQueryParam(uri, "mobadsDeeplink");
                // A missing mobadsDeeplink ends the whole method with false, so the later checks
                // are skipped for these ad paths.
                if (mOpenUrl == null) return false;
                // An empty value counts as handled even though nothing is launched.
                if (mOpenUrl.length() == 0) return true;
                try {
                    CommonLogger.logDebugWithTag("BusinessInterceptor", "deeplink: " + mOpenUrl);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(mOpenUrl));
                    // the game's ads route from the application context, as the app link below does
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Exceptions from parsing or starting the activity are only printed, and the
                    // method still returns true.
                    request.getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        }
        if (path.contains(String.format("%s://popnews/starNews",SCHEME))){
            // If handleNewsData declines, control falls through to the reward-video and jumpExtApp
            // checks instead of returning.
            if(handleNewsData(request.getContext(), path)) {
                return true;
            }
        }
        if (path.contains(String.format("%s://popnews/mobads/rewardvideo",SCHEME))) {
            HomeServiceProxy.openRewardVideo(request.getContext());
            return true;
        }

        Uri uri = Uri.parse(path);
        if (uri != null) {
            // Paths without a jumpExtApp parameter end here with false, leaving dealRouter to
            // rewrite them.
            String mOpenUrl = ARouterUtils.getQueryParam(uri, "jumpExtApp");
            if (mOpenUrl == null) return false;
            if (mOpenUrl.length() == 0) return true;
            try{
                // When HomeServiceProxy asks to block the jump, nothing is launched, yet the
                // request is still reported as handled.
                if(!HomeServiceProxy.isNeedInterceptOutJump(request.getContext(),"",mOpenUrl)){
                    if (request.getContext() != null) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        // CATEGORY_BROWSABLE limits the targets to activities that accept
                        // browsable links.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setData(Uri.parse(mOpenUrl));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        request.getContext().startActivity(intent);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }
    private void handleExchangeUrl(RouterRequest request){
        if(request != null && !TextUtils.isEmpty(request.getPath())){
            String path = request.getPath();
            if(path.contains("/exchange/activity")){
                if(!path.startsWith("news2345")){
                    path = "news2345://popnews" + path;
                }

                Uri uri = Uri.parse(path);
                if (uri != null) {
                    String mExchangeUrl = ARouterUtils.getQueryParam(uri, "exchangeUrl");
                    // A missing or empty exchangeUrl falls back to PopNewsUrl.EXCHANGE_URL.
                    mExchangeUrl = TextUtils.isEmpty(mExchangeUrl) ? PopNewsUrl.EXCHANGE_URL : mExchangeUrl;
                    mExchangeUrl = ARouterUtils.encodeUrl(mExchangeUrl);
                    // If encoding yields an empty string, the path is left as it was.
                    if(!TextUtils.isEmpty(mExchangeUrl)){
                        mExchangeUrl = "news2345://popnews/webView/activity?webview_url="+mExchangeUrl+"&newsLogin=1";
                        request.setPath(mExchangeUrl);
                    }
                }

            }
        }
    }

    /**
     * getPath is read into the options before setPath overwrites it. Any options already on the
     * request are kept, and webview_url is added to them.
     */
    private  void openWebView(RouterRequest request) {
        Bundle bundle = request.getOptions();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("webview_url", request.getPath());
        request.setOptions(bundle);
        request.setPath("/webView/activity");

    }


    /**
     * Returns true only when handleDeeplink consumed the request. In every other case the request
     * may be rewritten, and false lets routing continue.
     */
    @Override
    public boolean dealRouter(RouterRequest request) {
        //处理通用的任务,广告跳转，其他跳转
        if (handleDeeplink(request)) {
            return true;
        }
        if (request.getPath().startsWith(HTTP_SCHEME) || request.getPath().startsWith(HTTPS_SCHEME)) {
            openWebView(request);
        } else {
            handleExchangeUrl(request);
        }
        return false;
    }
    /**
     * Needs a valid context, a URL, and non-empty openType and newsData parameters. Otherwise it
     * returns false.
     */
    public boolean handleNewsData(Context context, String url){
        if(!ContextUtils.checkContext(context))return false;
        if(TextUtils.isEmpty(url))return false;

        Uri uri = Uri.parse(url);
        if (uri == null) {
            return false;
        }
        String openType = ARouterUtils.getQueryParam(uri, "openType");
        if(TextUtils.isEmpty(openType))return false;
        String newsData = uri.getQueryParameter("newsData");
        if(TextUtils.isEmpty(newsData))return false;
        // "page" and "url" both open the default news detail. "deeplink" opens the deeplink
        // variant only when the URL starts with the starNews prefix, which is stricter than the
        // contains check in the caller. Any other type returns false.
        switch (openType){
            case "page":
            case"url":{
                HomeServiceProxy.startNewsDetailActivityDefault(context,
                        context.getString(R.string.new_sdk_list_media_id),
                        newsData);
                return true;
            }
            case "deeplink":{
                if(url.startsWith(String.format("%s://popnews/starNews",SCHEME))){
                    HomeServiceProxy.startNewsDetailActivityDeepLink(context,
                            context.getString(R.string.new_sdk_list_media_id),
                            newsData);
                    return true;
                }
            }
        }

        return false;
    }
}
