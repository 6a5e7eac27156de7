package com.veltetor.browser.rules.request;

import com.alneria.http.BaseResponse;
import com.veltetor.browser.rules.RuleConfig;

import io.reactivex.Observable;
import retrofit2.http.GET;

/**
 * The rule config: url and md5 of each rule file the server has.
 */
public interface ApiRuleConfig {

    @GET("browser/rules/config")
    Observable<BaseResponse<RuleConfig>> getRuleConfig();
}
