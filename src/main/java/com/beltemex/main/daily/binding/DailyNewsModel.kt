/*
 * Registers the daily list's dependencies with Koin: both view models, one shared API service
 * built by NewsApiCreator, and a factory for the list adapter.
 */
package com.beltemex.main.daily.binding

import com.beltemex.absservice.http.news.NewsApiCreator
import com.beltemex.bean.BaseNewsBean
import com.beltemex.main.daily.ui.DailyNewsAdapter
import com.beltemex.main.daily.ui.item.ItemClickCallback
import com.beltemex.main.request.ApiDailyNewsRequest
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val dailyNewsModule = module {

    viewModel { FooterAnimationViewModel() }

    viewModel { DailyJokeViewModel() }

    single { get<NewsApiCreator>().create(ApiDailyNewsRequest::class.java) }

    // The caller supplies the view model and click callback when resolving, and each request
    // builds a new adapter.
    factory { (viewModel: DailyJokeViewModel, callback: ItemClickCallback<BaseNewsBean>) -> DailyNewsAdapter(viewModel, callback) }
}
