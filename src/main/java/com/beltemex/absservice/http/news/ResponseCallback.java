package com.beltemex.absservice.http.news;

import com.alneria.http.exception.ApiException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Receives a news API answer as its whole bean (the news beans carry their own stat / subCode):
 * the bean on success, an ApiException when the call fails.
 */
public abstract class ResponseCallback<T> implements Observer<T> {

    protected abstract void onSuccess(T response);

    protected abstract void onFailure(ApiException e);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T response) {
        onSuccess(response);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e instanceof ApiException ? (ApiException) e : new ApiException(String.valueOf(e.getMessage())));
    }

    @Override
    public void onComplete() {
    }
}
