/*
 * Keeps one process-wide list of Activity instances, reached through a lazily created singleton.
 * Callers register activities with addActivity and drop them with removeActivity. finishAll calls
 * finish on every non-null entry but does not clear the list, so entries leave it only through
 * removeActivity.
 */
package com.seltarel.light2345.baseservice.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {

    private List<Activity> activities = new ArrayList<>();

    /**
     * Declared volatile so that a thread seeing a non-null instance outside the lock also sees a
     * fully constructed object.
     */
    private volatile static ActivityStack instance;

    private ActivityStack() {
    }

    /**
     * 单例 解决线程不安全的方法，在单例上使用关键字synchronized，采用双重锁定兵分离写入
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public boolean hasActivities() {
        return activities.size() > 0;
    }

    /**
     * Returns the backing list itself rather than a copy, so changes made through it change the
     * stack.
     */
    public List<Activity> getActivities() {
        return activities;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void finishAll() {
        if (EmptyUtil.isCollectionEmpty(activities)) {
            return;
        }

        for (Activity activity : activities) {
            if (null != activity) {
                activity.finish();
            }
        }
    }
}
