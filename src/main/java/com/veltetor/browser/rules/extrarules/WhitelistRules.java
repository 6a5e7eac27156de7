/*
 * Loads the "abp_white_list" rule file into AbpFilter objects and answers whether a url falls
 * under any of them. parseRule builds a fresh list and swaps it into the volatile field, so a
 * concurrent isMatch sees either the old list or the new one.
 */
package com.veltetor.browser.rules.extrarules;

import com.veltetor.browser.rules.RuleConfigManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The sites ad blocking leaves alone (file "abp_white_list", Adblock Plus style lines such as
 * "@@||example.com^$document").
 */
public class WhitelistRules implements RuleConfigManager.IRuleProcessor {
    private static final String ruleFileName = "abp_white_list";

    private volatile List<AbpFilter> filters = new ArrayList<>();

    @Override
    public void parseRule(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Exception and non-exception lines are kept alike; the "@@" marker makes no difference
        // here.
        List<AbpFilter> parsed = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                AbpFilter filter = AbpFilter.parse(line);
                if (filter != null) {
                    parsed.add(filter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The swap happens even after a read error, so the lines parsed before the failure replace
        // the previous list.
        filters = parsed;
    }

    public boolean isMatch(String url) {
        if (url == null) {
            return false;
        }
        for (AbpFilter filter : filters) {
            // The url serves as both request and page, so domain= options are tested against the
            // url's own host, and the request and page domains are always equal.
            if (filter.matches(url, url)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getRuleKey() {
        return "abp_white_list_md5";
    }

    @Override
    public String getRuleFileName() {
        return ruleFileName;
    }
}
