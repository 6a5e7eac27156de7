/*
 * Holds one reminder's title, description, start time and end time, which can only be read through
 * getters. Equality and hashing cover all four fields, so reminders are compared by content.
 */
package com.beltemex.calendar.bean;

import android.text.TextUtils;

/**
 * One calendar reminder from the cloud config; times follow CalendarManager.datePattern.
 */
public class CalendarDataConfigEntity {
    private String title;
    private String description;
    private String startTime;
    private String endTime;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CalendarDataConfigEntity)) {
            return false;
        }
        CalendarDataConfigEntity other = (CalendarDataConfigEntity) o;
        // TextUtils.equals counts two nulls as equal, so reminders that lack the same fields still
        // match.
        return TextUtils.equals(title, other.title) && TextUtils.equals(description, other.description)
                && TextUtils.equals(startTime, other.startTime) && TextUtils.equals(endTime, other.endTime);
    }

    @Override
    public int hashCode() {
        // Null fields hash as 0, which keeps hashing in line with equals. With every field null
        // the result is 0, and each later field multiplies the running value by 31 before adding
        // its own hash.
        int result = title != null ? title.hashCode() : 0;
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (startTime != null ? startTime.hashCode() : 0);
        return 31 * result + (endTime != null ? endTime.hashCode() : 0);
    }
}
