/*
 * Builds analytics batches and posts them by one of two encodings. Both methods attach a fresh
 * device and app header, fill in group IDs, and serialise the batch to JSON. If serialisation or
 * encoding fails, they log and send an error event instead. sendReports embeds the JSON in host
 * info, encodes it, and posts it with common params to the big-data path. uploadBatch appends the
 * project name, encodes with the app key, signs the payload, and posts to REPORT_URL. Each request
 * subscribes on IO, so the methods return before any response arrives.
 */
package com.beltemex.report;

import com.zensanor.commonlib.utils.PackageUtil;
import android.app.Application;
import android.text.TextUtils;

import com.alneria.http.ThreadSchedulers;
import com.alneria.util.CommonLogger;
import com.zensanor.commonlib.utils.MD5;
import com.alneria.util.TelecomUtil;
import com.zensanor.commonlib.CommonUtil;
import com.zensanor.commonlib.utils.NetworkUtils;
import com.seltarel.light2345.baseservice.device.DeviceIdentity;
import com.seltarel.light2345.baseservice.config.ApiHost;
import com.seltarel.light2345.baseservice.device.DeviceInfo;
import com.seltarel.light2345.baseservice.utils.JsonUtils;
import com.beltemex.R;
import com.beltemex.absservice.env.EnvSwitchManager;
import com.beltemex.absservice.http.news.NewsApiCreator;
import com.beltemex.absservice.http.news.BaseRequestParams;
import com.beltemex.absservice.http.news.BigDataPaths;
import com.beltemex.absservice.http.news.NewsRequestParams;
import com.beltemex.absservice.http.news.ReportCallback;
import com.beltemex.absservice.http.news.NonMap;
import com.beltemex.absservice.news.NewsAnalytics;
import com.beltemex.absservice.service.UserService;
import com.beltemex.absservice.utils.AppInfoUtil;
import com.beltemex.absservice.utils.PayloadEncoder;
import com.beltemex.report.api.ReportService;
import com.beltemex.report.config.WlbConfig;
import com.beltemex.report.model.NewsReportModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ReportUploader {
    private static final String TELECOM_KEY = "commonTelecom";
    private static final String NET_TYPE_KEY = "commonNt";
    /**
     * Resolved once when the class initialises, so later host or environment switches do not
     * change it.
     */
    public static final String REPORT_URL = EnvSwitchManager.INSTANCE.resolveQkkHost(ApiHost.Holder.getHost() + "/index.php?action=clickDataV3");
    /**
     * The service proxy is also created once, at class initialisation, and shared by all calls.
     */
    private static final ReportService reportService = NewsApiCreator.getInstance().create(ReportService.class);

    public static void sendReports(List<NewsReportModel.ReportData> datas) {
        if (datas == null || datas.isEmpty()) {
            return;
        }
        NewsReportModel NewsReportModel = new NewsReportModel();
        NewsReportModel.header = buildHeader();
        for (NewsReportModel.ReportData data : datas) {
            if (data != null) {
                // Overwrites every groupId with the default, whereas uploadBatch fills only empty
                // ones.
                data.groupId = ReportUtil.DEFAULT_GROUP_ID;
            }
        }
        NewsReportModel.datas = datas;
        String datasJson;
        // Common parameters plus network type and carrier are sent beside the encoded payload.
        Map<String, String> params = new NonMap<>(BaseRequestParams.getCommonParams());
        params.put(NET_TYPE_KEY, String.valueOf(NetworkUtils.getNetworkType(CommonUtil.getApplication())));
        params.put(TELECOM_KEY, String.valueOf(TelecomUtil.getOperator()));
        JSONObject hostInfo = BaseRequestParams.buildHostInfo();
        try {
            datasJson = JsonUtils.toJsonOrNull(NewsReportModel);
        } catch (Exception e) {
            //Gson 转换异常的情况处理埋点。
            NewsAnalytics.onEvent("deve_report_data_error");
            reportService.reportDataToServer(NewsRequestParams.buildSimpleEventLog("deve_report_data_error", null, e.getMessage())).compose(ThreadSchedulers.subscribeOnIo()).subscribe(new ReportCallback());
            CommonLogger.logInfo("数据上报Gson data转换失败");
            return;
        }
        // Reached when serialisation returns null or empty text without throwing.
        if (TextUtils.isEmpty(datasJson)) {
            //Gson加密异常的情况处理埋点。
            NewsAnalytics.onEvent("deve_report_data_encrypt_error");
            reportService.reportDataToServer(NewsRequestParams.buildCallbackEventLog("deve_report_data_encrypt_error")).compose(ThreadSchedulers.subscribeOnIo()).subscribe(new ReportCallback());
            CommonLogger.logInfo("数据上报data加密失败");
            return;
        }
        String datasEncrypted;
        try {
            // The batch JSON is placed under "action" inside the host info, and the whole object
            // is encoded.
            hostInfo.put("action", datasJson != null ? datasJson : "");
            CommonLogger.logDebugWithTag("bigDataReport",datasJson);
            datasEncrypted = PayloadEncoder.encode(hostInfo.toString());
            params.put("data",datasEncrypted);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        reportService.reportDataToBigData(BigDataPaths.BIG_DATA_PATH, params).compose(ThreadSchedulers.subscribeOnIo()).subscribe(new ReportCallback());
    }



    private static NewsReportModel.ReportHeader buildHeader() {
        // Built anew for each batch, so identity and user fields reflect their values at send
        // time.
        NewsReportModel.ReportHeader header = new NewsReportModel.ReportHeader();
        NewsReportModel.ReportLocalId localId = new NewsReportModel.ReportLocalId();
        Application app = CommonUtil.getApplication();
        localId.imei = DeviceIdentity.getImei(app);
        localId.imsi = DeviceIdentity.getImsi(app);
        localId.wmac = DeviceIdentity.getMac(app);
        header.localId = localId;
        header.os = "android";
        header.osVersion = android.os.Build.VERSION.RELEASE;
        header.packageName = CommonUtil.getApplication().getPackageName();
        header.channelHeader = AppInfoUtil.getChannel(CommonUtil.getApplication());
        header.appVersion = PackageUtil.getVersionName();
        header.appVersionCode = String.valueOf(PackageUtil.getVersionCode());
        // The SDK version name and code are fixed in code, and both must be changed together.
        header.sdkVersion = "3.8.0";
        header.sdkVersionCode = 30800;
        header.sdkChannel = AppInfoUtil.getChannel(CommonUtil.getApplication());
        header.passid = UserService.getInstance().getPassId();
        header.uid = DeviceIdentity.getUid(app);
        header.model = DeviceInfo.getModel();
        header.brand = DeviceInfo.getBrand();
        // Stays 0 if the app key resource is not a whole number.
        int appId = 0;
        try {
            appId = Integer.parseInt(app.getString(R.string.new_sdk_app_key));
        } catch (Exception ignored) {
        }
        header.appId = appId;
        header.osSdkInt = String.valueOf(android.os.Build.VERSION.SDK_INT);
        return header;
    }


    /**
     * Package-visible entry used by ReportManager for the news queue and for uploadAsync.
     */
    protected static void uploadBatch(List<NewsReportModel.ReportData> datas) {
        if (datas == null || datas.isEmpty()) {
            return;
        }
        NewsReportModel NewsReportModel = new NewsReportModel();
        NewsReportModel.header = buildHeader();
        for (NewsReportModel.ReportData data : datas) {
            // Only null or empty groupIds are replaced; non-null items that already have one are
            // kept.
            if (data != null && TextUtils.isEmpty(data.groupId)) {
                data.groupId = ReportUtil.DEFAULT_GROUP_ID;
            }
        }
        NewsReportModel.datas = datas;

        String dataJson;
        String dataEncrypted,postJson;
        String signJson="";
        Map<String, String> params = new HashMap<>();
        try {
            dataJson = JsonUtils.toJsonOrNull(NewsReportModel);
            CommonLogger.logDebugWithTag("bigDataReport",dataJson);
            // Example: with JSON "{}", project "p", module "m" and key "k", postJson is "{}p" and
            // the sign is the MD5 of "{}pmk".
            postJson = dataJson+ WlbConfig.projectName;
            signJson = MD5.getMd5(dataJson+ WlbConfig.projectName+ WlbConfig.module+ WlbConfig.appKey);
        } catch (Exception e) {
            //Gson 转换异常的情况处理埋点。
            NewsAnalytics.onEvent("deve_report_data_error");
            reportService.reportDataToServer(NewsRequestParams.buildSimpleEventLog("deve_report_data_error", null,
                    e.getMessage())).compose(ThreadSchedulers.subscribeOnIo()).subscribe(new ReportCallback());
            CommonLogger.logInfo("数据上报Gson data转换失败");
            return;
        }
        // Encoding uses the same app key that the signature covers.
        dataEncrypted = PayloadEncoder.encodeWithKey(postJson, WlbConfig.appKey);
        // An empty encoded result sends the error event, and the batch is not posted.
        if (TextUtils.isEmpty(dataEncrypted)) {
            //Gson加密异常的情况处理埋点。
            NewsAnalytics.onEvent("deve_report_data_encrypt_error");
            reportService.reportDataToServer(NewsRequestParams.buildCallbackEventLog("deve_report_data_encrypt_error")).compose(ThreadSchedulers.subscribeOnIo()).subscribe(new ReportCallback());
            CommonLogger.logInfo("数据上报data加密失败");
            return;
        }
        // The request carries the encoded data, project, module, signature and an encrypt flag of
        // "1".
        params.put("data",dataEncrypted);
        params.put("project", WlbConfig.projectName);
        params.put("module", WlbConfig.module);
        params.put("sign", signJson);
        params.put("encrypt","1");
        reportService.reportDataToBigData(REPORT_URL, params).compose(ThreadSchedulers.subscribeOnIo()).subscribe(new ReportCallback());
    }
}
