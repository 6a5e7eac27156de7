package com.beltemex.calendar.callback;

/**
 * Outcome of a calendar change; callers override the cases they care about.
 */
public abstract class CalendarCallback {

    public abstract void onSuccess();

    public void onFailure() {
    }

    public void onDenied() {
    }
}
