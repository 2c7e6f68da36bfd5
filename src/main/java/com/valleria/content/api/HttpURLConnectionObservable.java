/*
 * Adapts one blocking HTTP GET into an RxJava source: each subscription builds an OkHttpClient,
 * runs the request on the subscribing thread, passes the body through the converter and emits that
 * single value followed by completion, or an error.
 */
package com.valleria.content.api;

import java.util.concurrent.FutureTask;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.subscriptions.Subscriptions;

public class HttpURLConnectionObservable<T> implements Observable.OnSubscribe<T> {
    private final String url;
    private final Func1<ResponseBody, T> converter;

    public HttpURLConnectionObservable(String url, Func1<ResponseBody, T> converter) {
        this.url = url;
        this.converter = converter;
    }

    @Override
    public void call(Subscriber<? super T> subscriber) {
        final OkHttpClient client = new OkHttpClient();
        // Any exception from the request, the converter or onNext is sent to onError instead of
        // escaping call.
        FutureTask<Void> future = new FutureTask<>(() -> {
            try {
                Request request = new Request.Builder()
                        .get()
                        .url(url)
                        .build();
                final Response response = client.newCall(request).execute();
                try {
                    subscriber.onNext(converter.call(response.body()));
                    subscriber.onCompleted();
                } finally {
                    // The response is closed right after conversion, so the converter must read
                    // everything it needs from the body before returning.
                    response.close();
                }
            } catch (Exception e) {
                subscriber.onError(e);
            }
            return null;
        });
        // Registering the future lets unsubscribing cancel it; run then executes it synchronously,
        // so call returns only after the request finishes.
        subscriber.add(Subscriptions.from(future));
        future.run();
    }
}
