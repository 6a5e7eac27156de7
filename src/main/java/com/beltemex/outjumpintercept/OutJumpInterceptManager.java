package com.beltemex.outjumpintercept;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.alneria.util.ToastUtils;
import com.alneria.util.CommonLogger;
import com.zensanor.commonlib.CommonUtil;
import com.zensanor.commonlib.utils.ContextUtils;
import com.zensanor.commonlib.utils.FileUtil;
import com.zensanor.commonlib.utils.PackageUtil;
import com.seltarel.light2345.baseservice.config.AppConfig;
import com.seltarel.light2345.baseservice.statistics.Statistics;
import com.seltarel.light2345.baseservice.utils.JsonUtils;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.beltemex.absservice.R;
import com.beltemex.absservice.service.UserService;
import com.seltarel.light2345.baseservice.jumpintercept.bean.BlockWhiteListEntity;
import com.seltarel.light2345.baseservice.jumpintercept.bean.BlockWhiteListItemEntity;
import com.beltemex.jumpintercept.dialog.IOutJumpInterceptListener;
import com.beltemex.jumpintercept.dialog.InterceptDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 外跳拦截管理器
 */
public class OutJumpInterceptManager {
    private static final String LOG_TAG = "OutJumpInterceptManager";
    /**
     * Package name that ensurePlanetPackageInList adds to the package whitelist whenever it runs.
     */
    private static final String PLANET_PACKAGE_NAME = "com.seltarel.light2345";
    /**
     * Stays null only if both the cache and the bundled asset give empty JSON, or if loading
     * throws before the planet package is added.
     */
    private BlockWhiteListEntity blockWhiteList;

    // 判断外跳是否需要拦截
    public boolean shouldIntercept(Context context, String currentUrl, String targetUrl) {
        // 1.targetUrl是否为空
        if (TextUtils.isEmpty(targetUrl) || !ContextUtils.checkContext(context)) {
            return false;
        }

        // yy:// 协议不拦截
        if (targetUrl.startsWith("yy://")) {
            return false;
        }

        // 2.targetUrl是否为有效的URL
        if (URLUtil.isValidUrl(targetUrl)) {
            return false;
        }

        return interceptUrl(context, currentUrl, targetUrl);
    }

    /**
     * Runs once, when InstanceHolder is first loaded.
     */
    private OutJumpInterceptManager() {
        loadWhiteList();
    }

    public static OutJumpInterceptManager getInstance() {
        return InstanceHolder.instance;
    }

    public boolean interceptOutJump(Context context, String currentUrl, String targetUrl) {
        return shouldIntercept(context, currentUrl, targetUrl);
    }

    private boolean interceptUrl(Context context, String currentUrl, String targetUrl) {
        if (TextUtils.isEmpty(targetUrl) || !ContextUtils.checkContext(context)) {
            return false;
        }

        CommonLogger.logDebugWithTag(LOG_TAG, "target url is " + targetUrl);
        return matchUrlWhiteList(context, currentUrl, targetUrl);
    }

    private boolean matchUrlWhiteList(Context context, String currentUrl, String targetUrl) {
        if (TextUtils.isEmpty(targetUrl) || !ContextUtils.checkContext(context)) {
            return false;
        }

        // Uses the first activity the package manager resolves; if no installed app handles the
        // URL, nothing is intercepted.
        ResolveInfo resolveInfo = queryResolveInfo(targetUrl);
        if (null == resolveInfo) {
            CommonLogger.logDebugWithTag(LOG_TAG, "目标app未安装");
            return false;
        }

        CommonLogger.logDebugWithTag(LOG_TAG, "目标app已安装");
        // Without a current page URL, the URL whitelist cannot apply, so only the package
        // whitelist is checked.
        if (TextUtils.isEmpty(currentUrl)) {
            CommonLogger.logDebugWithTag(LOG_TAG, "无原始Url，直接匹配包名");
            return matchPackageWhiteList(context, targetUrl, resolveInfo);
        }

        if (blockWhiteList == null || blockWhiteList.getUrlList() == null) {
            CommonLogger.logDebugWithTag(LOG_TAG, "未匹配到原始Url，开始匹配包名");
            return matchPackageWhiteList(context, targetUrl, resolveInfo);
        }

        // The first URL entry that matches decides the outcome; later entries are not checked.
        for (BlockWhiteListItemEntity entity : blockWhiteList.getUrlList()) {
            if (entity == null) {
                continue;
            }

            if (entity.isContentMatch(currentUrl)) {
                CommonLogger.logDebugWithTag(LOG_TAG, "当前页url匹配到服务端下发的url白名单：" + entity.getMatchContent());
                reportWhiteListHit("mzbmd", "", "cg", entity.getWhiteId());
                String appTip = resolveInfo.activityInfo.packageName;
                if (TextUtils.isEmpty(appTip)) {
                    return false;
                }

                // An ask entry hands the jump to the confirm dialog and returns true; otherwise
                // only a toast is shown and false lets the jump continue.
                if (entity.isAskForIntercept()) {
                    showInterceptDialog(context, appTip, targetUrl, entity.getWhiteId());
                    return true;
                } else {
                    jumpDirectly(context, appTip, entity.getWhiteId());
                    return false;
                }
            }
        }


        CommonLogger.logDebugWithTag(LOG_TAG, "未匹配到原始Url，开始匹配包名");
        return matchPackageWhiteList(context, targetUrl, resolveInfo);
    }

