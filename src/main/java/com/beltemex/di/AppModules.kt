package com.beltemex.di

import org.koin.core.module.Module

/**
 * The home module's Koin modules.
 */
object AppModules {
    fun provideModules(): List<Module> = listOf()
}
