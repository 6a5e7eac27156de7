package com.beltemex.calendar.bean;

import java.util.ArrayList;

/**
 * The calendar part of the start-up config: the cloud switch, the dialog tips and the reminders.
 */
public class CalendarDataEntity {
    private boolean isOpen;
    private String tips;
    private String tipsNight;
    private ArrayList<CalendarDataConfigEntity> config;

    public boolean isIsOpen() {
        return isOpen;
    }

    public String getTips() {
        return tips;
    }

    public String getTipsNight() {
        return tipsNight;
    }

    public ArrayList<CalendarDataConfigEntity> getConfig() {
        return config;
    }
}
