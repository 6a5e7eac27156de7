/*
 * Bridges permission requests between a JSON list of NewsPermissionItemShell entries and the
 * PermissionHelper library, which works on PermissionRequest objects. requestPermission parses the
 * JSON and turns each entry into a PermissionRequest. The setting and warning dialogs of each
 * request are PmsSettingDialogShell and PmsWarningDialogShell instances carrying that entry's UI
 * configs. When the library reports a result, the granted and rejected requests are converted back
 * to shell items, serialized to JSON and handed to the caller's object through reflection. init
 * and setDebug forward straight to PermissionHelper.
 */
package com.teltetec.pluginsdk.tool.permission;

import pmssdk.core.permission.bean.PermissionRequest;
import pmssdk.core.permission.ui.config.PermissionRequestItem;

import android.app.Application;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.reflect.TypeToken;
import com.galdetix.epermission.PermissionHelper;
import com.galdetix.permissionsdk.callback.IPermissionCallback;
import com.teltetec.pluginsdk.annotation.KeepClass;
import com.teltetec.pluginsdk.utils.JsonUtil;
import com.beltemex.utils.Reflector;

import java.lang.reflect.Type;
import java.util.List;

@KeepClass
public class PermissionDelegatorImp {

    /**
     * Converts a library request back into a shell item for the result callback, returning null
     * for null input. Flags, group, value and scene are copied directly. Each UI config is copied
     * only when present, so a missing one stays null on the shell item.
     */
    private NewsPermissionItemShell getNewsPermissionItem(PermissionRequest realItem) {
        NewsPermissionItemShell newsPermissionItem = null;
        if (realItem != null) {
            newsPermissionItem = new NewsPermissionItemShell();
            newsPermissionItem.isForeverReject = realItem.isForeverReject;
            newsPermissionItem.isNecessary = realItem.isNecessary;
            newsPermissionItem.isShowRuntimeWarningDialog = realItem.isShowRuntimeWarningDialog;

            newsPermissionItem.pmsGroup = realItem.pmsGroup;
            newsPermissionItem.pmsValue = realItem.pmsValue;
            newsPermissionItem.runtimeWarningDialogHadShow = realItem.runtimeWarningDialogHadShow;

            newsPermissionItem.scene = realItem.scene;
            if (realItem.settingUiConfig != null) {
                newsPermissionItem.settingUiConfig = getNewsPermissionUiConfig(realItem.settingUiConfig);
            }

            if (realItem.warningUiConfig != null) {
                newsPermissionItem.warningUiConfig = getNewsPermissionUiConfig(realItem.warningUiConfig);
            }
        }

        return newsPermissionItem;
    }

    /**
     * Copies the text, icon, background and button fields one by one and returns null for null
     * input. It mirrors getRealPermissionUiConfig, so a field added to one needs adding to the
     * other.
     */
    private NewsPermissionUiConfigShell getNewsPermissionUiConfig(PermissionRequestItem realUiConfig) {
        NewsPermissionUiConfigShell uiConfig = null;
        if (realUiConfig != null) {
            uiConfig = new NewsPermissionUiConfigShell();
            uiConfig.subTitle = realUiConfig.subTitle;
            uiConfig.content = realUiConfig.content;
            uiConfig.icon = realUiConfig.icon;
            uiConfig.background = realUiConfig.background;
            uiConfig.title = realUiConfig.title;

            uiConfig.positiveBtnBackgroundRes = realUiConfig.positiveBtnBackgroundRes;
            uiConfig.positiveBtnBackgroundColor = realUiConfig.positiveBtnBackgroundColor;
            uiConfig.positiveBtnBackgroundRadius = realUiConfig.positiveBtnBackgroundRadius;
            uiConfig.positiveBtnText = realUiConfig.positiveBtnText;
            uiConfig.positiveBtnTextColor = realUiConfig.positiveBtnTextColor;

            uiConfig.negativeBtnBackgroundRes = realUiConfig.negativeBtnBackgroundRes;
            uiConfig.negativeBtnBackgroundColor = realUiConfig.negativeBtnBackgroundColor;
            uiConfig.negativeBtnBackgroundRadius = realUiConfig.negativeBtnBackgroundRadius;
            uiConfig.negativeBtnText = realUiConfig.negativeBtnText;
            uiConfig.negativeBtnTextColor = realUiConfig.negativeBtnTextColor;
        }

        return uiConfig;
    }

