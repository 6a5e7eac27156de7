/*
 * Sends the claim through a client from EncryptionConfig and reports to one callback. Each parsed
 * answer, whatever its code, goes to onSuccess; an error goes to onFailed with a code and is then
 * reported under the endpoint path.
 */
package com.beltemex.timereward.request;

import com.alneria.http.BaseResponse;
import com.alneria.http.ThreadSchedulers;
import com.alneria.http.exception.ApiException;
import com.beltemex.absservice.http.pop.ApiErrorReporter;
import com.beltemex.absservice.http.pop.EncryptionConfig;
import com.beltemex.timereward.bean.EarnedRewardEntity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Claims the time reward. The whole answer goes to the callback, since its code tells the
 * caller what to show; a failed request reaches onFailed.
 */
public class GetTimeRewardRequestHelper {

    public interface GetTimeRewardCallback {
        void onSuccess(BaseResponse<EarnedRewardEntity> response);

        /**
         * Receives 0 for failures that carry no API error code, such as a network error.
         */
        void onFailed(int responseCode);
    }

    /**
     * The subscription is not kept, so once started the request runs to its end and the callback
     * may run after its page has closed.
     */
    public static void request(final GetTimeRewardCallback callback) {
        EncryptionConfig.getInstance()
                .create(ApiTimeReward.class)
                .getTimeReward()
                .compose(ThreadSchedulers.ioToMain())
                .subscribe(new Observer<BaseResponse<EarnedRewardEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse<EarnedRewardEntity> response) {
                        // The body's own code is not checked here; that is left to the callback.
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any other throwable is wrapped with code 0, so callback and reporter see
                        // one type.
                        ApiException apiException = e instanceof ApiException
                                ? (ApiException) e : new ApiException(e.getMessage(), 0);
                        if (callback != null) {
                            callback.onFailed(apiException.errorCode);
                        }
                        ApiErrorReporter.reportApiException(ApiTimeReward.URL_GET_TIME_REWARD, apiException);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
