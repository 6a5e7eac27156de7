package com.seltarel.light2345.baseservice.task.service;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.seltarel.light2345.baseservice.task.bean.JumpTaskEntity;
import com.seltarel.light2345.baseservice.task.dialog.TaskDialog;

import java.util.ArrayList;

/**
 *
 * description ：跳转拦截任务对外服务交互
 */
public interface ITaskService extends IProvider {

    /**
     * 通过任务id获取任务
     */
    public JumpTaskEntity getTask(String taskId);

    /**
     * 换一批任务
     */
    public void refreshTasks();

    /**
     * 更新任务
     */
    public void updateTasks(ArrayList<JumpTaskEntity> list);

    /**
     * 展示任务提示对话框
     * @param context 当前页面
     * @param clickUrl 活动url地址
     * @param jumpTaskEntity 任务信息
     */
    public TaskDialog showTaskDialog(Activity context, String clickUrl, JumpTaskEntity jumpTaskEntity);
}
