@file:JvmName("ApiTaskRequestKt")

package com.beltemex.main.request

import com.beltemex.absservice.http.pop.EncryptionConfig
import org.koin.dsl.module

/**
 * Koin single: the Retrofit proxy is built once from EncryptionConfig and shared.
 */
val taskRequestModule = module {
    single<ApiTaskRequest> {
        get<EncryptionConfig>().create(ApiTaskRequest::class.java)
    }
}
