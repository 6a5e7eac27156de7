/*
 * Runs one HttpRequest at most once, either by blocking in execute or by handing an AsyncCall to
 * the client's dispatcher through enqueue. Both paths claim the call under a lock and do the
 * network work in HttpClient.execute. Both then report finished to the dispatcher in a finally
 * block, so the dispatcher hears of failures as well.
 */
package com.getui.gtc.base.http;

import java.io.IOException;

public class HttpCall implements Call {

    private HttpRequest request;

    private HttpClient client;

    private volatile boolean canceled;

    private boolean executed;

    private HttpCall(HttpClient client, HttpRequest request) {
        this.client = client;
        this.request = request;
    }

    static HttpCall newCall(HttpClient client, HttpRequest request) {
        return new HttpCall(client, request);
    }

    @Override
    public void cancel() {
        canceled = true;
    }

    @Override
    public void enqueue(final Callback callback) {
        // The check and the set happen together under the lock, so when enqueue or execute race,
        // only one proceeds and the other gets IllegalStateException.
        synchronized (this) {
            if (executed) throw new IllegalStateException("Already Executed");
            executed = true;
        }

        client.getDispatcher().enqueue(new AsyncCall(callback));
    }

    @Override
    public HttpResponse execute() throws Exception {
        synchronized (this) {
            if (executed) throw new IllegalStateException("Already Executed");
            executed = true;
        }

        try {
            client.getDispatcher().executed(this);
            return client.execute(this);
        } catch (Exception e) {
            throw e;
        } finally {
            client.getDispatcher().finished(this);
        }
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public boolean isExecuted() {
        return executed;
    }

    final class AsyncCall implements Runnable {

        private final Callback responseCallback;

        AsyncCall(Callback responseCallback) {
            this.responseCallback = responseCallback;
        }

        final HttpCall getCall() {
            return HttpCall.this;
        }

        @Override
        public final void run() {
            try {
                HttpResponse response = client.execute(getCall());
                // The flag is checked only after the request completes, so a canceled call still
                // goes over the network but reports an IOException to onFailure rather than
                // calling onResponse.
                if (isCanceled()) {
                    IOException e = new IOException("Canceled");
                    throw e;
                }
                responseCallback.onResponse(getCall(), response);
            } catch (Exception e) {
                responseCallback.onFailure(getCall(), e);
            } finally {
                client.getDispatcher().finished(this);
            }
        }
    }

    @Override
    public HttpRequest request() {
        return request;
    }
}