    /**
     * Builds the library request sent to PermissionHelper. Unlike the reverse conversion, it
     * always attaches both a setting and a warning item with a fresh dialog, even when the shell
     * has no UI config. In that case the dialog's config stays null and its setupUi leaves the
     * layout defaults untouched.
     */
    private PermissionRequest getRealPermissionItem(NewsPermissionItemShell newsPermissionItem) {
        PermissionRequest realItem = null;
        if (newsPermissionItem != null) {
            realItem = new PermissionRequest();
            realItem.isForeverReject = newsPermissionItem.isForeverReject;
            realItem.isNecessary = newsPermissionItem.isNecessary;
            realItem.isShowRuntimeWarningDialog = newsPermissionItem.isShowRuntimeWarningDialog;

            realItem.pmsGroup = newsPermissionItem.pmsGroup;
            realItem.pmsValue = newsPermissionItem.pmsValue;
            realItem.runtimeWarningDialogHadShow = newsPermissionItem.runtimeWarningDialogHadShow;

            realItem.scene = newsPermissionItem.scene;

            // The item stored on the request carries only the dialog. The texts and colours sit in
            // a second PermissionRequestItem that the dialog holds through setUiConfig.
            PermissionRequestItem settingItem = new PermissionRequestItem();
            PmsSettingDialogShell dialogShell = new PmsSettingDialogShell();
            if (newsPermissionItem.settingUiConfig != null) {
                PermissionRequestItem realPermissionUiConfig =
                        getRealPermissionUiConfig(newsPermissionItem.settingUiConfig);
                dialogShell.setUiConfig(realPermissionUiConfig);
            }
            settingItem.dialog = dialogShell;
            realItem.settingUiConfig = settingItem;

            PermissionRequestItem warningItem = new PermissionRequestItem();
            PmsWarningDialogShell warningDialogShell = new PmsWarningDialogShell();
            if (newsPermissionItem.warningUiConfig != null) {
                PermissionRequestItem realPermissionUiConfig =
                        getRealPermissionUiConfig(newsPermissionItem.warningUiConfig);
                warningDialogShell.setUiConfig(realPermissionUiConfig);
            }
            warningItem.dialog = warningDialogShell;
            realItem.warningUiConfig = warningItem;

        }
        return realItem;
    }

    /**
     * Field-by-field copy from the shell UI config into a library item, returning null for null
     * input.
     */
    private PermissionRequestItem getRealPermissionUiConfig(NewsPermissionUiConfigShell newsPermissionUiConfig) {
        PermissionRequestItem uiConfig = null;
        if (newsPermissionUiConfig != null) {
            uiConfig = new PermissionRequestItem();
            uiConfig.subTitle = newsPermissionUiConfig.subTitle;
            uiConfig.content = newsPermissionUiConfig.content;
            uiConfig.icon = newsPermissionUiConfig.icon;
            uiConfig.background = newsPermissionUiConfig.background;
            uiConfig.title = newsPermissionUiConfig.title;

            uiConfig.positiveBtnBackgroundRes = newsPermissionUiConfig.positiveBtnBackgroundRes;
            uiConfig.positiveBtnBackgroundColor = newsPermissionUiConfig.positiveBtnBackgroundColor;
            uiConfig.positiveBtnBackgroundRadius = newsPermissionUiConfig.positiveBtnBackgroundRadius;
            uiConfig.positiveBtnText = newsPermissionUiConfig.positiveBtnText;
            uiConfig.positiveBtnTextColor = newsPermissionUiConfig.positiveBtnTextColor;

            uiConfig.negativeBtnBackgroundRes = newsPermissionUiConfig.negativeBtnBackgroundRes;
            uiConfig.negativeBtnBackgroundColor = newsPermissionUiConfig.negativeBtnBackgroundColor;
            uiConfig.negativeBtnBackgroundRadius = newsPermissionUiConfig.negativeBtnBackgroundRadius;
            uiConfig.negativeBtnText = newsPermissionUiConfig.negativeBtnText;
            uiConfig.negativeBtnTextColor = newsPermissionUiConfig.negativeBtnTextColor;
        }

        return uiConfig;
    }


