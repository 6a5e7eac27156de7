/*
 * Wraps one interstitial ad request. The constructor stores the container, listener, placement id,
 * size, shade flag and template. It then either reports bad arguments through the listener or
 * calls loadAd. loadAd loads the ad implementation class through CoreLoader and invokes a static
 * method on it by reflection with the stored values. A failure there is only printed, so the
 * listener hears nothing about it.
 */
package com.galdetix.ads.ad;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.galdetix.ads.constant.AdConstants;
import com.galdetix.ads.core.CoreLoader;
import com.galdetix.ads.util.NameDecoder;
import com.we.interfaces.AdViewListener;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插屏广告
 */
public class IntersitialAd extends AbsAd {

    private ViewGroup mContainer;
    private AdViewListener mListener;
    private String mAdPlaceId;
    private int mWidth;
    private int mHeight;
    private boolean mIsShade = false;
    private String mAdTemplate;

    public IntersitialAd(Context context, ViewGroup act,
            AdViewListener listener, String adPlaceId, int width, int height,
            boolean isShade, String adTemplate) {
        mContext = context;
        mListener = listener;
        mAdPlaceId = adPlaceId;
        mContainer = act;
        mIsShade=isShade;
        mWidth = width;
        mHeight = height;
        mAdTemplate = adTemplate;

        // Zero width or height passes. Only a negative size, a null context, container or
        // listener, or a null or empty placement id is rejected.
        if (mContext == null || mContainer == null || TextUtils.isEmpty(mAdPlaceId)
                || mListener == null || mWidth < 0 || mHeight < 0) {

            JSONObject dataJsonObj = new JSONObject();
            try {
                dataJsonObj.put(AdConstants.JsonKeys.MESSAGE, "param must not be null!");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // With a null listener the failure has no one to notify, so it is silent, and the
            // return still skips loadAd.
            if (mListener != null) {
                mListener.onAdFailed(dataJsonObj);
            }
            return;
        }
        loadAd();
    }

    @Override
    protected void loadAd() {
        // When the core reported by AbsAd is not ready, loading ends here with no callback to the
        // listener.
        if (!isCoreReady()){
            return;
        }

        try {
            Class adClass = CoreLoader.getInstance().loadClass(AdConstants.ClassNames.INTERSTITIAL_AD);
            // The parameter types must match the target method exactly. Width and height are
            // looked up as Integer, so the int fields are boxed at invoke, and the listener is
            // passed as a plain Object.
            Method method = adClass
                    .getDeclaredMethod
                    (NameDecoder.decode(""), Context.class,ViewGroup.class,
                            Object.class,
                            String.class, Integer.class,
                            Integer.class, boolean.class, String.class);
            method.setAccessible(true);
            // The null receiver works only because the target method is static.
            method.invoke(null, mContext,mContainer, mListener, mAdPlaceId, mWidth,
                    mHeight, mIsShade, mAdTemplate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
