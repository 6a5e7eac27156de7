package com.beltemex.absservice.http.pop;

import com.alneria.http.BaseResponse;
import com.alneria.http.HttpRequestManager;
import com.alneria.http.exception.ApiException;
import com.google.gson.JsonParseException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * Receives an API answer: its data when the server reports success, else an ApiException with the
 * server's code and message (or a local code for a failed call). A request given a tag is kept
 * under it in HttpRequestManager until it ends, so it can be cancelled by that tag.
 */
public abstract class ApiResponseObserver<T> implements Observer<BaseResponse<T>> {
    private final String tag;
    private Disposable disposable;

    public ApiResponseObserver() {
        this(null);
    }

    public ApiResponseObserver(String tag) {
        this.tag = tag;
    }

    public abstract void onSuccess(T data);

    public abstract void onFailure(ApiException e);

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
        HttpRequestManager.getInstance().add(tag, d);
    }

    @Override
    public void onNext(BaseResponse<T> response) {
        if (response == null) {
            onFailure(new ApiException("数据异常"));
        } else if (response.isSuccess()) {
            onSuccess(response.data);
        } else {
            onFailure(new ApiException(response.msg, response.code));
        }
    }

    @Override
    public void onError(Throwable e) {
        HttpRequestManager.getInstance().remove(tag, disposable);
        onFailure(toApiException(e));
    }

    @Override
    public void onComplete() {
        HttpRequestManager.getInstance().remove(tag, disposable);
    }

    /**
     * The local codes are those DecryptResponseInterceptor uses.
     */
    public static ApiException toApiException(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        int code;
        if (e instanceof HttpException) {
            code = -103;
        } else if (e instanceof JsonParseException) {
            code = -104;
        } else if (e instanceof IllegalStateException) {
            code = -105;
        } else {
            code = -1;
        }
        return new ApiException(e == null ? "" : e.getMessage(), code);
    }
}