    /**
     * Sends a statistics event in module "wtlj" whose sid is the user id, "+", and the whitelist
     * id; for example, whitelist id 12 gives a sid ending in "+12".
     */
    private void reportWhiteListHit(String page, String location, String event, int whiteId) {
        HashMap<String, String> hashMap = new HashMap<>();
        String whiteIdStr = String.valueOf(whiteId);
        hashMap.put("whitelistid", whiteIdStr);

        Statistics.create()
                .module("wtlj")
                .page(page)
                .location(location)
                .sid(UserService.getInstance().getUserId() + "+" + whiteIdStr)
                .event(event)
                .extendProp(hashMap)
                .send();
    }

    /**
     * Only reports and shows the "opening" toast; it does not start an activity itself.
     */
    private void jumpDirectly(Context context, String appTip, int whiteId) {
        if (!ContextUtils.checkContext(context) || TextUtils.isEmpty(appTip)) {
            return;
        }

        CommonLogger.logDebugWithTag(LOG_TAG, "无需弹窗，直接跳转");
        String appName = PackageUtil.getAppName(context, appTip);
        reportWhiteListHit("wttoast", "", "bg", whiteId);
        ToastUtils.showToast(context, context.getString(R.string.out_jump_intercept_opening, appName));
    }

    private boolean matchPackageWhiteList(Context context, String targetUrl, ResolveInfo resolveInfo) {
        if (TextUtils.isEmpty(targetUrl)) {
            return false;
        }

        if (null == resolveInfo) {
            return false;
        }

        String appTip = resolveInfo.activityInfo.packageName;
        if (TextUtils.isEmpty(appTip)) {
            return false;
        }

        // With no package list, every resolved package is reported as a default interception
        // ("mrlj") and held back.
        if (blockWhiteList == null || blockWhiteList.getPkgNameList() == null) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("interceptpackage", appTip);
            Statistics.create().module("wtlj").page("mrlj")
                    .sid(UserService.getInstance().getUserId() + "+" + appTip)
                    .extendProp(hashMap)
                    .event("cg").send();
            CommonLogger.logDebugWithTag(LOG_TAG, "未匹配到包名");
            return true;
        }

        for (BlockWhiteListItemEntity entity : blockWhiteList.getPkgNameList()) {
            if (entity == null) {
                continue;
            }

            if (entity.isContentMatch(appTip)) {
                CommonLogger.logDebugWithTag(LOG_TAG, "外跳url对应的包名命中了服务端下发的包名白名单：" + entity.getMatchContent());
                reportWhiteListHit("mzbmd", "", "cg", entity.getWhiteId());
                if (entity.isAskForIntercept()) {
                    showInterceptDialog(context, appTip, targetUrl, entity.getWhiteId());
                    return true;
                } else {
                    jumpDirectly(context, appTip, entity.getWhiteId());
                    return false;
                }
            }
        }

        // No entry matched the package, so it falls back to the same default interception report
        // and returns true.
        HashMap<String, String> hashMap = new HashMap<>();

        hashMap.put("interceptpackage", appTip);
        Statistics.create().module("wtlj").page("mrlj")
                .sid(UserService.getInstance().getUserId() + "+" + appTip)
                .extendProp(hashMap)
                .event("cg")
                .send();
        CommonLogger.logDebugWithTag(LOG_TAG, "未匹配到包名");

