package com.beltemex.di

import com.beltemex.absservice.di.modules
import com.beltemex.guideflow.guideFlowModule
import com.beltemex.hotnews.di.hotNewsModule
import com.beltemex.main.request.taskRequestModule
import com.beltemex.smallvideo.di.smallVideoModule
import org.koin.core.module.Module

/**
 * The home module's Koin modules.
 */
object AppModules {
    fun provideModules(): List<Module> = modules + taskRequestModule + guideFlowModule + hotNewsModule + smallVideoModule
}
