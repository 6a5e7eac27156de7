/*
 * Sends time-reward statistics events through the fluent Statistics builder, with a new builder
 * for each call. Task events use module "sdjl" on page "tttab", and video events use "viedosdjl"
 * on "sptab". The props variants add extendProp before send.
 */
package com.beltemex.timereward.statistics;

import com.seltarel.light2345.baseservice.statistics.Statistics;

import java.util.HashMap;

public class TimeRewardStatistics {

    public static void sendTaskEvent(String loc_id,
            String sid, String event) {
        Statistics.create().module("sdjl")
                .page("tttab").location(loc_id).sid(sid).event(event).send();
    }

    public static void sendVideoEvent(String loc_id,
            String sid, String event) {
        Statistics.create().module("viedosdjl")
                .page("sptab").location(loc_id).sid(sid).event(event)
                .send();
    }

    /**
     * The props come before the event name in the argument order, unlike the plain variants.
     */
    public static void sendVideoEventWithProps(String loc_id,
            String sid, HashMap<String, String> props, String event) {
        Statistics.create().module("viedosdjl")
                .page("sptab").location(loc_id).sid(sid).event(event)
                .extendProp(props).send();
    }

    public static void sendTaskEventWithProps(String loc_id,
            String sid, HashMap<String, String> props, String event) {
        Statistics.create().module("sdjl")
                .page("tttab").location(loc_id).sid(sid).event(event).extendProp(props).send();
    }
}
