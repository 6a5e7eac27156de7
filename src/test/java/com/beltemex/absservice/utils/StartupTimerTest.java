/*
 * Checks that StartupTimer reports launch durations when the "launch_switch" flag in the "launch"
 * preferences is true. The test takes the three marks in order, app onCreate, start of ad loading
 * and ad shown, with a 20 ms sleep between each. It then reports, reads the self-defined events
 * back from the event client, and checks both intervals in the launch event's props.
 */
package com.beltemex.absservice.utils;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.pelvivia.internal.client.WlbClientManager;
import com.pelvivia.internal.client.ability.IEventRecorder;
import com.pelvivia.internal.event.BaseEvent;
import com.pelvivia.internal.event.EventSelfDefined;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartupTimerTest {

    @Test
    public void launchDurationsAreReportedWhenTheLaunchSwitchIsOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes the flag synchronously, so it is stored before reportLaunchDuration reads
        // it.
        app.getSharedPreferences("launch", Context.MODE_PRIVATE).edit().putBoolean("launch_switch", true).commit();

        StartupTimer.markAppOnCreate();
        Thread.sleep(20);
        StartupTimer.markStartGetAd();
        Thread.sleep(20);
        StartupTimer.markBusinessAdShow();
        StartupTimer.reportLaunchDuration();

        // the app's client, which NewsSdkEntry made at start
        IEventRecorder recorder = (IEventRecorder) WlbClientManager.init(app, "", "", 0, "");
        List<BaseEvent> events = recorder.getEventsSnapshot(new int[]{EventSelfDefined.TYPE}).getEvents();
        JSONObject launch = null;
        // If several events carry this actionID, the last one wins.
        for (BaseEvent event : events) {
            JSONObject content = ((EventSelfDefined) event).getContent();
            if ("启动时长统计".equals(content.getString("actionID"))) {
                launch = content;
            }
        }
        // If no event matched, launch is still null and this line throws, which fails the test.
        JSONObject props = launch.getJSONObject("props");
        // The props hold durations as strings, and each must be at least the 20 slept between its
        // two marks.
        assertTrue(Long.parseLong(props.getString("启动->加载广告")) >= 20);
        assertTrue(Long.parseLong(props.getString("加载广告->广告展现")) >= 20);
    }
}
