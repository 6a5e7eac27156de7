package com.beltemex.report;

/**
 * A page that times how long an item was read (stay) and, for videos, played, and reports the
 * totals when a segment closes.
 */
public interface IReadCompleteCollect {

    void recordPlayTimeStart();

    /**
     * @param update whether the totals are reported now
     */
    void recordPlayTimeEnd(boolean update);

    void recordStayTimeStart();

    void recordStayTimeEnd();
}
