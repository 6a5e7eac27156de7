package com.beltemex.report.config;

import com.beltemex.R;
import com.beltemex.utils.ResourceUtils;

/**
 * 功能描述：WLB配置
 *
 */
public class WlbConfig {
    /**
     * 项目名
     */
    public static final String projectName = ResourceUtils.getString(R.string
            .news2345_wlb_project_name);
    /**
     * 应用在WLB的appKey
     */
    public static final String appKey = ResourceUtils.getString(R.string.news2345_wlb_appkey);
    /**
     * 模块名
     */
    public static final String module = ResourceUtils.getString(R.string.news2345_wlb_module);
}
