/*
 * Declares a Koin module that provides the hot-news view model, plus one shared service and one
 * shared repository, filling each constructor argument through get().
 */
package com.beltemex.hotnews.di

import com.beltemex.absservice.http.news.NewsApiCreator
import com.beltemex.hotnews.api.HotNewsService
import com.beltemex.hotnews.repository.HotNewsRepository
import com.beltemex.hotnews.viewmodel.HotNewsViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val hotNewsModule: Module =
    module {
        // Koin resolves get() when the definition is requested, so the view model may be declared
        // before the singles it depends on.
        viewModel { HotNewsViewModel(get()) }
        single { NewsApiCreator.getInstance().create(HotNewsService::class.java) }
        single { HotNewsRepository(get()) }
    }
