package com.beltemex.absservice.di

import com.beltemex.absservice.http.news.NewsHttpService
import com.beltemex.absservice.http.pop.PopHttpService
import org.koin.dsl.module

val httpModule = module {
    // single gives one shared instance per Koin container, created on first request.
    single { NewsHttpService() }
    single { PopHttpService() }
}
