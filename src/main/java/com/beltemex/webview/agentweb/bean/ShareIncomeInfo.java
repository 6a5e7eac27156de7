/*
 * Holds the data for one share-income task entry: an amount, a task name and id, a done flag, and
 * page, location and sid strings. The constructor fills every field at once. Each field also has a
 * plain getter and setter, so the object stays mutable after construction.
 */
package com.beltemex.webview.agentweb.bean;

import com.zensanor.commonlib.annotation.NotProguard;

@NotProguard
public class ShareIncomeInfo {
    private boolean taskDone;
    private double value;
    private String taskName;
    private int taskId;
    private String page;
    private String location;
    private String sid;

    /**
     * Argument order differs from field order: value comes first and taskDone fourth, so callers
     * must match this signature, not the field list.
     */
    public ShareIncomeInfo(double value,String taskName,int taskId,boolean taskDone,String page,String location,String sid){
        this.value = value;
        this.taskName = taskName;
        this.taskId = taskId;
        this.taskDone = taskDone;
        this.page = page;
        this.location = location;
        this.sid = sid;
    }

    public String getLocation() {
        return location;
    }

    public String getPage() {
        return page;
    }

    public String getSid() {
        return sid;
    }

    public int getTaskId() {
        return taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public double getValue() {
        return value;
    }

    public boolean isTaskDone() {
        return taskDone;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setTaskDone(boolean taskDone) {
        this.taskDone = taskDone;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
