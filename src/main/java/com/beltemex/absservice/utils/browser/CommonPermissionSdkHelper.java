/*
 * Builds permission requests for storage, camera, location, audio and phone-state access, and runs
 * them through a check-then-request flow. The public request methods first resolve the dialog
 * texts from the application's string resources through the build*Text helpers. A builder then
 * wraps those texts in a PermissionRequest, and the request goes to requestPermissionFlow. That
 * method calls checkPermissions with a fixed permission set: if nothing is missing the caller's
 * callback succeeds at once, otherwise EPermissionManager shows the prepared request and the
 * result is turned into success or failure. initPermissionSdk sets up the manager with debug mode
 * and automatic requests switched off. The static storagePermissions and phoneStateRequests arrays
 * are shared by every call.
 */
package com.beltemex.absservice.utils.browser;

import android.Manifest;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.alneria.util.ResourceUtils;
import com.zensanor.commonlib.CommonUtil;
import com.zensanor.commonlib.utils.ContextUtils;
import com.galdetix.epermission.EPermissionManager;
import com.galdetix.epermission.config.PermissionGroup;
import com.galdetix.permissionsdk.callback.IPermissionCallback;
import com.galdetix.permissionsdk.callback.IPermissionCheckCallback;
import com.beltemex.absservice.R;

import java.util.Arrays;
import java.util.List;

import permission.sdk.core.model.PermissionRequest;
import permission.sdk.core.ui.dialog.PermissionRequestItem;

public class CommonPermissionSdkHelper {

    /**
     * Every storage request built by buildStoragePermissionRequest points at this one public array
     * rather than a copy. A write to an element therefore changes what each later storage request
     * asks for.
     */
    public static final String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Filled once when the class loads, so buildPhoneStatePermissionRequest runs during static
     * initialization; requestWithPhoneStateCheck hands this same array to the manager on each
     * call.
     */
    private static PermissionRequest[] phoneStateRequests = new PermissionRequest[]{
            buildPhoneStatePermissionRequest()
    };
    /**
     * Mutable holder whose fields start null. Any field the caller leaves unset reaches the dialog
     * or settings item as null.
     */
    public static class PermissionDialogText{
        public String title;
        public String subTitle;
        public String warningContent;
        public String permissionTitle;
    }

    /**
     * Result sink for the request methods. It may be null, and every call site checks it before
     * invoking it. When the activity check fails or a null request is given, the flow returns
     * early and neither method is called.
     */
    public interface PermissionCallback{
        /**
         * 权限获取或判断成功，或无需判断
         */
        void onPermissionSuccess();
        /**
         * Called when the second array of a request result is non-empty, or when
         * requestWithPhoneStateCheck gets isAllGranted false.
         */
        void onPermissionFail();
    }


    /**
     * 下载相关的权限
     */
    public static void requestDownloadPermission(@NonNull FragmentActivity activity, PermissionCallback callback) {
        // Each storage entry point passes browser_pms_warning_title as the title argument to the
        // text builders; only the content and settings-subtitle resources differ between them.
        PermissionDialogText dialogText = new PermissionDialogText();
        Application application = CommonUtil.getApplication();
        dialogText.title = ResourceUtils.getString(application, R.string.browser_pms_warning_title);
        dialogText.warningContent = buildWarningText(R.string.browser_pms_warning_title, R.string.permission_download_strogeconfig_warningcontent);
        dialogText.subTitle = buildSettingSubTitle(R.string.browser_pms_warning_title, R.string.permission_download_strogeconfig_settingsubTitle);
        dialogText.permissionTitle = buildSettingTitle(R.string.permission_stroge_permissiontitle);
        // needDialog is true, so with a non-null dialogText the request carries both a dialog item
        // and a settings item.
        requestPermissionInternal(activity,callback,false, CommonPermissionSdkHelper.buildStoragePermissionRequest(true, dialogText));
    }

