// Stand-in for OkRx 1's com.lzy.okrx.adapter.ObservableResponse: a request as a cold RxJava 1 Observable.
package com.lzy.okrx.adapter;

import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import okhttp3.Call;
import rx.Observable;
import rx.subscriptions.Subscriptions;

public class ObservableResponse<T> implements CallAdapter<T, Observable<Response<T>>> {

    /**
     * Each subscription sends the request once, on the subscribing thread; unsubscribing cancels
     * it. A failure (network, 404/5xx, converter) goes to onError.
     */
    @Override
    public Observable<Response<T>> adapt(Request<T, ?> request) {
        return Observable.unsafeCreate(subscriber -> {
            Response<T> response;
            try {
                Call call = request.getRawCall();
                subscriber.add(Subscriptions.create(call::cancel));
                response = Response.of(call.execute(), request.getConverter());
            } catch (Throwable e) {
                response = Response.error(e);
            }
            if (subscriber.isUnsubscribed()) {
                return;
            }
            if (response.isSuccessful()) {
                subscriber.onNext(response);
                subscriber.onCompleted();
            } else {
                subscriber.onError(response.getException());
            }
        });
    }
}