    /**
     * Either array may be null when nothing was granted or rejected. A failure in serialization or
     * in the reflective call to onRequestPermissionResult(String, String) falls back to a
     * no-argument onError(). If that also fails, the exception is only printed.
     */
    private void onCallback(Object object, NewsPermissionItemShell[] grantedPermissions,
                            NewsPermissionItemShell[] rejectPermissions) {

        if (object != null) {
            try {
                String grantedPmsStr = JsonUtil.getInstance().toJson(grantedPermissions);
                String rejectPmsStr = JsonUtil.getInstance().toJson(rejectPermissions);
                Reflector.on(object).method("onRequestPermissionResult", new Class[]{String.class, String.class})
                        .call(new Object[]{grantedPmsStr, rejectPmsStr});
            } catch (Exception e) {
                e.printStackTrace();

                try {
                    //权限申请异常
                    Reflector.on(object).method("onError", new Class[0]).call(new Object[0]);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }


    public void init(Application application) {
        PermissionHelper.init(application);
    }

    public void setDebug(boolean flag) {
        PermissionHelper.setDebug(flag);
    }

    /**
     * permissions is a JSON array of NewsPermissionItemShell. Null, empty or unparsable input
     * leaves realItems null, and the parse error is printed but not rethrown, so PermissionHelper
     * is still called with null. An input like "[{...},{...}]" yields a two-element array in the
     * same order. A null entry in the list becomes a null element.
     */
    public void requestPermission(FragmentActivity activity, final Object object, String permissions) {
        PermissionRequest[] realItems = null;


        if (!TextUtils.isEmpty(permissions)) {
            try {
                Type listType = new TypeToken<List<NewsPermissionItemShell>>() {
                }.getType();
                List<NewsPermissionItemShell> newsPermissionItemShells = JsonUtil.getInstance().fromJson(permissions, listType);
                if (newsPermissionItemShells != null && newsPermissionItemShells.size() > 0) {
                    realItems = new PermissionRequest[newsPermissionItemShells.size()];
                    for (int i = 0; i < newsPermissionItemShells.size(); i++) {
                        NewsPermissionItemShell newsPermissionItemShell = newsPermissionItemShells.get(i);
                        realItems[i] = getRealPermissionItem(newsPermissionItemShell);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        final PermissionRequest[] finalRealItems = realItems;
        PermissionHelper.requestPermission(activity, new IPermissionCallback() {
            @Override
            public void onRequestPermissionResult(PermissionRequest[] grantedPermissions, PermissionRequest[] rejectPermissions, boolean forceReject) {
                //权限申请
                if (object != null) {
                    NewsPermissionItemShell[] newsGrantPmsItems = null;
                    if (grantedPermissions != null && grantedPermissions.length > 0) {
                        newsGrantPmsItems = new NewsPermissionItemShell[grantedPermissions.length];
                        for (int i = 0; i < grantedPermissions.length; i++) {
                            NewsPermissionItemShell permissionItemShell = getNewsPermissionItem(grantedPermissions[i]);
                            newsGrantPmsItems[i] = permissionItemShell;
                        }
                    }

                    NewsPermissionItemShell[] newsRejectPmsItems = null;
                    if (rejectPermissions != null && rejectPermissions.length > 0) {

                        newsRejectPmsItems = new NewsPermissionItemShell[rejectPermissions.length];
                        for (int i = 0; i < rejectPermissions.length; i++) {
                            NewsPermissionItemShell permissionItemShell = getNewsPermissionItem(rejectPermissions[i]);
                            newsRejectPmsItems[i] = permissionItemShell;
                        }
                    }
                    onCallback(object, newsGrantPmsItems, newsRejectPmsItems);
                }

            }
        }, finalRealItems);
    }

}
