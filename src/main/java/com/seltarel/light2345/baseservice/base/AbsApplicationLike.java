/*
 * Gives every IApplicationLike callback a do-nothing default so a module overrides only what it
 * needs. Each list and task lookup returns null, which BaseApplicationLike's aggregation loops
 * skip.
 */
package com.seltarel.light2345.baseservice.base;

import android.app.Application;
import android.content.Context;

import com.effective.android.anchors.Task;

import java.util.ArrayList;
import java.util.List;

import org.koin.core.module.Module;

public abstract class AbsApplicationLike implements IApplicationLike {

    protected Application mContext;

    @Override
    public void init(Context context) {}

    @Override
    public void onCreate(Application context) {}

    @Override
    public void onTrimMemory(int level) {}

    /**
     * A null list contributes no Koin modules, because initKoin adds only non-empty lists.
     */
    @Override
    public List<Module> generateModule() {
        return null;
    }

    @Override
    public Task findTaskByTaskName(String taskName) {
        return null;
    }

    @Override
    public ArrayList<String> getApplicationTask() {
        return null;
    }

    @Override
    public ArrayList<String> getTaskAnchorList() {
        return null;
    }
}