    /**
     * 选择相册的权限
     */
    public static void requestImageSelectPermission(@NonNull FragmentActivity activity, PermissionCallback callback) {
        // Same shape of dialog text as the download request, filled from the image-select content
        // and subtitle resources.
        PermissionDialogText dialogText = new PermissionDialogText();
        Application application = CommonUtil.getApplication();
        dialogText.title = ResourceUtils.getString(application, R.string.browser_pms_warning_title);
        dialogText.warningContent = buildWarningText(R.string.browser_pms_warning_title, R.string.permission_imgselect_warningcontent);
        dialogText.subTitle = buildSettingSubTitle(R.string.browser_pms_warning_title, R.string.permission_imgselect_settingsubTitle);
        dialogText.permissionTitle = buildSettingTitle(R.string.permission_stroge_permissiontitle);
        requestPermissionInternal(activity,callback,true, CommonPermissionSdkHelper.buildStoragePermissionRequest(true, dialogText));
    }

    /**
     * 照片的权限
     */
    public static void requestPhotosPermission(@NonNull FragmentActivity activity, PermissionCallback callback) {
        // Same shape of dialog text, filled from the photos content and subtitle resources.
        PermissionDialogText dialogText = new PermissionDialogText();
        Application application = CommonUtil.getApplication();
        dialogText.title = ResourceUtils.getString(application, R.string.browser_pms_warning_title);
        dialogText.warningContent = buildWarningText(R.string.browser_pms_warning_title, R.string.permission_photos_warningcontent);
        dialogText.subTitle = buildSettingSubTitle(R.string.browser_pms_warning_title, R.string.permission_photos_settingsubTitle);
        dialogText.permissionTitle = buildSettingTitle(R.string.permission_stroge_permissiontitle);
        requestPermissionInternal(activity,callback,true, CommonPermissionSdkHelper.buildStoragePermissionRequest(true, dialogText));
    }

    /**
     * 摄像头权限
     */
    public static void requestCameraPermission(@NonNull FragmentActivity activity, PermissionCallback callback) {
        // If the check fails the method returns without any callback, so the caller hears neither
        // success nor failure.
        if (!ContextUtils.checkActivity(activity)) {
            return;
        }
        // PermissionGroup.CAMERA is the set that gets checked; the camera request with its dialog
        // is shown only if that check reports something missing.
        requestPermissionFlow(activity,callback,PermissionGroup.CAMERA, buildCameraPermissionRequest(true));
    }

    /**
     * 定位权限
     *
     * @param activity  Activity
     */
    public static void requestLocationPermission(@NonNull FragmentActivity activity, boolean isForeign, PermissionCallback callback) {
        // Same silent early return as the camera request when the activity check fails.
        if (!ContextUtils.checkActivity(activity)) {
            return;
        }
        // isForeign is passed on as needDialog, so with isForeign false the location request
        // carries no dialog or settings item.
        requestPermissionFlow(activity,callback,PermissionGroup.LOCATION, buildLocationPermissionRequest(isForeign));
    }

    /**
     * 录音权限
     *
     * @param activity  当前activity
     */
    public static void requestRecordAudioPermission(@NonNull FragmentActivity activity, PermissionCallback callback) {
        if (!ContextUtils.checkActivity(activity)) {
            return;
        }
        // Only RECORD_AUDIO is checked, matching the single permissionName set by
        // buildAudioPermissionRequest.
        requestPermissionFlow(activity,callback,new String[]{Manifest.permission.RECORD_AUDIO}, buildAudioPermissionRequest(true));
    }

    /**
     * 保存权限
     */
    public static void requestSavePermission(@NonNull FragmentActivity activity, PermissionCallback callback) {
        // Same shape of dialog text, filled from the save content and subtitle resources.
        PermissionDialogText dialogText = new PermissionDialogText();
        Application application = CommonUtil.getApplication();
        dialogText.title = ResourceUtils.getString(application, R.string.browser_pms_warning_title);
        dialogText.warningContent = buildWarningText(R.string.browser_pms_warning_title, R.string.permission_save_strogeconfig_warningcontent);
        dialogText.subTitle = buildSettingSubTitle(R.string.browser_pms_warning_title, R.string.permission_save_strogeconfig_settingsubTitle);
        dialogText.permissionTitle = buildSettingTitle(R.string.permission_stroge_permissiontitle);
        requestPermissionInternal(activity, callback, true,CommonPermissionSdkHelper.buildStoragePermissionRequest(true, dialogText));
    }

