package com.beltemex.report.model;

import java.util.List;

/**
 * One report upload: the device and app header, and the batch of report items.
 */
public class NewsReportModel {
    public ReportHeader header;
    public List<ReportData> datas;

    public static class ReportHeader {
        public ReportLocalId localId;
        public String os;
        public String osVersion;
        public String packageName;
        public String channelHeader;
        public String appVersion;
        public String appVersionCode;
        public String sdkVersion;
        public int sdkVersionCode;
        public String sdkChannel;
        public String passid;
        public String uid;
        public String model;
        public String brand;
        public int appId;
        public String osSdkInt;
    }

    public static class ReportLocalId {
        public String imei;
        public String imsi;
        public String wmac;
    }

    /**
     * One report item; groupId names the group it is counted in.
     */
    public static class ReportData {
        public String groupId;
    }
}
