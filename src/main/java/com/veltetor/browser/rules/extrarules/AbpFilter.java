/*
 * Turns one Adblock Plus style text line into a matcher for request urls, or into null when the
 * line gives no filter. parse strips the "@@" prefix and any "$" options, and builds a
 * case-insensitive regex through toRegex. matches then applies three checks in turn: the
 * third-party option, the domain= include and exclude lists, and finally the regex. The same
 * filter type serves both block rules and exception rules; the exception flag only tells the
 * caller which list to put it in.
 */
package com.veltetor.browser.rules.extrarules;

import android.text.TextUtils;

import com.veltetor.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * One line of an Adblock Plus style rule file: "||ads.example.com^", "/banner/*", "|https://x",
 * "/regex/", an "@@" exception, and the options "$third-party", "$~third-party",
 * "$domain=a.com|~b.com". Comments ("!", "[...]") and element-hiding lines ("##") give no filter.
 */
class AbpFilter {
    /**
     * True for an "@@" line; UrlRuleMatcher and WhitelistRules read it to sort filters, and
     * matches itself ignores it.
     */
    final boolean exception;
    private final Pattern pattern;
    private final int thirdParty; // 1 only third-party, -1 only first-party, 0 both
    /**
     * Page hosts the filter is limited to: when non-empty, the page host must equal one of them or
     * be a subdomain of one; excludeDomains vetoes first.
     */
    private final List<String> includeDomains = new ArrayList<>();
    private final List<String> excludeDomains = new ArrayList<>();

    private AbpFilter(boolean exception, Pattern pattern, int thirdParty) {
        this.exception = exception;
        this.pattern = pattern;
        this.thirdParty = thirdParty;
    }

    /**
     * The filter of one line, or null for a comment, an element-hiding rule or a malformed line.
     */
    static AbpFilter parse(String line) {
        if (line == null) {
            return null;
        }
        line = line.trim();
        // Lines starting with "!" or "[" and element-hiding lines containing "##" or "#@#" are
        // rejected before any parsing.
        if (line.isEmpty() || line.startsWith("!") || line.startsWith("[") || line.contains("##")
                || line.contains("#@#")) {
            return null;
        }
        // The "@@" prefix is removed so an exception line is then parsed exactly like a block
        // line.
        boolean exception = line.startsWith("@@");
        if (exception) {
            line = line.substring(2);
        }
        String options = null;
        int dollar = line.lastIndexOf('$');
        // Options follow the last '$', except in a "/regex/" line where '$' belongs to the
        // expression; e.g. "||ads.example.com^$third-party" splits into the pattern
        // "||ads.example.com^" and the options "third-party".
        if (dollar >= 0 && !(line.startsWith("/") && line.endsWith("/"))) {
            options = line.substring(dollar + 1);
            line = line.substring(0, dollar);
        }
        // A line made only of options, such as "$third-party", leaves no pattern and is dropped.
        if (line.isEmpty()) {
            return null;
        }
        Pattern pattern;
        try {
            // A pattern that fails to compile, typically a bad "/regex/" body, drops only this
            // line instead of failing the whole file.
            pattern = Pattern.compile(toRegex(line), Pattern.CASE_INSENSITIVE);
        } catch (Exception e) {
            return null;
        }
        int thirdParty = 0;
        AbpFilter filter = null;
        List<String> include = new ArrayList<>();
        List<String> exclude = new ArrayList<>();
        if (options != null) {
            // Options other than these three are ignored; if both "third-party" and "~third-party"
            // appear, the later one wins.
            for (String option : options.split(",")) {
                if (option.equals("third-party")) {
                    thirdParty = 1;
                } else if (option.equals("~third-party")) {
                    thirdParty = -1;
                } else if (option.startsWith("domain=")) {
                    // "domain=a.com|~b.com" yields the include list [a.com] and the exclude list
                    // [b.com]; empty entries are skipped.
                    for (String d : option.substring(7).split("\\|")) {
                        if (d.startsWith("~")) {
                            exclude.add(d.substring(1));
                        } else if (!d.isEmpty()) {
                            include.add(d);
                        }
                    }
                }
            }
        }
        filter = new AbpFilter(exception, pattern, thirdParty);
        filter.includeDomains.addAll(include);
        filter.excludeDomains.addAll(exclude);
        return filter;
    }

    private static String toRegex(String rule) {
        // A "/.../" body is used verbatim as the regex; the length check stops "//" from becoming
        // an empty expression.
        if (rule.length() > 2 && rule.startsWith("/") && rule.endsWith("/")) {
            return rule.substring(1, rule.length() - 1);
        }
        StringBuilder sb = new StringBuilder();
        int start = 0;
        int end = rule.length();
        if (rule.startsWith("||")) {
            sb.append("^[a-z][a-z0-9+.-]*://([^/?#]*\\.)?");
            start = 2;
        } else if (rule.startsWith("|")) {
            sb.append('^');
            start = 1;
        }
        // A trailing '|' anchors the pattern to the end of the url and is not copied into the
        // regex.
        boolean anchorEnd = end > start && rule.charAt(end - 1) == '|';
        if (anchorEnd) {
            end--;
        }
        for (int i = start; i < end; i++) {
            char c = rule.charAt(i);
            if (c == '*') {
                sb.append(".*");
            } else if (c == '^') {
                // '^' is a separator: any character other than a letter, digit, '_', '-', '.' or
                // '%', or the end of the url.
                sb.append("(?:[^\\w\\-.%]|$)");
            } else if ("\\.+?()[]{}$|".indexOf(c) >= 0) {
                sb.append('\\').append(c);
            } else {
                sb.append(c);
            }
        }
        if (anchorEnd) {
            sb.append('$');
        }
        return sb.toString();
    }

    /**
     * Whether a request for url made by the page at pageUrl falls under this filter.
     */
    boolean matches(String url, String pageUrl) {
        // The third-party check compares UrlUtils.getDomain of the request and of the page, and it
        // is skipped when the page url is empty.
        if (thirdParty != 0 && !TextUtils.isEmpty(pageUrl)) {
            boolean third = !TextUtils.equals(UrlUtils.getDomain(url), UrlUtils.getDomain(pageUrl));
            if ((thirdParty == 1) != third) {
                return false;
            }
        }
        // An excluded host wins over an included one: "domain=a.com|~x.a.com" rejects a page on
        // x.a.com.
        if (!includeDomains.isEmpty() || !excludeDomains.isEmpty()) {
            String pageHost = UrlUtils.getHost(pageUrl);
            for (String d : excludeDomains) {
                if (isSubdomain(pageHost, d)) {
                    return false;
                }
            }
            if (!includeDomains.isEmpty()) {
                boolean included = false;
                for (String d : includeDomains) {
                    if (isSubdomain(pageHost, d)) {
                        included = true;
                        break;
                    }
                }
                if (!included) {
                    return false;
                }
            }
        }
        // find() rather than matches(), so an unanchored rule such as "/banner/" hits anywhere in
        // the url.
        return pattern.matcher(url).find();
    }

    private static boolean isSubdomain(String host, String domain) {
        // True for an equal host or for a host ending in "." plus the domain, ignoring case:
        // "news.a.com" is under "a.com", but "nota.com" is not.
        return host.equalsIgnoreCase(domain) || host.toLowerCase().endsWith("." + domain.toLowerCase());
    }
}
