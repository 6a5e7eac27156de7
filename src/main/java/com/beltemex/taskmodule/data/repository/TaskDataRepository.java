/*
 * Fetches the task list over TaskService on an IO thread and handles the result on the main
 * thread. The existing TaskListDataManager data is never cleared first. A response that passes
 * filterTaskList replaces it and records the fetch time, while a rejected response or a failure
 * only sets the reset-refresh flag so a later fetch is attempted.
 */
package com.beltemex.taskmodule.data.repository;

import com.alneria.http.ThreadSchedulers;
import com.alneria.http.exception.ApiException;
import com.alneria.util.CommonLogger;
import com.beltemex.absservice.http.news.NewsApiCreator;
import com.beltemex.absservice.http.news.ResponseCallback;
import com.beltemex.taskmodule.newstask.api.TaskService;
import com.beltemex.taskmodule.newstask.bean.tasklist.TaskBean;
import com.beltemex.taskmodule.newstask.manager.TaskListDataManager;
import com.beltemex.taskmodule.task.request.TaskRequestBuilder;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;

/**
 * 拉取任务列表：保留已有数据，成功且有效时替换，失败时标记下次需重新拉取
 */
public class TaskDataRepository {

    /**
     * The request parameters come from TaskRequestBuilder. The call returns at once and the result
     * arrives later on the main thread.
     */
    public static void fetchTaskListNoClearData() {
        NewsApiCreator.getInstance().create(TaskService.class)
                .getTaskList(TaskRequestBuilder.buildTaskListRequest())
                .compose(ThreadSchedulers.<TaskBean>ioToMain())
                .subscribe(new ResponseCallback<TaskBean>() {
                    @Override
                    protected void onSuccess(TaskBean response) {
                        TaskListDataManager manager = TaskListDataManager.getInstance();
                        // filterTaskList decides whether the response is usable. Only then is the
                        // flag cleared and the data replaced.
                        if (manager.filterTaskList(response)) {
                            manager.setResetRefreshState(false);
                            manager.updateTaskBean(response);
                            // FETCH_TASK_LIST_KEY stores the time of the last successful fetch in
                            // epoch milliseconds.
                            PopNewsCacheUtil.putLong(TaskListDataManager.FETCH_TASK_LIST_KEY, System.currentTimeMillis());
                        } else {
                            manager.setResetRefreshState(true);
                        }
                    }

                    @Override
                    protected void onFailure(ApiException e) {
                        CommonLogger.logDebugWithTag("TaskListUpdate", "fetch task list fail " + e.getMessage());
                        // A failure keeps the old data but marks that a refresh is still needed.
                        TaskListDataManager.getInstance().setResetRefreshState(true);
                    }
                });
    }
}