    /**
     * 视频查看权限
     */
    public static void requestPlayVideoPermission(@NonNull FragmentActivity activity, PermissionCallback callback) {
        // Same shape of dialog text, filled from the play-video content and subtitle resources.
        PermissionDialogText dialogText = new PermissionDialogText();
        Application application = CommonUtil.getApplication();
        dialogText.title = ResourceUtils.getString(application, R.string.browser_pms_warning_title);
        dialogText.warningContent = buildWarningText(R.string.browser_pms_warning_title, R.string.permission_playvideo_strogeconfig_warningcontent);
        dialogText.subTitle = buildSettingSubTitle(R.string.browser_pms_warning_title, R.string.permission_playvideo_strogeconfig_settingsubTitle);
        dialogText.permissionTitle = buildSettingTitle(R.string.permission_stroge_permissiontitle);
        requestPermissionInternal(activity,callback,false, CommonPermissionSdkHelper.buildStoragePermissionRequest(true, dialogText));
    }

    /**
     * 存储权限
     * 用于未分类的存储权限
     */
    public static void requestPermissionInternal(@NonNull FragmentActivity activity, PermissionCallback callback, boolean isEnsurePotsPermission, PermissionRequest request) {
        // A null request ends the call with no callback; the storage entry points in this class
        // always pass a non-null request.
        if (request == null) {
            return;
        }
        if (!ContextUtils.checkActivity(activity)) {
            return;
        }
        // The pre-check always uses PermissionGroup.STORAGE, so the request's own permissions do
        // not decide whether it is shown.
        requestPermissionFlow(activity,callback,PermissionGroup.STORAGE, request);
    }

    /**
     * 权限请求前的权限检测
     */
    public static void requestPermissionFlow(@NonNull FragmentActivity activity, PermissionCallback callback, String[] permissions,PermissionRequest request){
        // Checked again here because this public method can be called directly; on failure nothing
        // is reported.
        if (!ContextUtils.checkActivity(activity)) {
            return;
        }
        //先检测权限，未授权时再申请
        CommonPermissionSdkHelper.checkPermissions(permissions, new PermissionResultCallback() {
            @Override
            public void hasPermission() {
                if(callback!=null){
                    //权限判断成功
                    callback.onPermissionSuccess();
                }
            }

            @Override
            public void noPermission(List<String> deniedList, List<String> grantedList) {
                // The whole prepared request is handed to the manager; the denied and granted
                // lists do not narrow it.
                EPermissionManager.requestPermissionsInternal(activity, new IPermissionCallback() {
                    @Override
                    public void onRequestPermissionResult(PermissionRequest[] permissionRequests, PermissionRequest[] permissionRequests1, boolean isAllGranted) {
                        if(callback!=null ){
                            // Only the second result array decides the outcome, and isAllGranted
                            // is not consulted. For example, one entry in that array reports
                            // failure, while null or an empty array reports success.
                            if(permissionRequests1!=null&&permissionRequests1.length>0){
                                //有权限申请失败的
                                callback.onPermissionFail();
                            }else{
                                callback.onPermissionSuccess();
                            }
                        }
                    }
                }, request);
            }
        });
    }

    /**
     * 权限管理初始化
     */
    public static void initPermissionSdk(Application initContext) {
        // Both settings are applied before init receives the application.
        BrowserLogger.debug("initBrowser", "init EPermission");
        {
            EPermissionManager.setDebugEnabled(false);
            //设置手动触发弹窗标记
            EPermissionManager.setAutoRequestEnabled(false);
            //初始化权限弹窗
            EPermissionManager.init(initContext);

        }
    }

