/*
 * Sends login statistics through NewsAnalytics: a "login" property event with the source, extra,
 * value and a success or failed status, a plain "login_success" event whose value is the source
 * and value joined, and a "login_failed" property event.
 */
package com.beltemex.login;

import com.beltemex.absservice.news.NewsAnalytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Statistics events of the login: its start and result with the login source, and failures with
 * their code.
 */
public class LoginStatistics {

    public static void reportLoginWithSource(String source, String extra, String value, boolean success) {
        Map<String, String> props = new HashMap<>();
        props.put("source", source);
        props.put("extra", extra);
        props.put("value", value);
        props.put("status", success ? "success" : "failed");
        NewsAnalytics.onPropEvent("login", props);
    }

    public static void reportLogin(String source, String value) {
        NewsAnalytics.onEvent("login_success", source + value);
    }

    public static void reportLoginFailure(String source, String code, Map<String, String> params) {
        // The caller's map is copied, so adding source and code leaves it untouched; a null map
        // starts empty, and a param named source or code is overwritten.
        Map<String, String> props = params == null ? new HashMap<>() : new HashMap<>(params);
        props.put("source", source);
        props.put("code", code);
        NewsAnalytics.onPropEvent("login_failed", props);
    }
}
