/*
 * Turns a downloaded jump-rule file into built-in app-jump rules, and keeps two flags in
 * PopNewsCacheUtil: first-open and disabled. parseRule reads the file line by line and keeps each
 * line that matches the rule pattern. If the file has no separator line, the parsed rules replace
 * the stored ones. If it does, every stored rule is deleted and app jumping is disabled.
 * applyJumpRules only prunes user rules; it leaves the built-in rules and the flags untouched.
 */
package com.veltetor.browser.rules.outjump;

import android.text.TextUtils;

import com.veltetor.browser.adblock.AdBlockDataManager;
import com.veltetor.browser.helper.PreferenceHelper;
import com.veltetor.browser.rules.RuleConfigManager;
import com.zensanor.commonlib.utils.TypeConversionUtil;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JumpAppRuleProcessor implements RuleConfigManager.IRuleProcessor {
    public static final String sectionSeparator = "####";
    private static final String ruleFileName = "jump_rules";

    public static void setFirstOpen(boolean isFirstOpen) {
        PopNewsCacheUtil.putBoolean("jumpapp_is_first_open", isFirstOpen);
    }

    private static void loadRules(File jumpRuleFile) {
        if (jumpRuleFile == null || !jumpRuleFile.exists()) {
            return;
        }
        // Stays true unless the separator line is read, and it alone decides whether the store is
        // replaced or wiped.
        boolean matchAll = true;
        List<AppJumpRule> builtinRules = new ArrayList<>();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(new FileInputStream(jumpRuleFile)));
            // The rule shape is package,url,operation,type: the third field must be 1–7 and the
            // fourth 1–3.
            Pattern pattern = Pattern.compile("\\S+,\\S+,[1-7],[1-3]");
            String ruleText;
            while ((ruleText = br.readLine()) != null) {
                // A "####" line stops reading. The rules parsed so far are dropped, all stored
                // built-in rules are deleted and the disabled flag is set to true.
                if (TextUtils.equals(ruleText, sectionSeparator)) {
                    matchAll = false;
                    break;
                }
                AppJumpRule rule = parseLine(ruleText, pattern);
                if (rule != null) {
                    builtinRules.add(rule);
                }
            }
        } catch (Throwable e) {
            // A read failure returns here, before the store or the disabled flag is touched, so
            // the previous rules and flag stay in effect.
            e.printStackTrace();
            return;
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // With no separator, the parsed rules replace the stored ones and the disabled flag is set
        // to false.
        if (matchAll) {
            AdBlockDataManager.getInstance().replaceAppJumpRules(builtinRules);
        } else {
            AdBlockDataManager.getInstance().deleteAllAppJumpRules();
        }
        setDisabled(!matchAll);
    }

    public static void setDisabled(boolean disabled) {
        PopNewsCacheUtil.putBoolean("jumpapp_disabled", disabled);
    }

    public static boolean isFirstOpen() {
        // Reads true until setFirstOpen stores false.
        return PopNewsCacheUtil.getBoolean("jumpapp_is_first_open", true);
    }

    public static boolean isDisabled() {
        // Reads false until loadRules has processed a file; a file with a separator sets it to
        // true.
        return PopNewsCacheUtil.getBoolean("jumpapp_disabled", false);
    }

    /**
     * 外跳规则必须具有以下格式， 否则视为非法。
     * "com.baidu.browser,m.baidu.com,4,2"
     */
    private static AppJumpRule parseLine(String text, Pattern matcher) {
        if (TextUtils.isEmpty(text) || matcher == null) {
            return null;
        }
        // Trimming first lets lines with surrounding whitespace or a trailing carriage return
        // still match and split cleanly.
        text = text.trim();
        Matcher m = matcher.matcher(text);
        // find() looks for the pattern anywhere in the line. For the example in the doc comment,
        // split gives "com.baidu.browser", "m.baidu.com", 4 and 2. A field that fails to parse as
        // an int becomes 0.
        if (m.find()) {
            String[] split = text.split(",");
            return new AppJumpRule(split[0], split[1], TypeConversionUtil.parseInt(split[2], 0), TypeConversionUtil.parseInt(split[3], 0));
        }
        return null;
    }

    /**
     * 清理用户规则：需要重置时全部删除，否则删除到期的规则
     */
    public void applyJumpRules() {
        if(PreferenceHelper.shouldResetUserRules()) {
            AdBlockDataManager.getInstance().deleteAllUserRules();
        } else {
            AdBlockDataManager.getInstance().deleteExpiredUserRules();
        }
    }

    @Override
    public void parseRule(File file2Parse) {
        try {
            // loadRules only catches read errors, so this catch also stops exceptions from the
            // store's replace or delete calls from reaching the caller.
            loadRules(file2Parse);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getRuleFileName() {
        return ruleFileName;
    }

    @Override
    public String getRuleKey() {
        return "jump_rules_md5";
    }
}
