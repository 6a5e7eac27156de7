/*
 * Obtains the OAID through MdidSdkHelper and keeps the last non-empty value in the
 * "mobAds_identifier_data" preferences under "mobAds_oaid". The one-argument getOAID only reads
 * that cache and returns "" when nothing is stored or the context is null. The listener version
 * asks the SDK and reports through the wrapped listener. getAndSaveOAID links the two by writing
 * each non-empty update where the cached reader looks. initSdk runs JLibrary.InitEntry
 * (optionally) and SdkInitializer.init, ignoring any Throwable.
 */
package com.galdetix.identifier;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;

public class IdentifierUtils {
    /**
     * 获取从本地缓存获取OAID
     */
    public static String getOAID(Context context) {
        if (null != context) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("mobAds_identifier_data", Context.MODE_PRIVATE);
            if (null != sharedPreferences) {
                return sharedPreferences.getString("mobAds_oaid", "");
            }
        }
        return "";
    }

    /**
     * 获取OAID，通过监听器回调结果
     * @param appContext 上下文
     * @param listener 监听器
     */
    public static void getOAID(final Context appContext, final OaidUpdateListener listener) {
        if (null == appContext) {
            if (null != listener) {
                listener.onFail();
            }
            return;
        }

        // The wrapper is the callback handed to the SDK; its listener field is reused in the catch
        // so an init failure reaches the same caller listener.
        OaidListenerWrapper listenerWrapper = new OaidListenerWrapper(listener);
        try {
            //厂商调用SDK
            int errCode = MdidSdkHelper.InitSdk(appContext, true, listenerWrapper);

            // The returned code is only logged; nothing here calls onFail for a nonzero code.
            IdLog.log("IdentifierHelper", "init sdk errorCode：" + errCode);

        } catch (Throwable throwable) {
            // Any Throwable from init, errors included, becomes onFail; the caller's listener may
            // be null, hence the check.
            if (null != listenerWrapper.listener) {
                listenerWrapper.listener.onFail();
            }
        }
    }

    /**
     * 获取OAID并缓存到本地
     */
    public static void getAndSaveOAID(final Context appContext) {
        getOAID(appContext, new OaidUpdateListener() {
            @Override
            public void onUpdate(String oaid) {
                // Empty results are ignored, so an earlier cached OAID is never overwritten with
                // "".
                if (!TextUtils.isEmpty(oaid) && null != appContext) {
                    SharedPreferences sharedPreferences = appContext.getSharedPreferences("mobAds_identifier_data", Context.MODE_PRIVATE);
                    if (null != sharedPreferences) {
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        edit.putString("mobAds_oaid", oaid);
                        // apply updates the in-memory preferences at once and writes to disk in
                        // the background.
                        edit.apply();
                    }
                }
            }

            // Failure leaves the cache untouched, so the cached getOAID keeps returning the
            // previous value or "".
            @Override
            public void onFail() {

            }
        });
    }

    /**
     * 初始化SDK，同时初始化JLibrary
     */
    public static void initSdk(Context context) {
        initSdk(context, true);
    }

    /**
     * Passing false skips JLibrary.InitEntry but still runs SdkInitializer.init; a null context
     * does nothing, and any Throwable from either call is swallowed.
     */
    public static void initSdk(Context context, boolean initLibrary) {
        if (null == context) {
            return;
        }

        try {
            if (initLibrary) {
                JLibrary.InitEntry(context);
            }
            // SDK 初始化
            SdkInitializer.init(context);
        } catch (Throwable throwable) {
            // 初始化失败时忽略
        }
    }
}
