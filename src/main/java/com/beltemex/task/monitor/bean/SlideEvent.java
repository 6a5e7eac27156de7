/*
 * Holds one slide record: two position strings and a trigger time that the constructor divides by
 * 1000, truncating, so 2999 is stored as 2.
 */
package com.beltemex.task.monitor.bean;

import com.google.gson.annotations.SerializedName;
import com.zensanor.commonlib.annotation.NotProguard;

@NotProguard
public class SlideEvent {
    @SerializedName("trigger_time")
    public long mTriggerTime = -1;
    /**
     * 独立位置
     */
    public String pos1 = "";
    public String pos2 = "";


    public SlideEvent(long triggerTime, String pos1, String pos2) {
        mTriggerTime = triggerTime / 1000;
        this.pos1 = pos1;
        this.pos2 = pos2;
    }
}
