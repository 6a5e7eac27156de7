/*
 * Holds one click record: a position string and a trigger time that the constructor divides by
 * 1000, truncating, so 1500 is stored as 1.
 */
package com.beltemex.task.monitor.bean;

import com.google.gson.annotations.SerializedName;
import com.zensanor.commonlib.annotation.NotProguard;

@NotProguard
public class ClickEvent {

    @SerializedName("trigger_time")
    public long mTriggerTime = -1;

    /**
     * 独立位置
     */
    public String pos = "";

    public ClickEvent(long triggerTime, String pos) {
        mTriggerTime = triggerTime / 1000;
        this.pos = pos;
    }
}
