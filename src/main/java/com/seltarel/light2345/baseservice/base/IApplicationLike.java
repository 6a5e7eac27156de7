package com.seltarel.light2345.baseservice.base;

import android.app.Application;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.effective.android.anchors.Task;

import java.util.ArrayList;
import java.util.List;

import org.koin.core.module.Module;

/**
 * A module's share of the Application: found through ARouter (or created directly) by the app's
 * start, which hands it the Application's callbacks, its Koin modules and its start-up tasks.
 */
public interface IApplicationLike extends IProvider {

    void onCreate(Application context);

    /**
     * Work the module may do off the main thread; called once after every module's onCreate.
     */
    default void onCreateSelfThread(Application application) {
    }

    void onTrimMemory(int level);

    List<Module> generateModule();

    Task findTaskByTaskName(String taskName);

    ArrayList<String> getApplicationTask();

    ArrayList<String> getTaskAnchorList();
}
