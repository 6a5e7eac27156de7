package com.seltarel.light2345.baseservice.di

import org.koin.core.module.Module

/**
 * Gives the Koin modules to load, read when Koin starts.
 */
fun interface ModuleCallback {
    fun provideModules(): List<Module>
}
