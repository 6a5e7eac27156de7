/*
 * Receives the parameter map that LoginRequestHelper.bindPhone builds on an io thread. It posts
 * that map to the bindPhone call of the ApiLogin proxy from EncryptionConfig, running the request
 * on io and delivering the answer on the main thread. It keeps the phone and retry flag only so
 * BindPhoneCallback can read them. The onSubscribe, onError and onComplete bodies are empty.
 */
package com.beltemex.login.request;

import com.alneria.http.ThreadSchedulers;
import com.beltemex.absservice.http.pop.EncryptionConfig;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

final class BindPhoneObserver implements Observer<HashMap<String, Object>> {
    /**
     * True when this request is already the single retry that BindPhoneCallback makes after error
     * code 413.
     */
    final boolean isSecondTry;
    final String phone;

    BindPhoneObserver(boolean isSecondTry, String phone) {
        this.isSecondTry = isSecondTry;
        this.phone = phone;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(HashMap<String, Object> params) {
        EncryptionConfig.getInstance()
                .create(ApiLogin.class)
                .bindPhone(params)
                .compose(ThreadSchedulers.subscribeOnIo())
                .compose(ThreadSchedulers.observeOnMain())
                .subscribe(new BindPhoneCallback(BindPhoneObserver.this));
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
