/*
 * Three withdrawal requests go through the encrypted API client, each composed with
 * ThreadSchedulers.ioToMain. Content and exchange use ApiResponseObserver, which is given their
 * tag and passes the data on. The check uses its own observer so the page gets the whole response
 * with its code. Failures reach the caller as an error code and message.
 */
package com.beltemex.api;

import com.alneria.http.BaseResponse;
import com.alneria.http.HttpRequestManager;
import com.alneria.http.ThreadSchedulers;
import com.alneria.http.exception.ApiException;
import com.beltemex.absservice.http.pop.ApiResponseObserver;
import com.beltemex.absservice.http.pop.EncryptionConfig;
import com.beltemex.bean.ExchangeCheckResult;
import com.beltemex.bean.ExchangeContent;
import com.beltemex.bean.ExchangeResult;
import com.beltemex.exchange.request.ApiExchange;

import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 提现：兑换页内容、提现预检、提交提现
 */
public class ExchangeApi {

    /**
     * Tags under which HttpRequestManager groups each request's subscription, one tag per request
     * kind.
     */
    public static final String TAG_CONTENT = "TAG_REQUEST_EXCHANGE_CONTENT";
    public static final String TAG_CHECK = "TAG_REQUEST_EXCHANGE_CHECK";
    public static final String TAG_EXCHANGE = "TAG_REQUEST_EXCHANGE";

    public interface ContentCallback {
        void onFailure(int code, String msg);

        void onSuccess(ExchangeContent response);
    }

    /**
     * The check answers with a code the page acts on (200 may go on, others carry a hint), so the
     * whole response is handed over.
     */
    public interface CheckCallback {
        void onFailure(int code, String msg);

        void onSuccess(BaseResponse<ExchangeCheckResult> response);
    }

    public interface ExchangeCallback {
        void onFailure(int code, String msg);

        void onSuccess(ExchangeResult response);
    }

    /**
     * The callback is called without a null check once the response or failure arrives, so it must
     * not be null.
     */
    public static void requestContent(final ContentCallback callback) {
        EncryptionConfig.getInstance()
                .create(ApiExchange.class)
                .exchangeContent()
                .compose(ThreadSchedulers.ioToMain())
                .subscribe(new ApiResponseObserver<ExchangeContent>(TAG_CONTENT) {
                    @Override
                    public void onSuccess(ExchangeContent data) {
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        callback.onFailure(e.errorCode, e.getMessage());
                    }
                });
    }

    public static void requestCheck(String cashValue, String type, String checkValue, String cashChannel,
                                    final CheckCallback callback) {
        EncryptionConfig.getInstance()
                .create(ApiExchange.class)
                .exchangeCheck(cashValue, type, checkValue, cashChannel)
                .compose(ThreadSchedulers.ioToMain())
                .subscribe(new Observer<BaseResponse<ExchangeCheckResult>>() {
                    // Kept from onSubscribe so the same subscription can be removed from the
                    // manager when the request ends.
                    private Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                        // Registered under TAG_CHECK, so the pending check is held by the manager
                        // until it ends.
                        HttpRequestManager.getInstance().add(TAG_CHECK, d);
                    }

                    @Override
                    public void onNext(BaseResponse<ExchangeCheckResult> response) {
                        // There is no code check here: any response, whatever its code, arrives
                        // through onSuccess.
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The subscription is removed before the callback, so a failed check does
                        // not stay in the manager; toApiException turns any throwable into a code
                        // and message.
                        HttpRequestManager.getInstance().remove(TAG_CHECK, disposable);
                        ApiException exception = ApiResponseObserver.toApiException(e);
                        callback.onFailure(exception.errorCode, exception.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        // A finished check is removed too; RxJava delivers either onComplete or
                        // onError, never both, so the removal happens once.
                        HttpRequestManager.getInstance().remove(TAG_CHECK, disposable);
                    }
                });
    }

    public static void requestExchange(Map<String, Object> params, final ExchangeCallback callback) {
        // params is sent as given, so the caller builds the whole request body.
        EncryptionConfig.getInstance()
                .create(ApiExchange.class)
                .exchange(params)
                .compose(ThreadSchedulers.ioToMain())
                .subscribe(new ApiResponseObserver<ExchangeResult>(TAG_EXCHANGE) {
                    @Override
                    public void onSuccess(ExchangeResult data) {
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        callback.onFailure(e.errorCode, e.getMessage());
                    }
                });
    }
}
