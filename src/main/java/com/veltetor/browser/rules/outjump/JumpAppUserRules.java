/*
 * Decides what to do when a page asks to open an external app, by checking three rule sources in
 * order. First come rules saved in memory only for this process, which give 3. Next come user
 * rules stored in AdBlockDataManager, which give 2. Last come the built-in rules loaded by
 * JumpAppRuleProcessor, which give their operation value. If nothing matches, the result is 1.
 * saveUserRule records a package and its source host in one of the first two sources.
 */
package com.veltetor.browser.rules.outjump;

import android.text.TextUtils;

import com.veltetor.browser.adblock.AdBlockDataManager;
import com.veltetor.browser.rules.extrarules.UrlRuleMatcher;
import com.veltetor.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

public class JumpAppUserRules {

    /**
     * Process-lifetime list that is never persisted; it is filled only when saveUserRule is called
     * with appliedToDatabase false.
     */
    private static List<AppJumpUserRule> userRules = new ArrayList<AppJumpUserRule>(5);

    public static boolean isAppJumpDisabled() {
        return JumpAppRuleProcessor.isDisabled();
    }

    private static void addUserRule(AppJumpUserRule rule) {
        if (userRules != null && rule != null) {
            userRules.add(rule);
        }
    }

    public static int resolveJumpAction(String packageName, String url) {
        // In-memory rules are checked first, so they win over any stored user or built-in rule for
        // the same package and URL.
        for (AppJumpUserRule rule : userRules) {
            if (TextUtils.equals(packageName, rule.getPackageName())) {
                if (UrlRuleMatcher.matchUserRule(url, rule.getUrl())) {
                    return 3;
                }
            }
        }

        List<AppJumpUserRule> temp = null;
        temp = AdBlockDataManager.getInstance().queryUserRules(packageName);
        if (temp != null && temp.size() > 0) {
            for (AppJumpUserRule rule : temp) {
                if (TextUtils.equals(packageName, rule.getPackageName())) {
                    if (UrlRuleMatcher.matchUserRule(url, rule.getUrl())) {
                        return 2;
                    }
                }
            }
        }

        List<AppJumpRule> builtinRules = null;
        builtinRules = AdBlockDataManager.getInstance().queryAppJumpRules(packageName);
        if (builtinRules != null && builtinRules.size() > 0) {
            // A rule that matches the URL wins at once. An "all" rule only sets a fallback that a
            // later match can override. For example, with rules [all→2, m.x.com→3], a URL on
            // m.x.com gives 3 and any other URL gives 2.
            int action = 0;
            for (AppJumpRule rule : builtinRules) {
                if (UrlRuleMatcher.matchAppJumpRule(url, rule.getRule(), rule.getUrl())) {
                    action = rule.getOperation();
                    break;
                } else if (TextUtils.equals(rule.getUrl(), "all")) {
                    action = rule.getOperation();
                }
            }
            // An action of 0 (no match, or an operation that parsed to 0) falls through to the
            // default of 1.
            if(action > 0) {
                return action;
            }
        }
        return 1;
    }

    public static void saveUserRule(JumpAppInfoModel model, boolean appliedToDatabase) {
        if (model == null) {
            return;
        }
        AppJumpUserRule juserRule = new AppJumpUserRule();
        juserRule.packageName = model.packageName;
        // Only the host of the page is kept, so the rule covers every page on that host.
        juserRule.url = UrlUtils.getHost(model.fromUrl);
        juserRule.time = System.currentTimeMillis();
        // True persists the rule through AdBlockDataManager, where it gives result 2. False keeps
        // it only in memory for this process, where it gives result 3.
        if (appliedToDatabase) {
            AdBlockDataManager.getInstance().insertUserRule(juserRule);
        } else {
            addUserRule(juserRule);
        }
    }
}
