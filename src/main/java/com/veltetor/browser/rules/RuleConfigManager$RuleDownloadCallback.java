/*
 * Retrofit callback for a single rule download. It carries the temp file name, the rules
 * directory, the rule, the target path and the processor that the download worker needs. Each
 * non-null response goes to the shared thread pool, so writing, hashing and parsing run off the
 * callback thread.
 */
package com.veltetor.browser.rules;

import com.seltarel.light2345.baseservice.utils.ThreadPoolManager;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class RuleConfigManager$RuleDownloadCallback implements Callback<ResponseBody> {
    final String rulesDirPath;
    final RuleConfig.Rule rule;
    final RuleConfigManager.IRuleProcessor processor;
    final String targetFilePath;
    final String tmpFileName;

    RuleConfigManager$RuleDownloadCallback(String tmpFileName, String rulesDirPath, RuleConfig.Rule rule, String targetFilePath, RuleConfigManager.IRuleProcessor processor) {
        this.tmpFileName = tmpFileName;
        this.rulesDirPath = rulesDirPath;
        this.rule = rule;
        this.targetFilePath = targetFilePath;
        this.processor = processor;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response != null) {
            // The runnable reads this callback's final fields, which are set once in the
            // constructor.
            ThreadPoolManager.getInstance().execute(new RuleConfigManager$RuleDownloadCallback$RuleDownloadRunnable(this, response));
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
    }
}
