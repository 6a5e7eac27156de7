@file:JvmName("ApiTaskRequestKt")

package com.beltemex.main.request

import com.beltemex.absservice.http.pop.PopHttpService
import org.koin.dsl.module

/**
 * Koin single: the Retrofit proxy is built once from PopHttpService and shared.
 */
val taskRequestModule = module {
    single<ApiTaskRequest> {
        get<PopHttpService>().createService(ApiTaskRequest::class.java)
    }
}
