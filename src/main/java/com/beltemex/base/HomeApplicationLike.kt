/*
 * Plugs the home module into the AbsApplicationLike startup flow. getApplicationTask names four
 * startup tasks, and findTaskByTaskName builds a new Task for each name. getTaskAnchorList marks
 * three of those tasks as anchors, leaving out the game task. The module also supplies its Koin
 * modules from AppModules. onCreate initializes BugFixManager after the base class, and
 * memory-trim levels are forwarded to the news SDK.
 */
package com.beltemex.base

import android.app.Application

import com.alibaba.android.arouter.facade.annotation.Route
import com.effective.android.anchors.Task
import com.zensanor.commonlib.CommonUtil
import com.seltarel.light2345.baseservice.base.AbsApplicationLike
import com.beltemex.di.AppModules
import com.beltemex.base.startup.task.BusinessInitTask
import com.beltemex.base.startup.task.GameInitTask
import com.beltemex.base.startup.task.StarNewsInitTask
import com.beltemex.base.startup.task.UpgradeInitTask
import com.beltemex.bugfix.BugFixManager
import com.beltemex.starnews.NewsSdkEntry
import org.koin.core.module.Module

/**
 * The ARouter route annotation makes this class reachable under this path.
 */
@Route(path = "/app/home_application_path")
class HomeApplicationLike : AbsApplicationLike() {
    /**
     * 锚点任务列表
     */
    override fun getTaskAnchorList(): ArrayList<String> {
        // Every name here must also match a branch in findTaskByTaskName, or no task is found for
        // it.
        return arrayListOf("home_business_init_task",
            "home_starnews_init_task", "home_upgrade_init_task")
    }

    /**
     * Application 需要启动的任务
     */
    override fun getApplicationTask(): ArrayList<String> {
        return arrayListOf("home_business_init_task",
            "home_game_init_task", "home_starnews_init_task",
            "home_upgrade_init_task")
    }

    /**
     * 业务组件注册koin服务
     */
    override fun generateModule(): List<Module>? {
        return AppModules.provideModules()
    }

    /**
     * 根据任务名称 获取任务
     */
    override fun findTaskByTaskName(taskName: String?): Task? {
        // A null or unrecognized name yields null. Each call returns a fresh task instance rather
        // than a cached one.
        taskName?.let {
            return when (it) {
                "home_business_init_task" -> {
                    BusinessInitTask()
                }

                "home_starnews_init_task" -> {
                    StarNewsInitTask()
                }
                "home_game_init_task" -> {
                    GameInitTask()
                }
                "home_upgrade_init_task" -> {
                    UpgradeInitTask()
                }
                else -> {
                    null
                }
            }
        }
        return null
    }

    override fun onCreate(application: Application) {
        // The base onCreate runs before BugFixManager is initialized, and the fix manager receives
        // the application from CommonUtil rather than the parameter.
        super.onCreate(application)
        BugFixManager.init(CommonUtil.getApplication())
    }

    /**
     * 内存告警处理
     * @param level
     *
     */
    override fun onTrimMemory(level: Int) {
        NewsSdkEntry.trimDownloadMemory(level)
    }
    companion object {
        const val TAG = "HomeApplicationLike"
    }
}
