package com.beltemex.report;

import java.util.Map;

/**
 * A presenter that can send an event log (an ad slot without id, a failed load ...) to the
 * report server.
 */
public interface IReport {

    void reportData(String eventName, String errorCode, String errorMsg, Map<String, Object> data);
}
