/*
 * Koin module binding the news API creator and encryption config as singletons from their
 * getInstance accessors.
 */
package com.beltemex.absservice.di

import com.beltemex.absservice.http.news.NewsApiCreator
import com.beltemex.absservice.http.pop.EncryptionConfig
import org.koin.dsl.module

val httpModule = module {
    single { NewsApiCreator.getInstance() }
    single { EncryptionConfig.getInstance() }
}
