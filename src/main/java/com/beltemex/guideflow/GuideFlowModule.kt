/*
 * A Koin module that provides one shared ApiGuideFlowRequest, built through the app's
 * EncryptionConfig.
 */
package com.beltemex.guideflow

import com.beltemex.absservice.http.pop.EncryptionConfig
import org.koin.dsl.module

val guideFlowModule = module {
    single<ApiGuideFlowRequest> {
        get<EncryptionConfig>().create(ApiGuideFlowRequest::class.java)
    }
}
