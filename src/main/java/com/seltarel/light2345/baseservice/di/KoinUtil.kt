package com.seltarel.light2345.baseservice.di

import android.app.Application
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

object KoinUtil {
    @JvmStatic
    fun startKoin(application: Application, callback: ModuleCallback) {
        startKoin {
            androidContext(application)
            modules(callback.provideModules())
        }
    }
}
