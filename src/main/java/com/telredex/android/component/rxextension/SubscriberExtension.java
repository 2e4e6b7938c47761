/*
 * A Subscriber base that drops completion and error signals without action and forwards each
 * emitted item to the abstract onCall, so subclasses only handle values.
 */
package com.telredex.android.component.rxextension;

import rx.Subscriber;

/**
 * subscriber 管理类.
 *
 */
public abstract class SubscriberExtension<T> extends Subscriber<T> {
    @Override
    public void onCompleted() {}

    @Override
    public void onError(Throwable e) { }

    @Override
    public void onNext(T t) {
        onCall(t);
    }

    public abstract void onCall(T t);

}
