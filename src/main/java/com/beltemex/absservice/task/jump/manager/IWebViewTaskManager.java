package com.beltemex.absservice.task.jump.manager;

/**
 * 网页跳转任务：打开任务页面时交给网页容器的任务管理
 */
public interface IWebViewTaskManager {
}
