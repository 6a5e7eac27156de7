/*
 * Maps the privacy-agreement and permission-dialog configuration onto the permission and privacy
 * library's own types. It holds privacy dialog settings, the privacy versus permission display
 * order, a timeout, and per-scene permission lists. isValid tells whether a named scene has any
 * permissions to request. The convert methods turn each DialogUiConfig into PrivacyDialogConfig or
 * PermissionDialogConfig, converting radii from dp to px and parsing color strings.
 * convertPermission builds a PermissionItem with its request and settings dialog configs.
 */
package com.beltemex.permission;

import android.graphics.Color;
import android.text.TextUtils;

import com.zensanor.commonlib.CommonUtil;
import com.zensanor.commonlib.annotation.NotProguard;
import com.galdetix.permissionsdk.bean.PermissionItem;
import com.galdetix.permissionsdk.ui.config.PermissionDialogConfig;
import lib.privacy.core.ui.config.PrivacyDialogConfig;
import com.galdetix.permissionsdk.utils.DensityUtil;
import com.beltemex.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@NotProguard
public class PermissionRequestEntity {

    /**
     * Compared against pmsValue in convertUiConfig to choose the mobile-phone icon.
     */
    private static final String PERMISSION_PHONE_STATE = "android.permission.READ_PHONE_STATE";
    /**
     * Looked up inside pmsGroup in convertUiConfig to choose the storage icon.
     */
    private static final String PERMISSION_WRITE_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private static final String PERMISSION_READ_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";

    public static final String SCENE_LAUNCH = "scene_launch";

    public PrivacyConfigBean privacyConfig;

    //超时限制
    public int timeOut;

    public ShowOrderBean showOrder;

    public List<SceneBean> scene;

    /**
     * 隐私协议弹框配置
     */
    @NotProguard
    public static class PrivacyConfigBean {

        public boolean userFromUpdateShow;

        public DialogUiConfig privacyUIConfig;

        public DialogUiConfig privacyWarningUIConfig;
    }

    /**
     * 展示顺序
     */
    @NotProguard
    public static class ShowOrderBean {

        public int privacyOrder;

        public int permissionOrder;

        /**
         * Returns true only when permissionOrder is strictly greater. For example, privacy 1 and
         * permission 2 gives true, while equal values give false.
         */
        public boolean permissionFirst() {
            return permissionOrder > privacyOrder;
        }
    }

    /**
     * 页面场景
     */
    @NotProguard
    public static class SceneBean {

        public String sceneName;

        public List<PermissionListBean> permissionList;

        /**
         * 申请的权限列表
         */
        @NotProguard
        public static class PermissionListBean {

            public boolean isNecessary;

            public String[] pmsGroup;

            public String pmsValue;

            public boolean isShowRuntimeWarningDialog;

            public int checkPeriod;

            public DialogUiConfig permissionUIConfig;

            public DialogUiConfig permissionSettingUIConfig;

            /**
             * The key comes from the caller rather than from this bean. The request and settings
             * dialog configs are built separately, and each falls back to a default
             * PermissionDialogConfig when its source is null.
             */
            public PermissionItem convertPermission(String key) {
                PermissionItem permission = new PermissionItem();
                permission.key = key;
                permission.necessary = isNecessary;

                permission.permissionName = pmsValue;

                // An empty array is turned into null, so new String[0] and a missing group reach
                // PermissionItem the same way.
                permission.permissionGroup = pmsGroup != null && pmsGroup.length > 0 ? pmsGroup : null;

                permission.showRuntimeWarningDialog = isShowRuntimeWarningDialog;

                permission.requestUiConfig = convertUiConfig(pmsValue, pmsGroup, permissionUIConfig);

                permission.settingUiConfig = convertUiConfig(pmsValue, pmsGroup, permissionSettingUIConfig);

                return permission;
            }
        }

    }

    /**
     * 权限请求UI配置
     */
    @NotProguard
    public static class DialogUiConfig {

        public String title;

        public String subTitle;

        public String content;

        public String privacyText;

        public String agreementText;

        public String replaceHolder;

        public int negativeBtnBackgroundRadius;

        public String negativeBtnBackgroundColor;

        public String negativeBtnText;

        public String negativeBtnTextColor;

        public String positiveBtnText;

        public int positiveBtnBackgroundRadius;

        public String positiveBtnBackgroundColor;

        public String positiveBtnTextColor;

        public String clickTextColor;
    }