        return true;
    }

    /**
     * Prefers the JSON cached by updateWhiteList and falls back to the bundled default file.
     * ensurePlanetPackageInList runs before the null check, so JSON that parses to null still
     * leaves an entity holding the planet package.
     */
    private void loadWhiteList() {
        try {
            String json = PopNewsCacheUtil.getString("key_block_white_list", "");
            // 无缓存的话去拿内置
            if (TextUtils.isEmpty(json)) {
                json = FileUtil.readJsonFile(CommonUtil.getApplication(), "default_out_jump_intercept.json");
            }

            if (TextUtils.isEmpty(json)) {
                return;
            }

            blockWhiteList = JsonUtils.fromJson(json, BlockWhiteListEntity.class);
            ensurePlanetPackageInList();
            if (blockWhiteList == null) {
                return;
            }

            CommonLogger.logDebugWithTag(LOG_TAG, "init finish，block white list is: " + blockWhiteList.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ensurePlanetPackageInList runs before the entity is serialized, so the cached JSON is
     * written only after the planet entry check. A null argument leaves the current list and the
     * cache unchanged.
     */
    public void updateWhiteList(BlockWhiteListEntity whiteList) {
        if (null == whiteList) {
            return;
        }
        this.blockWhiteList = whiteList;
        ensurePlanetPackageInList(); // 确保白名单中包含星球包名
        PopNewsCacheUtil.putString("key_block_white_list", JsonUtils.toJsonOrNull(whiteList));
        if (AppConfig.IS_DEBUG && blockWhiteList != null) {
            CommonLogger.logDebugWithTag(LOG_TAG, "block white list config is: " + blockWhiteList.toString());
        }
    }

    /**
     * Parses the target as an intent URI; a parse failure or no matching activity gives null.
     */
    private ResolveInfo queryResolveInfo(String targetUrl) {
        try {
            PackageManager packageManager = CommonUtil.getApplication().getPackageManager();
            Intent intent = Intent.parseUri(targetUrl, Intent.URI_INTENT_SCHEME);
            List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, 0);
            if (resolveInfoList == null || resolveInfoList.size() == 0) {
                return null;
            }
            return resolveInfoList.get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Shows a confirm dialog named after the target app. Confirm reports the click, then launches
     * the target as a browsable intent with FLAG_ACTIVITY_NEW_TASK so a non-activity context can
     * start it. Cancel only reports.
     */
    private void showInterceptDialog(Context context, String appTip, final String targetUrl, final int whiteId) {
        if (!ContextUtils.checkContext(context) || TextUtils.isEmpty(appTip)) {
            return;
        }

        final String appName = PackageUtil.getAppName(context, appTip);
        final InterceptDialog dialog = InterceptDialog.create(context).setAppName(appName).setListener(
                new IOutJumpInterceptListener() {
                    @Override
                    public void onClick() {
                        reportWhiteListHit("wtxwtc", "qdan", "dj", whiteId);
                        try {
                            Intent intent = Intent.parseUri(targetUrl, Intent.URI_INTENT_SCHEME);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            reportWhiteListHit("wttoast", "", "bg", whiteId);
                            ToastUtils.showToast(context, context.getString(R.string.out_jump_intercept_opening, appName));
                            context.startActivity(intent);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancel() {
                        reportWhiteListHit("wtxwtc", "qxan", "dj", whiteId);
                    }
                });
        dialog.show();
        CommonLogger.logDebugWithTag(LOG_TAG, "show intercept dialog");
        // The dialog exposure event is sent after show() is called.
        reportWhiteListHit("wtxwtc", "", "bg", whiteId);
    }

    /**
     * 确保列表中存在星球包名
     */
    private void ensurePlanetPackageInList() {
        if (blockWhiteList == null) {
            blockWhiteList = new BlockWhiteListEntity();
        }

        // A missing package list is replaced by a new list that holds only the planet package.
        if (blockWhiteList.getPkgNameList() == null) {
            List<BlockWhiteListItemEntity> pkgList = new ArrayList<>();
            pkgList.add(new BlockWhiteListItemEntity(PLANET_PACKAGE_NAME));
            blockWhiteList.setPkgNameList(pkgList);
            return;
        }

        if (blockWhiteList == null || blockWhiteList.getPkgNameList() == null) {
            return;
        }

        // 遍历查找是否已存在星球包名
        for (BlockWhiteListItemEntity entity : blockWhiteList.getPkgNameList()) {
            if (entity != null && PLANET_PACKAGE_NAME.equals(entity.getMatchContent())) {
                return; // 已存在，直接返回
            }
        }

        // 不存在时添加星球包名
        blockWhiteList.getPkgNameList().add(new BlockWhiteListItemEntity(PLANET_PACKAGE_NAME));
    }

    /**
     * Holder-class idiom: the JVM creates the instance lazily and once, on first access to
     * getInstance.
     */
    private static class InstanceHolder {
        private static OutJumpInterceptManager instance = new OutJumpInterceptManager();
    }
}
