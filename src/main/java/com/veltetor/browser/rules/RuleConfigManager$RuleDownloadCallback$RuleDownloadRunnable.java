/*
 * Runs on a pool thread once a rule download has responded. It writes the body to a temp file in
 * the rules directory and compares that file's MD5 with the MD5 the rule config announced. On a
 * match it replaces the target rule file, has the processor parse it, and stores the MD5 under the
 * processor's key so later checks skip this version. On a mismatch it deletes the temp file.
 */
package com.veltetor.browser.rules;

import android.text.TextUtils;

import com.zensanor.commonlib.utils.MD5;

import java.io.File;

import okhttp3.ResponseBody;

import retrofit2.Response;

class RuleConfigManager$RuleDownloadCallback$RuleDownloadRunnable implements Runnable {
    final RuleConfigManager$RuleDownloadCallback callback;
    final Response<ResponseBody> response;

    RuleConfigManager$RuleDownloadCallback$RuleDownloadRunnable(RuleConfigManager$RuleDownloadCallback ruleConfigManager$RuleDownloadCallback, Response<ResponseBody> response) {
        this.callback = ruleConfigManager$RuleDownloadCallback;
        this.response = response;
    }

    @Override
    public void run() {
        ResponseBody body = this.response.body();
        RuleConfigManager$RuleDownloadCallback ruleConfigManager$RuleDownloadCallback = this.callback;
        File temFile = RuleConfigManager.writeResponseToFile(body, ruleConfigManager$RuleDownloadCallback.tmpFileName, ruleConfigManager$RuleDownloadCallback.rulesDirPath);
        if (temFile != null && temFile.exists()) {
            String remoteMd5 = MD5.getMd5(temFile);
            // The rule's md5 is known to be non-empty here, because downloadRule filters out rules
            // with an empty md5.
            if (TextUtils.equals(remoteMd5, this.callback.rule.md5)) {
                File oriFile = new File(this.callback.targetFilePath);
                if (oriFile.exists()) {
                    oriFile.delete();
                }
                File descFile = new File(this.callback.targetFilePath);
                if (temFile.renameTo(descFile)) {
                    this.callback.processor.parseRule(descFile);
                    // The MD5 is saved only after the rename succeeds. If the rename fails, the
                    // cache keeps the old value and the next config fetch downloads the file
                    // again.
                    RuleConfigManager.saveCachedMd5(remoteMd5, this.callback.processor.getRuleKey());
                    return;
                }
                return;
            }
            temFile.delete();
        }
    }
}