    /**
     * Returns true only when some scene whose name matches has a non-empty permissionList.
     * TextUtils.equals treats two nulls as equal, so a null argument matches a scene with a null
     * name. A null or empty scene list gives false.
     */
    public boolean isValid(String sceneName) {
        if (null != scene && scene.size() > 0) {
            for (SceneBean sceneBean : scene) {
                if (TextUtils.equals(sceneName, sceneBean.sceneName)) {
                    if (null != sceneBean.permissionList && sceneBean.permissionList.size() > 0) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * The dialog config is passed in separately, so a caller can hand over privacyUIConfig or
     * privacyWarningUIConfig. If either the privacyConfig field or the argument is null, a default
     * PrivacyDialogConfig is returned.
     */
    public PrivacyDialogConfig convertPrivacyConfig(DialogUiConfig privacyUIConfig) {
        PrivacyDialogConfig config = new PrivacyDialogConfig();
        if (privacyConfig == null || privacyUIConfig == null) {
            return config;
        }

        config.title = privacyUIConfig.title;
        config.content = privacyUIConfig.content;
        config.replaceHolder = privacyUIConfig.replaceHolder;
        config.privacyText = privacyUIConfig.privacyText;
        config.agreementText = privacyUIConfig.agreementText;
        config.agreementText = privacyUIConfig.agreementText;

        // Radii are stored in dp and converted to pixels with the application context. For
        // example, 8 becomes 24 on a 3x-density screen.
        config.positiveBtnRadius = DensityUtil.dpToPx(CommonUtil.getApplication(), privacyUIConfig.positiveBtnBackgroundRadius);
        config.negativeBtnRadius = DensityUtil.dpToPx(CommonUtil.getApplication(), privacyUIConfig.negativeBtnBackgroundRadius);
        config.positiveBtnText = privacyUIConfig.positiveBtnText;
        config.negativeBtnText = privacyUIConfig.negativeBtnText;

        // An empty color string leaves the library's default color in place. A malformed one makes
        // Color.parseColor throw IllegalArgumentException, which this method does not catch.
        if (!TextUtils.isEmpty(privacyUIConfig.positiveBtnBackgroundColor)) {
            config.positiveBtnBgColor = Color.parseColor(privacyUIConfig.positiveBtnBackgroundColor);
        }

        if (!TextUtils.isEmpty(privacyUIConfig.positiveBtnTextColor)) {
            config.positiveBtnTextColor = Color.parseColor(privacyUIConfig.positiveBtnTextColor);
        }

        if (!TextUtils.isEmpty(privacyUIConfig.negativeBtnBackgroundColor)) {
            config.negativeBtnBgColor = Color.parseColor(privacyUIConfig.negativeBtnBackgroundColor);
        }

        if (!TextUtils.isEmpty(privacyUIConfig.negativeBtnTextColor)) {
            config.negativeBtnTextColor = Color.parseColor(privacyUIConfig.negativeBtnTextColor);
        }

        if (!TextUtils.isEmpty(privacyUIConfig.clickTextColor)) {
            config.clickTextColor = Color.parseColor(privacyUIConfig.clickTextColor);
        }

        return config;
    }

    @NotProguard
    private static PermissionDialogConfig convertUiConfig(String pmsValue, String[] pmsGroup, DialogUiConfig config) {
        if (null == config) {
            return new PermissionDialogConfig();
        }

        PermissionDialogConfig uiConfig = new PermissionDialogConfig();

        // Any exception inside this block, such as a malformed color, is printed and swallowed.
        // The fields set before the failure stay, and the partly filled config is still returned.
        try {
            uiConfig.title = config.title;

            uiConfig.subTitle = config.subTitle;

            uiConfig.content = config.content;

            uiConfig.positiveBtnRadius = DensityUtil.dpToPx(CommonUtil.getApplication(), config.positiveBtnBackgroundRadius);
            uiConfig.negativeBtnRadius = DensityUtil.dpToPx(CommonUtil.getApplication(), config.negativeBtnBackgroundRadius);
            uiConfig.positiveBtnText = config.positiveBtnText;
            uiConfig.negativeBtnText = config.negativeBtnText;

            if (!TextUtils.isEmpty(config.positiveBtnBackgroundColor)) {
                uiConfig.positiveBtnBackgroundColor = Color.parseColor(config.positiveBtnBackgroundColor);
            }

            if (!TextUtils.isEmpty(config.positiveBtnTextColor)) {
                uiConfig.positiveBtnTextColor = Color.parseColor(config.positiveBtnTextColor);
            }

            if (!TextUtils.isEmpty(config.negativeBtnBackgroundColor)) {
                uiConfig.negativeBtnBackgroundColor = Color.parseColor(config.negativeBtnBackgroundColor);
            }

            if (!TextUtils.isEmpty(config.negativeBtnTextColor)) {
                uiConfig.negativeBtnTextColor = Color.parseColor(config.negativeBtnTextColor);
            }

            // The storage icon is chosen when the group contains the write-storage permission.
            if (null != pmsGroup) {
                List<String> stringList = new ArrayList<String>(Arrays.asList(pmsGroup));
                if (stringList.contains(PERMISSION_WRITE_STORAGE)) {
                    uiConfig.icon = CommonUtil.getApplication().getResources().getDrawable(R.drawable.icon_empower_store);
                }
            }

            // This check runs after the group check, so it overrides it. With pmsValue set to
            // READ_PHONE_STATE and a group holding WRITE_EXTERNAL_STORAGE, the mobile icon wins.
            if (TextUtils.equals(pmsValue, PERMISSION_PHONE_STATE)) {
                uiConfig.icon = CommonUtil.getApplication().getResources().getDrawable(R.drawable.icon_empower_mobile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return uiConfig;
    }
}
