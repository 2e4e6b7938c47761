/*
 * Wraps a view's RxBinding click stream with throttleFirst so that only the first click in each
 * time window gets through. The listener overloads subscribe to that stream themselves and pass
 * each click that survives to an optional OnClickListener. The no-window overloads fall back to
 * the 500 ms default.
 */
package com.telredex.android.component.viewclicks;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jakewharton.rxbinding.view.RxView;
import com.telredex.android.component.rxextension.SubscriberExtension;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class ViewClick {

    /**
     * 防抖动点击间隔
     */
    private static final long DEFAULT_WINDOW_DURATION = 500;

    public static Observable<Void> clicks(@NonNull View view) {
        return clicks(view, DEFAULT_WINDOW_DURATION);
    }

    /**
     * The Subscription is discarded, so the caller cannot unsubscribe it from here. A null
     * listener still subscribes, but each click then does nothing.
     */
    public static void clicks(@NonNull View view, @Nullable View.OnClickListener listener) {
        clicks(view, DEFAULT_WINDOW_DURATION).subscribe(new SubscriberExtension<Void>() {
            @Override
            public void onCall(Void aVoid) {
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });
    }

    /**
     * throttleFirst lets the first click pass and drops the rest until windowDuration milliseconds
     * have gone by. With 500, clicks at 0, 200 and 600 ms deliver the ones at 0 and 600.
     */
    public static Observable<Void> clicks(@NonNull View view, long windowDuration) {
        return RxView.clicks(view).throttleFirst(windowDuration, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread());
    }

    public static void clicks(@NonNull View view, long windowDuration, @Nullable View.OnClickListener listener) {
        clicks(view, windowDuration).subscribe(new SubscriberExtension<Void>() {
            @Override
            public void onCall(Void aVoid) {
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });
    }


}
