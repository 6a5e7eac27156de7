package com.alneria.http;

import com.alneria.http.exception.ApiException;

import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The threads requests run on: the io scheduler, and transformers to compose onto a request.
 */
public class ThreadSchedulers {

    public static Scheduler io() {
        return Schedulers.io();
    }

    public static <T> ObservableTransformer<T, T> subscribeOnIo() {
        return upstream -> upstream.subscribeOn(Schedulers.io());
    }

    public static <T> ObservableTransformer<T, T> observeOnMain() {
        return upstream -> upstream.observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Requests on io, results on the main thread.
     */
    public static <T> ObservableTransformer<T, T> ioToMain() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Turns an answer the server marks as failed into an ApiException on the error path.
     */
    public static <T> ObservableTransformer<BaseResponse<T>, BaseResponse<T>> applyResultTransformer() {
        return upstream -> upstream.map(response -> {
            if (!response.isSuccess()) {
                throw new ApiException(response.msg, response.code);
            }
            return response;
        });
    }
}
