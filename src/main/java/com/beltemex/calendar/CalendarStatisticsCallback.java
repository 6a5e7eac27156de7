/*
 * Reports the calendar permission dialog's events. Each callback sends one statistics event with
 * fixed module, page and location codes, the source given at construction and the current user id.
 */
package com.beltemex.calendar;

import com.seltarel.light2345.baseservice.statistics.Statistics;
import com.beltemex.absservice.permission.bean.PermissionDialogModel;
import com.beltemex.absservice.service.UserService;

/**
 * Counts the calendar permission dialog's show, authorise and close, tagged with the page source.
 */
public class CalendarStatisticsCallback implements PermissionDialogModel.EventCallback {
    private final int from;

    public CalendarStatisticsCallback(int from) {
        this.from = from;
    }

    /**
     * Builds and sends a fresh event on every call, and from goes out as its decimal text.
     */
    private void send(String event) {
        Statistics.create().module("sq").page("tgsdk").location("rltx").source(String.valueOf(from))
                .sid(UserService.getInstance().getUserId()).event(event).send();
    }

    @Override
    public void show() {
        send("bg");
    }

    @Override
    public void click() {
        send("qsz");
    }

    @Override
    public void close() {
        send("gb");
    }
}