    /**
     * 构建存储权限配置信息
     *
     * @param needDialog 是否使用默认的弹窗
     * @param dialogText 自定义弹窗描述
     */
    public static PermissionRequest buildStoragePermissionRequest(boolean needDialog, PermissionDialogText dialogText) {
        // With needDialog false the request holds only the storage permissions and flags. With
        // needDialog true but a null dialogText, both items stay unset while needDialog remains
        // true.
        PermissionRequest request = new PermissionRequest();
        request.permissions = CommonPermissionSdkHelper.storagePermissions;
        request.autoRequest = false;
        request.needDialog = needDialog;

        if (needDialog) {
            if (dialogText != null) {
                // In the dialog item, warningContent becomes the description and title becomes the
                // subTitle. The settings item below takes permissionTitle as its description and
                // subTitle as its subTitle.
                PermissionRequestItem dialog = new PermissionRequestItem();
                Application context = CommonUtil.getApplication();
                dialog.icon = ResourceUtils.getDrawable(context, R.drawable.browser_pms_bg_stroage);
                dialog.description = dialogText.warningContent;
                dialog.subTitle = dialogText.title;
                dialog.textColor = ResourceUtils.getColor(context, R.color.A01);
                request.dialogItem = dialog;

                // Uses the same icon and colour resources as the dialog item, looked up again from
                // the application.
                PermissionRequestItem settingItem = new PermissionRequestItem();
                Application context2 = CommonUtil.getApplication();
                settingItem.icon = ResourceUtils.getDrawable(context2, R.drawable.browser_pms_bg_stroage);
                settingItem.description = dialogText.permissionTitle;
                settingItem.subTitle = dialogText.subTitle;
                settingItem.textColor = ResourceUtils.getColor(context2, R.color.A01);
                request.settingItem = settingItem;
            }
        }
        return request;
    }

    /**
     * 构建定位权限配置信息
     */
    public static PermissionRequest buildLocationPermissionRequest(boolean needDialog) {
        // Unlike the storage builder, this sets a single permissionName and reads the dialog title
        // and description straight from resources. Only the settings description is formatted,
        // through buildSettingTitle.
        PermissionRequest request = new PermissionRequest();
        request.permissionName = Manifest.permission.ACCESS_FINE_LOCATION;
        request.needDialog = needDialog;
        request.autoRequest = false;
        if (needDialog) {
            PermissionRequestItem dialog = new PermissionRequestItem();
            Application context = CommonUtil.getApplication();
            dialog.icon = ResourceUtils.getDrawable(context, R.drawable.pms_bg_location);
            dialog.title = ResourceUtils.getString(context, R.string.permission_locationconfig_warningtitle);
            dialog.description = ResourceUtils.getString(context, R.string.permission_locationconfig_warningcontent);
            dialog.textColor = ResourceUtils.getColor(context, R.color.A01);
            request.dialogItem = dialog;

            // Unlike the storage settings item, this one gets no icon.
            PermissionRequestItem settingItem = new PermissionRequestItem();
            Application context2 = CommonUtil.getApplication();
            settingItem.description = buildSettingTitle(R.string.permission_location_permissiontitle);
            settingItem.subTitle = ResourceUtils.getString(context2, R.string.permission_locationconfig_settingsubTitle);
            settingItem.textColor = ResourceUtils.getColor(context2, R.color.A01);
            request.settingItem = settingItem;
        }
        return request;
    }

    /**
     * 构建录音权限配置信息
     */
    public static PermissionRequest buildAudioPermissionRequest(boolean needDialog) {
        // Same structure as the location builder, using the audio resources.
        PermissionRequest request = new PermissionRequest();
        request.permissionName = Manifest.permission.RECORD_AUDIO;
        request.needDialog = needDialog;
        request.autoRequest = false;
        if (needDialog) {
            PermissionRequestItem dialog = new PermissionRequestItem();
            Application context = CommonUtil.getApplication();
            dialog.icon = ResourceUtils.getDrawable(context, R.drawable.pms_bg_audio);
            dialog.title = ResourceUtils.getString(context, R.string.permission_audioconfig_warningtitle);
            dialog.description = ResourceUtils.getString(context, R.string.permission_audioconfig_warningcontent);
            dialog.textColor = ResourceUtils.getColor(context, R.color.A01);
            request.dialogItem = dialog;

            PermissionRequestItem settingItem = new PermissionRequestItem();
            Application context2 = CommonUtil.getApplication();
            settingItem.description = buildSettingTitle(R.string.permission_audio_permissiontitle);
            settingItem.subTitle = ResourceUtils.getString(context2, R.string.permission_audioconfig_settingsubTitle);
            settingItem.textColor = ResourceUtils.getColor(context2, R.color.A01);
            request.settingItem = settingItem;
        }
        return request;
    }

