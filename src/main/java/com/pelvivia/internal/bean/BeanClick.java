/*
 * Converts a valid position-click event into a body object whose fields are written under the JSON
 * names given by WlbJsonAlias, such as relativeX as "left" and relativeY as "top". create returns
 * null when EventUtils rejects the event.
 */
package com.pelvivia.internal.bean;

import com.pelvivia.annotations.WlbJsonAlias;
import com.pelvivia.internal.event.EventPosClick;
import com.pelvivia.internal.event.EventUtils;

public class BeanClick extends BaseBean {

    @WlbJsonAlias("actionID")
    String actionID;
    @WlbJsonAlias("version")
    String versionName;
    @WlbJsonAlias("left")
    String relativeX;
    @WlbJsonAlias("top")
    String relativeY;
    @WlbJsonAlias("actionTime")
    long timeMillis;

    public static BeanClick create(EventPosClick event) {
        if (!EventUtils.isEventValid(event)) {
            return null;
        }
        BeanClick body = new BeanClick();
        body.actionID = event.getEventID();
        body.versionName = event.getVersionName();
        body.relativeX = event.getRelativeX();
        body.relativeY = event.getRelativeY();
        body.timeMillis = event.getTimeMillis();
        return body;
    }

}
