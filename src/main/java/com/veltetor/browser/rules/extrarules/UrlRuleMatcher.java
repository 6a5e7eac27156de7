package com.veltetor.browser.rules.extrarules;

import android.text.TextUtils;

import com.veltetor.browser.rules.RuleConfigManager;
import com.veltetor.utils.UrlUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The ad-block url rules (file "abp_rules", Adblock Plus style): a request is blocked when a rule
 * matches it and no "@@" exception does. Also matches the urls of app-jump rules.
 */
public class UrlRuleMatcher implements RuleConfigManager.IRuleProcessor {
    private static final String ruleFileName = "abp_rules";

    private volatile List<AbpFilter> blockFilters = new ArrayList<>();
    private volatile List<AbpFilter> exceptionFilters = new ArrayList<>();

    @Override
    public void parseRule(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        List<AbpFilter> block = new ArrayList<>();
        List<AbpFilter> exceptions = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                AbpFilter filter = AbpFilter.parse(line);
                if (filter != null) {
                    (filter.exception ? exceptions : block).add(filter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        blockFilters = block;
        exceptionFilters = exceptions;
    }

    /**
     * @param url    the requested resource
     * @param domain the page that requests it
     */
    public boolean shouldBlock(String url, String domain) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        for (AbpFilter filter : blockFilters) {
            if (filter.matches(url, domain)) {
                for (AbpFilter exception : exceptionFilters) {
                    if (exception.matches(url, domain)) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * A user rule holds the host of the page the choice was made on.
     */
    public static boolean matchUserRule(String url, String ruleUrl) {
        return !TextUtils.isEmpty(ruleUrl) && TextUtils.equals(UrlUtils.getHost(url), ruleUrl);
    }

    /**
     * How a built-in app-jump rule matches the page url: 1 the url itself, 2 its host, 3 its host
     * or a subdomain of it, 4 a part of the url, 5 the url's start, 6 the url's end, 7 a regular
     * expression over the url.
     */
    public static boolean matchAppJumpRule(String url, int rule, String ruleUrl) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(ruleUrl)) {
            return false;
        }
        String host = UrlUtils.getHost(url);
        switch (rule) {
            case 1:
                return TextUtils.equals(url, ruleUrl);
            case 2:
                return TextUtils.equals(host, ruleUrl);
            case 3:
                return TextUtils.equals(host, ruleUrl) || host.endsWith("." + ruleUrl);
            case 4:
                return url.contains(ruleUrl);
            case 5:
                return url.startsWith(ruleUrl);
            case 6:
                return url.endsWith(ruleUrl);
            case 7:
                try {
                    return url.matches(ruleUrl);
                } catch (Exception e) {
                    return false;
                }
            default:
                return false;
        }
    }

    @Override
    public String getRuleKey() {
        return "abp_rules_md5";
    }

    @Override
    public String getRuleFileName() {
        return ruleFileName;
    }
}