    /**
     * 构建摄像头权限配置信息
     */
    public static PermissionRequest buildCameraPermissionRequest(boolean needDialog) {
        // Same structure as the location builder, using the camera resources.
        PermissionRequest request = new PermissionRequest();
        request.permissionName = Manifest.permission.CAMERA;
        request.needDialog = needDialog;
        request.autoRequest = false;
        if (needDialog) {
            PermissionRequestItem dialog = new PermissionRequestItem();
            Application context = CommonUtil.getApplication();
            dialog.icon = ResourceUtils.getDrawable(context, R.drawable.pms_bg_camera);
            dialog.title = ResourceUtils.getString(context, R.string.permission_cameraconfig_warningtitle);
            dialog.description = ResourceUtils.getString(context, R.string.permission_cameraconfig_warningcontent);
            dialog.textColor = ResourceUtils.getColor(context, R.color.A01);
            request.dialogItem = dialog;
            PermissionRequestItem settingItem = new PermissionRequestItem();
            Application context2 = CommonUtil.getApplication();
            settingItem.description = buildSettingTitle(R.string.permission_camera_permissiontitle);
            settingItem.subTitle = ResourceUtils.getString(context2, R.string.permission_cameraconfig_settingsubTitle);
            settingItem.textColor = ResourceUtils.getColor(context2, R.color.A01);
            request.settingItem = settingItem;
        }
        return request;
    }

    /**
     * 构建权限弹窗的描述信息
     */
    public static String buildWarningText(int titleRes, int contentRes) {
        // A non-positive title id returns "" without reading contentRes. A non-positive content id
        // only blanks the content slot: a valid titleRes with contentRes 0 gives the common
        // warning format filled with the title and "".
        if (titleRes <= 0) {
            return "";
        }
        String content = "";
        if (contentRes > 0) {
            content = CommonUtil.getApplication().getResources().getString(contentRes);
        }
        String title = CommonUtil.getApplication().getResources().getString(titleRes);
        // The common format receives two arguments in order: title, then content.
        return CommonUtil.getApplication().getResources().getString(R.string.permission_common_strogeconfig_warningcontent, title, content);
    }

    /**
     * 构建前往设置页开启权限的描述
     */
    public static String buildSettingTitle(int subTitleRes) {
        // A non-positive id gives "". Otherwise the app name and the resolved string fill, in that
        // order, the two slots of the common go-to-settings format.
        if (subTitleRes <= 0) {
            return "";
        }
        String appName = AppInfoHelper.getAppName(CommonUtil.getApplication());
        String subTitle = CommonUtil.getApplication().getResources().getString(subTitleRes);
        return CommonUtil.getApplication().getResources().getString(R.string.permission_common_go_settingcontent, appName, subTitle);
    }

    /**
     * 构建前往设置页开启权限的描述
     */
    public static String buildSettingSubTitle(int titleRes, int subTitleRes) {
        // Both ids must be positive, or "" is returned. The result formats app name, title and
        // subtitle, in that order.
        if (titleRes <= 0 || subTitleRes <= 0) {
            return "";
        }
        String appName = AppInfoHelper.getAppName(CommonUtil.getApplication());
        String title = CommonUtil.getApplication().getResources().getString(titleRes);
        String subTitle = CommonUtil.getApplication().getResources().getString(subTitleRes);
        return CommonUtil.getApplication().getResources().getString(R.string.permission_common_strogeconfig_settingsubTitle, appName, title, subTitle);
    }

