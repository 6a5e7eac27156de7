/*
 * Stand-in for the cloud ad SDK's event upload (outside code, not served): nothing is sent; each
 * event is written to the log.
 */
package com.zalbevan.shell;

import com.zalbevan.shell.log.ShellLog;

import java.util.Map;

public class EventReporter {

    public void postCommonTrrsEvent(Map<String, Object> fields) {
        ShellLog.info("event " + fields);
    }
}
