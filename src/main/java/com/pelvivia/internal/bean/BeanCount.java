/*
 * Copies a valid count event's ID, version, count and timestamp into a body object, and create
 * returns null for an invalid event. Unlike the other fields, timeMills carries no WlbJsonAlias
 * annotation.
 */
package com.pelvivia.internal.bean;

import com.pelvivia.annotations.WlbJsonAlias;
import com.pelvivia.internal.event.EventCount;
import com.pelvivia.internal.event.EventUtils;

public class BeanCount extends BaseBean {

    @WlbJsonAlias("actionID")
    String actionID;
    @WlbJsonAlias("version")
    String versionName;
    @WlbJsonAlias("count")
    int count;
    long timeMills;

    public static BeanCount create(EventCount event) {
        if (!EventUtils.isEventValid(event)) {
            return null;
        }
        BeanCount body = new BeanCount();
        body.actionID = event.getEventID();
        body.versionName = event.getVersionName();
        body.count = event.getCount();
        body.timeMills = event.getTimeMills();
        return body;
    }

}
