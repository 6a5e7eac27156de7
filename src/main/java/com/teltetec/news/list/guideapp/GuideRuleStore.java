/*
 * refresh builds the media's request parameters, runs the call on an io thread with its callbacks
 * on the main thread, and writes the shared cache only on success. Each call starts a new request;
 * nothing here cancels or merges them, and nothing here reads the cache back.
 */
package com.teltetec.news.list.guideapp;

import android.text.TextUtils;

import com.alneria.http.ThreadSchedulers;
import com.alneria.http.exception.ApiException;
import com.beltemex.absservice.http.news.NewsApiCreator;
import com.beltemex.absservice.http.news.NewsRequestParams;
import com.beltemex.absservice.http.news.ResponseCallback;
import com.seltarel.light2345.baseservice.utils.JsonUtils;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.teltetec.news.detailpage.api.GuideRuleService;
import com.teltetec.news.list.bean.guide.GuideRule;

/**
 * Keeps the guide rules of one media in the cache GuideRuleManager.init reads ("guide_rule_data"):
 * refresh fetches v1/apiNews/getDownloadRule and stores the answer's data; a failed or empty
 * answer keeps what is stored.
 */
class GuideRuleStore {

    /**
     * Key the reader of the rules uses as well; changing it on one side alone leaves the stored
     * rules unread.
     */
    static final String KEY_GUIDE_RULE_DATA = "guide_rule_data";

    private final String mediaId;

    GuideRuleStore(String mediaId) {
        this.mediaId = mediaId;
    }

    void refresh() {
        NewsApiCreator.getInstance().create(GuideRuleService.class)
                .fetchDownloadGuideRule(NewsRequestParams.buildMediaParams(mediaId))
                .compose(ThreadSchedulers.ioToMain())
                .subscribe(new ResponseCallback<GuideRule>() {
                    @Override
                    protected void onSuccess(GuideRule response) {
                        // An answer without data leaves the stored rules as they are.
                        if (response != null && response.data != null) {
                            String json = JsonUtils.toJsonOrNull(response.data);
                            // A null or empty serialization is not written, so an earlier copy
                            // survives.
                            if (!TextUtils.isEmpty(json)) {
                                PopNewsCacheUtil.putString(KEY_GUIDE_RULE_DATA, json);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(ApiException e) {
                    }
                });
    }
}
