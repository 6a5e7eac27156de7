/*
 * Stand-in for the cloud ad SDK's plugin statistics listener (outside code, not served): passes
 * the plugin host's events, tagged with the plugin channel, to the event reporter.
 */
package com.zalbevan.shell;

import com.galdetix.host.library.PluginClient;

import java.util.HashMap;
import java.util.Map;

public class StatisticListener implements PluginClient.OnStatisticListener {
    private final String jarChannel;

    public StatisticListener(String jarChannel) {
        this.jarChannel = jarChannel;
    }

    @Override
    public void onStatistic(String event, Map<String, Object> fields) {
        HashMap<String, Object> all = new HashMap<>(fields);
        all.put("action", event);
        all.put("channel", jarChannel);
        new EventReporter().postCommonTrrsEvent(all);
    }
}