    /**
     * Carries only the single permission name and autoRequest false, with no dialog or settings
     * item.
     */
    public static PermissionRequest buildPhoneStatePermissionRequest() {
        PermissionRequest request = new PermissionRequest();
        request.permissionName = Manifest.permission.READ_PHONE_STATE;
        request.autoRequest = false;
        return request;
    }


    /**
     * 需用到手机状态权限
     */
    public static void requestWithPhoneStateCheck(FragmentActivity activity, PermissionCallback callback, boolean needPhoneStatePermission) {
        // With the flag false nothing is requested; requestPhoneStateIfNeeded reports success
        // right away to a non-null callback.
        if (!needPhoneStatePermission) {
            requestPhoneStateIfNeeded(activity, callback, false);
            return;
        }
        // The shared phoneStateRequests go through requestWithCallback first. Only when all are
        // granted does the flow continue into requestPhoneStateIfNeeded, which checks
        // READ_PHONE_STATE again and may request it through requestPermissionFlow.
        EPermissionManager.requestWithCallback(activity, new IPermissionCallback() {
            @Override
            public void onRequestPermissionResult(PermissionRequest[] permissionRequests, PermissionRequest[] permissionRequests1, boolean isAllGranted) {
                if (isAllGranted) {
                    requestPhoneStateIfNeeded(activity, callback, needPhoneStatePermission);
                } else {
                    // In this branch isAllGranted is false, so a non-null callback receives
                    // onPermissionFail.
                    if(callback!=null){
                        if (isAllGranted) {
                            //权限判断成功
                            callback.onPermissionSuccess();
                        } else {
                            //权限判断失败
                            callback.onPermissionFail();
                        }
                    }
                }
            }

        }, phoneStateRequests);
    }
    /**
     * With the flag set, a fresh phone-state request is built for each call instead of reusing
     * phoneStateRequests.
     */
    private static void requestPhoneStateIfNeeded(FragmentActivity activity, PermissionCallback callback, boolean needPhoneStatePermission) {
        if (needPhoneStatePermission) {
            PermissionRequest buildPhoneStatePermissionRequest = buildPhoneStatePermissionRequest();
            requestPermissionFlow(activity,callback,new String[]{(Manifest.permission.READ_PHONE_STATE)},buildPhoneStatePermissionRequest);
            return;
        }
        if(callback!=null){
            //权限判断成功
            callback.onPermissionSuccess();
        }
    }

    private static PermissionRequest transformPermissionRequest(PermissionRequest request) {
        return null;
    }

    private static PermissionRequest filterPermissionRequest(PermissionRequest request) {
        return null;
    }

    /**
     * 检测权限
     */
    public static void checkPermissions(String[] permissions, PermissionResultCallback callback) {
        // A null argument returns without any callback, which leaves a caller of
        // requestPermissionFlow without a result.
        if (permissions == null || callback == null) {
            return;
        }
        // The state check runs against the application, not the activity passed to the request
        // methods.
        EPermissionManager.checkPermissionState(CommonUtil.getApplication(), new IPermissionCheckCallback() {
            @Override
            public void onCheckResult(String[] noNeedPermission, String[] needPermission) {
                // A null or empty needPermission array counts as all granted. For example,
                // needPermission holding one storage name goes to noPermission with that single
                // name.
                if (needPermission == null || needPermission.length <= 0) {
                    //权限已开启
                    callback.hasPermission();
                } else {
                    // The granted list is null when noNeedPermission is null. Arrays.asList gives
                    // fixed-size lists, so receivers cannot add or remove entries.
                    List<String> stringList = noNeedPermission == null ? null : Arrays.asList(noNeedPermission);
                    callback.noPermission(Arrays.asList(needPermission), stringList);
                }
            }
        }, permissions);
    }

    /**
     * Two-outcome result of checkPermissions. deniedList is never null or empty when noPermission
     * runs, but grantedList may be null.
     */
    public interface PermissionResultCallback{
        void hasPermission();
        void noPermission(List<String> deniedList, List<String> grantedList);
    }
 }
