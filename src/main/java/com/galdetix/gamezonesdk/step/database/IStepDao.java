/*
 * Package-private contract for storing step data: insert, query, update and delete of StepRecord
 * rows, a paged query for StepSummary rows, and access to the StepDbHelper behind them.
 */
package com.galdetix.gamezonesdk.step.database;

import com.galdetix.gamezonesdk.step.bean.StepRecord;
import com.galdetix.gamezonesdk.step.bean.StepSummary;

import java.util.List;

interface IStepDao {

    long insert(StepRecord record);

    List<StepRecord> query(long startTimeAd, long endTimeAd, long timeAd, long timeNotAd, int orderBy);

    List<StepSummary> query(String today, int pageSize, int pageNum);

    int update(StepRecord record);

    int delete(int id);

    StepDbHelper getDbHelper();
}
