/*
 * Process-wide application base that takes module objects from generateAppLike and drives them
 * through startup, dependency injection and memory trimming. onCreate publishes this instance for
 * getInstance, calls each module's onCreate, starts Koin with the modules of this class and of
 * every module, then registers one lifecycle dispatcher. That dispatcher forwards each activity
 * event to the callbacks from generateLifecycleCallbacks and keeps references to the resumed
 * activity, the top activity and the one passed to setOnCreateActivity, dropping each one when its
 * activity goes away. getInitTaskCreator merges each module's startup task names, anchors and task
 * lookups in module order.
 */
package com.seltarel.light2345.baseservice.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.alneria.util.CommonLogger;
import com.effective.android.anchors.Task;
import com.galdetix.magician.entry.DefaultApplicationLike;
import com.seltarel.light2345.baseservice.base.startup.task.EmptyStartupTask;
import com.seltarel.light2345.baseservice.base.startup.task.InitTaskCreator;
import com.seltarel.light2345.baseservice.di.KoinUtil;
import com.seltarel.light2345.baseservice.di.ModuleCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.koin.core.module.Module;

/**
 * Application入口基类
 */
public abstract class BaseApplicationLike extends DefaultApplicationLike {
    private static final String TAG = "BaseApplicationLike";
    /**
     * Set in onCreate; getInstance returns null before that, so callers such as
     * BaseActivity.onCreate depend on it having run.
     */
    private static BaseApplicationLike mContext;
    protected String mChannel = "";
    /**
     * Replaced by generateAppLike in onCreate; the empty initial list means callOnTrimMemory and
     * the task creator loops do nothing if they run earlier.
     */
    private ArrayList<IApplicationLike> mAppLikeList = new ArrayList<>();
    /**
     * Filled once in onCreate; the dispatcher below forwards events to these callbacks in
     * insertion order.
     */
    private List<Application.ActivityLifecycleCallbacks> lifecycleCallbacks = new ArrayList<>();
    private Activity mOnCreateActivity;
    /**
     * Last resumed activity; unlike mCurrentLiveActivity it survives onPause and is cleared only
     * when that activity is destroyed.
     */
    private Activity mAppTopActivity;
    /**
     * Non-null only between an activity's onResume and its onPause or destruction.
     */
    private Activity mCurrentLiveActivity;
    protected Application mApplication;
    /**
     * All parameters except application go to the superclass unchanged; the application is also
     * kept for Koin startup and for callback registration.
     */
    public BaseApplicationLike(Application application, int tinkerFlags,
                               boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime,
                               long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag,
                applicationStartElapsedTime, applicationStartMillisTime,
                tinkerResultIntent);
        mApplication = application;
    }

    /**
     * 获取当前进程名称
     *
     * @param context 上下文
     * @return 当前进程名或空字符串
     */
    public static String getCurProcessName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            return getProcessName(context, android.os.Process.myPid());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取Base Application
     *
     * @return BaseApplicationLike
     */
    public static BaseApplicationLike getInstance() {
        return mContext;
    }

    /**
     * 通过pid获取进程名
     *
     * @param context 上下文
     * @return 当前进程名或空字符串
     */
    public static String getProcessName(Context context, int pid) {
        if (context == null) {
            return "";
        }
        try {
            // If the service is null, the call below throws, and the catch turns that into the
            // empty result.
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
            if (runningApps == null || runningApps.size() == 0) {
                return "";
            }
            // Returns the name of the first entry whose pid matches; null entries are skipped, and
            // no match falls through to the empty result.
            for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
                if (procInfo == null) {
                    continue;
                }
                if (procInfo.pid == pid) {
                    return procInfo.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private void initKoin() {

        // The list is built when the callback runs: this class's generateModule comes first, then
        // each IApplicationLike in list order, and null or empty lists are skipped. For example,
        // two modules from generateModule and one from a single like give three modules in that
        // order.
        ModuleCallback moduleCallback = () -> {
            List<Module> modules = new ArrayList<>();
            List<Module> thisModule = generateModule();
            if (thisModule != null && !thisModule.isEmpty()) {
                modules.addAll(thisModule);
            }
            if (mAppLikeList != null && !mAppLikeList.isEmpty()) {
                for (IApplicationLike module : mAppLikeList) {
                    List<Module> generatedModule = module.generateModule();
                    if (generatedModule != null && generatedModule.size() > 0) {
                        modules.addAll(generatedModule);
                    }
                }
            }
            return modules;
        };
        // Must come after mAppLikeList is assigned in onCreate, because the callback reads that
        // field.
        KoinUtil.startKoin(mApplication, moduleCallback);
    }

    private void callOnTrimMemory(int level) {
        // Passes the same level to each module in list order.
        for (IApplicationLike module : this.mAppLikeList) {
            module.onTrimMemory(level);
        }
    }

    /**
     * 判断当前进程是否是主进程
     *
     * @param context 上下文
     * @return true为主进程
     */
    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return false;
        }
        try {
            String curProcess = getCurProcessName(context);
            // The main process is named after the package, while a process declared with a colon
            // suffix gets a name like a.b:push, which compares unequal and gives false. An empty
            // name from a failed lookup also gives false.
            return TextUtils.equals(context.getPackageName(), curProcess);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public String getChannel() {
        return mChannel;
    }

    public Activity getCurrentLiveActivity() {
        return mCurrentLiveActivity;
    }


    protected InitTaskCreator getInitTaskCreator() {
        return new InitTaskCreator() {
            @NotNull
            @Override
            public Task findTaskByTaskName(@NotNull String taskName) {
                // Asks the modules in list order and returns the first non-null task, so when two
                // modules know a name the earlier one wins; unknown names get an EmptyStartupTask
                // rather than null.
                for (IApplicationLike module : mAppLikeList) {
                    Task task = module.findTaskByTaskName(taskName);
                    if (task != null) {
                        return task;
                    }
                }
                return new EmptyStartupTask();
            }

            @NotNull
            @Override
            public ArrayList<String> generateTaskLine() {
                // Concatenates each module's task names in module order; duplicates are kept, and
                // null or empty lists add nothing.
                ArrayList<String> tasks = new ArrayList<>();
                for (IApplicationLike module : mAppLikeList) {
                    ArrayList<String> applicationTask = module.getApplicationTask();
                    if (applicationTask != null && applicationTask.size() > 0) {
                        tasks.addAll(applicationTask);
                    }
                }
                return tasks;
            }

            @NotNull
            @Override
            public ArrayList<String> getTaskAnchorList() {
                // Same merge as generateTaskLine, applied to anchor names.
                ArrayList<String> tasks = new ArrayList<>();
                for (IApplicationLike module : mAppLikeList) {
                    ArrayList<String> anchorList = module.getTaskAnchorList();
                    if (anchorList != null && anchorList.size() > 0) {
                        tasks.addAll(anchorList);
                    }
                }
                return tasks;
            }
        };
    }

    public Activity getOnCreateActivity() {
        return mOnCreateActivity;
    }

    public Activity getTopActivity() {
        return mAppTopActivity;
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // Runs after the superclass has attached the base context, so secondary dex files are
        // loadable before onCreate.
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Published first so code run from the module onCreate calls below can already use
        // getInstance.
        mContext = this;
        // Modules get onCreate before Koin starts, and Koin must follow this assignment because
        // its callback reads mAppLikeList.
        mAppLikeList = generateAppLike();
        for (IApplicationLike like : mAppLikeList) {
            like.onCreate(mApplication);
        }
        initKoin();
        // Subclass callbacks are in place before the dispatcher is registered, so they see every
        // activity event from the first one.
        lifecycleCallbacks.addAll(generateLifecycleCallbacks());
        // Only this one dispatcher is registered with the platform; subclass callbacks are never
        // registered directly and receive events only through it.
        mApplication.registerActivityLifecycleCallbacks(this.activityLifecycleCallbacks);
    }

    /**
     * 获取生命周期回调
     */
    protected abstract Collection<? extends Application.ActivityLifecycleCallbacks> generateLifecycleCallbacks();

    protected abstract ArrayList<IApplicationLike> generateAppLike();

    protected abstract List<Module> generateModule();

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        callOnTrimMemory(level);
    }

    public void setOnCreateActivity(Activity activity) {
        mOnCreateActivity = activity;
    }

    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            CommonLogger.logDebugObjectWithTag(TAG, "onActivityCreated, " + activity);
            if (lifecycleCallbacks.size() > 0) {
                for (Application.ActivityLifecycleCallbacks callbacks : lifecycleCallbacks) {
                    callbacks.onActivityCreated(activity, bundle);
                }
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (lifecycleCallbacks.size() > 0) {
                for (Application.ActivityLifecycleCallbacks callbacks : lifecycleCallbacks) {
                    callbacks.onActivityStarted(activity);
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            CommonLogger.logDebugObjectWithTag(TAG, "onActivityResumed, " + activity);
            mCurrentLiveActivity = activity;
            mAppTopActivity = activity;
            if (lifecycleCallbacks.size() > 0) {
                for (Application.ActivityLifecycleCallbacks callbacks : lifecycleCallbacks) {
                    callbacks.onActivityResumed(activity);
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            CommonLogger.logDebugObjectWithTag(TAG, "onActivityPaused, " + activity);
            // Cleared only if the pausing activity is still the live one, so a late pause of an
            // older activity, after another activity has resumed, does not wipe the newer
            // reference.
            if (mCurrentLiveActivity == activity) {
                mCurrentLiveActivity = null;
                CommonLogger.logDebugObjectWithTag(TAG, "onActivityPaused, mCurrentLiveActivity=null");
            }
            if (lifecycleCallbacks.size() > 0) {
                for (Application.ActivityLifecycleCallbacks callbacks : lifecycleCallbacks) {
                    callbacks.onActivityPaused(activity);
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (lifecycleCallbacks.size() > 0) {
                for (Application.ActivityLifecycleCallbacks callbacks : lifecycleCallbacks) {
                    callbacks.onActivityStopped(activity);
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            if (lifecycleCallbacks.size() > 0) {
                for (Application.ActivityLifecycleCallbacks callbacks : lifecycleCallbacks) {
                    callbacks.onActivitySaveInstanceState(activity, outState);
                }
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            CommonLogger.logDebugObjectWithTag(TAG, "onActivityDestroyed, " + activity);
            // Each tracked reference is dropped only if it points at the destroyed activity, so
            // references to other activities stay intact.
            if (mAppTopActivity == activity) {
                mAppTopActivity = null;
                CommonLogger.logDebugObjectWithTag(TAG, "onActivityDestroyed, mAppTopActivity=null");
            }
            if (mCurrentLiveActivity == activity) {
                mCurrentLiveActivity = null;
                CommonLogger.logDebugObjectWithTag(TAG, "onActivityDestroyed, mCurrentLiveActivity=null");
            }
            if (mOnCreateActivity == activity) {
                mOnCreateActivity = null;
                CommonLogger.logDebugObjectWithTag(TAG, "onActivityDestroyed, mOnCreateActivity=null");
            }
            if (lifecycleCallbacks.size() > 0) {
                for (Application.ActivityLifecycleCallbacks callbacks : lifecycleCallbacks) {
                    callbacks.onActivityDestroyed(activity);
                }
            }
        }
    };
}
