/*
 * Periodically uploads self-defined events (type 6) from an event recorder. Each doCommit takes a
 * snapshot of matching events, turns their JSON contents into one body and posts it. The snapshot
 * is removed from the recorder only after a successful response. Failed posts raise a retry count
 * that persists across runs; once it reaches three, the next run postpones the loop by an hour and
 * resets the count instead of posting.
 */
package com.pelvivia.internal.commiter;

import com.pelvivia.internal.HttpRequestHelper;
import com.pelvivia.internal.bean.BodySelfDefined;
import com.pelvivia.internal.client.ability.IClientImpl;
import com.pelvivia.internal.client.ability.IEventRecorder;
import com.pelvivia.internal.event.BaseEvent;
import com.pelvivia.internal.event.EventSelfDefined;
import com.pelvivia.internal.response.SendDataResponse;
import com.pelvivia.util.WlbCollectionUtils;
import com.pelvivia.util.WlbLogger;
import com.pelvivia.util.WlbNetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class SelfDefinedCommiter extends AbsCommiter {

    private static final String TAG = "SelfDefinedCommiter";

    // self-defined event type
    private static int[] FILTER_EVENT_TYPES = new int[] {
            6
    };

    private final IEventRecorder mEventRecorder;
    private int mRetryCount;

    public SelfDefinedCommiter(IClientImpl client, IEventRecorder eventRecorder) {
        super(client);
        mEventRecorder = eventRecorder;
    }

    /**
     * Keeps only events whose type is 6 before casting them to EventSelfDefined; events of any
     * other type are logged and dropped rather than cast.
     */
    private BodySelfDefined createBodySefDefined(IClientImpl client, List<BaseEvent> events) {

        List<EventSelfDefined> streamEvents = new ArrayList<EventSelfDefined>();
        for (BaseEvent event : events) {
            if (event.getEventType() != 6) {
                WlbLogger.t(TAG).e("unknown event type %s", event.getEventType());
                continue;
            }
            streamEvents.add((EventSelfDefined) event);
        }

        return BodySelfDefined.create(client, createSelfDefinedList(streamEvents));
    }

    /**
     * Returns null, not an empty list, when WlbCollectionUtils.isNotValid rejects the input, and
     * that null is passed on to BodySelfDefined.create.
     */
    private List<JSONObject> createSelfDefinedList(List<EventSelfDefined> events) {
        if (WlbCollectionUtils.isNotValid(events)) {
            return null;
        }
        List<JSONObject> values = new ArrayList<JSONObject>();
        for (EventSelfDefined event : events) {
            values.add(event.getContent());
        }
        return values;
    }

    /**
     * True only for a non-null response whose isSuccess holds; a null response counts as a
     * failure.
     */
    private boolean postEvents(IClientImpl client, List<BaseEvent> events) {
        BodySelfDefined body = createBodySefDefined(client, events);
        boolean isDebug = WlbLogger.isDebugEnable();
        if (isDebug) {
            WlbLogger.t(TAG).d("post body: %s", body);
        }

        SendDataResponse response = HttpRequestHelper.postBodySelfDfined(client, body);
        if (isDebug) {
            WlbLogger.t(TAG).d("response : %s", response);
        }
        if (response != null && response.isSuccess()) {
            return true;
        }
        return false;
    }

    @Override
    protected void doCommit() {
        // This runs before the network check, so after three failures the hour delay happens
        // whether or not a connection exists; the count then restarts at 0.
        if (mRetryCount >= 3) { // 失败达到3次，延迟1小时
            WlbLogger.t(TAG).e("retry count %d, deley 1h", mRetryCount);
            delayLoop(TimeUnit.HOURS, 1L);
            mRetryCount = 0;
            return;
        }
        IClientImpl client = getClientHandler();
        // Offline runs return without touching mRetryCount, so they are not counted as failures.
        if (!WlbNetworkUtils.isNetworkConnected(getContext())) {
            return;
        }
        IEventRecorder recorder = mEventRecorder;
        IEventRecorder.EventsSnapshot snapshot = recorder.getEventsSnapshot(FILTER_EVENT_TYPES);
        if (snapshot != null && snapshot.isValid()) {
            // Because the snapshot is removed only on success, failed events stay in the recorder
            // for the next run.
            if (postEvents(client, snapshot.getEvents())) {
                mRetryCount = 0;
                recorder.removeEventsSnapshot(snapshot);
            } else {
                mRetryCount++;
                WlbLogger.t(TAG).e("retry count %d", mRetryCount);
            }
        } else {
            WlbLogger.t(TAG).v("query no events");
        }
    }

    @Override
    public void startLoopCommit() {
        startLoop(TimeUnit.SECONDS, 1 * 60);
    }

}
