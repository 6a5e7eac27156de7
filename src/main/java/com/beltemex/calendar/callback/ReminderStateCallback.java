package com.beltemex.calendar.callback;

/**
 * Receives a reminder state of CalendarReminderHelper.
 */
public interface ReminderStateCallback {
    void onState(int state);
}
