package com.seltarel.light2345.baseservice.di

import android.app.Application
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

object KoinUtil {
    @JvmStatic
    fun startKoin(application: Application, callback: ModuleCallback) {
        // The container belongs to the Application that starts it: one started by an earlier
        // Application in this process is closed first.
        stopKoin()
        startKoin {
            androidContext(application)
            modules(callback.provideModules())
        }
    }
}
