package com.seltarel.light2345.baseservice.statistics;

import com.beltemex.absservice.news.NewsAnalytics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One statistics event built field by field: module / page / location name where it happened,
 * event what happened (e.g. "dj" click, "bg" show), sid the subject, extendProp extra values.
 * send() records it through NewsAnalytics; a builder is used for one event.
 */
public class Statistics {

    private final Map<String, String> props = new LinkedHashMap<>();
    private String event;

    public static Statistics create() {
        return new Statistics();
    }

    private Statistics put(String key, String value) {
        if (value != null) {
            props.put(key, value);
        }
        return this;
    }

    public Statistics module(String module) {
        return put("module", module);
    }

    public Statistics page(String page) {
        return put("page", page);
    }

    public Statistics location(String location) {
        return put("location", location);
    }

    public Statistics sid(String sid) {
        return put("sid", sid);
    }

    public Statistics tab(String tab) {
        return put("tab", tab);
    }

    public Statistics element(String element) {
        return put("element", element);
    }

    public Statistics section(String section) {
        return put("section", section);
    }

    public Statistics source(String source) {
        return put("source", source);
    }

    public Statistics target(String target) {
        return put("target", target);
    }

    public Statistics content(String content) {
        return put("content", content);
    }

    public Statistics value(Object value) {
        return put("value", value == null ? null : String.valueOf(value));
    }

    public Statistics extendProp(Map<String, String> extendProp) {
        if (extendProp != null) {
            props.putAll(extendProp);
        }
        return this;
    }

    public Statistics event(String event) {
        this.event = event;
        return this;
    }

    public void send() {
        NewsAnalytics.onPropEvent(event, props);
    }
}
