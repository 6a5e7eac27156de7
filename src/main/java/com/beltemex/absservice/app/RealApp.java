/*
 * appLikes is the state that links the two phases of start-up: generateAppLike refills it during
 * super.onCreate, and onCreate walks it afterwards to call onCreateSelfThread. The home module is
 * optional; if its route yields no IApplicationLike, only the login module's app-like is kept.
 * This class adds no Koin modules and returns no lifecycle callbacks of its own.
 */
package com.beltemex.absservice.app;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.beltemex.login_module.LoginApplicationLike;
import com.zensanor.commonlib.CommonUtil;
import com.seltarel.light2345.baseservice.arouter.ARouterUtils;
import com.seltarel.light2345.baseservice.base.BaseApplicationLike;
import com.seltarel.light2345.baseservice.base.IApplicationLike;
import com.seltarel.light2345.baseservice.base.startup.task.InitTaskCreator;
import com.beltemex.absservice.arouter.BusinessInterceptor;
import com.beltemex.absservice.utils.AppInfoUtil;
import com.beltemex.launch.openscreen.HotStartHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.koin.core.module.Module;

/**
 * The app's Application work: routes first, then the module app-likes and Koin (in
 * BaseApplicationLike.onCreate), then the start-up tasks and each module's own-thread work.
 */
public class RealApp extends BaseApplicationLike {

    /**
     * The ARouter path at which the home module's IApplicationLike is looked up.
     */
    public static final String HOME_APPLICATION_PATH = "/app/home_application_path";

    /**
     * The same list instance is handed back to the base class and read again in onCreate.
     */
    private final ArrayList<IApplicationLike> appLikes = new ArrayList<>();

    public RealApp(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                   long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        CommonUtil.init(mApplication);
        mChannel = AppInfoUtil.getChannel(mApplication);
        // generateAppLike finds the home module through ARouter, so the routes come first.
        ARouterUtils.init(mApplication, new BusinessInterceptor());
        super.onCreate();
        InitTaskCreator creator = getInitTaskCreator();
        // Tasks are started one at a time, in the order generateTaskLine returns their names.
        for (String taskName : creator.generateTaskLine()) {
            creator.findTaskByTaskName(taskName).start();
        }
        for (IApplicationLike like : appLikes) {
            like.onCreateSelfThread(mApplication);
        }
    }

    @Override
    protected ArrayList<IApplicationLike> generateAppLike() {
        // Cleared first, so a repeated call does not add the same app-likes twice.
        appLikes.clear();
        // Any result that is not an IApplicationLike, null included, is skipped.
        Object home = ARouter.getInstance().build(HOME_APPLICATION_PATH).navigation();
        if (home instanceof IApplicationLike) {
            appLikes.add((IApplicationLike) home);
        }
        appLikes.add(new LoginApplicationLike());
        return appLikes;
    }

    @Override
    protected List<Module> generateModule() {
        // Returns an empty, mutable list.
        return new ArrayList<>();
    }

    @Override
    protected Collection<? extends Application.ActivityLifecycleCallbacks> generateLifecycleCallbacks() {
        // HotStartHelper registers its callbacks with the application itself.
        HotStartHelper.getInstance().registerLifecycle(mApplication);
        // Nothing is returned for the base class to register.
        return new ArrayList<>();
    }
}
