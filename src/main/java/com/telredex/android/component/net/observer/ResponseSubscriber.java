/*
 * An RxJava 1 subscriber base for network calls that shows a loading dialog while a request runs
 * and toasts a common network error message. onStart toasts when the device is offline, then shows
 * a lazily built LoadingDialog if it was given an Activity that is still alive. onError and
 * onCompleted dismiss that dialog. Subclasses only supply onNext. The boolean constructor can
 * silence toasts, but it takes no Activity, so no dialog shows.
 */
package com.telredex.android.component.net.observer;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.NetworkUtils;
import com.telredex.android.R;
import com.telredex.android.component.toast.Toasts;
import com.telredex.android.widget.loadingdialog.LoadingDialog;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import rx.Subscriber;

/**
 * 只需重写 onNext().
 */

public abstract class ResponseSubscriber<T> extends Subscriber<T> {

    /**
     * Built on the first show and reused on later ones, so the dialog is only built once per
     * subscriber.
     */
    private LoadingDialog mLoadingDialog;

    /**
     * Stays null with the no-arg or boolean constructor, and then onStart skips the dialog.
     */
    private WeakReference<Activity> mActivityWeakReference;

    /**
     * When true, every toast in onStart and onError is suppressed.
     */
    private boolean mNotDisplayErrorToast;

    public ResponseSubscriber() {

    }

    public ResponseSubscriber(@NonNull  Activity activity) {
        mActivityWeakReference = new WeakReference<>(activity);
    }

    //不显示错误提示
    public ResponseSubscriber(final boolean notDisplayErrorToast) {
        this.mNotDisplayErrorToast = notDisplayErrorToast;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The offline toast is only a notice: the subscription is not cancelled and the request
        // still goes ahead.
        if (!NetworkUtils.isConnected() && !mNotDisplayErrorToast) {
            Toasts.showShort(R.string.common_network_error);
        }

        // The weak reference lets the Activity be collected while a request is pending; if it is
        // gone, no dialog is shown.
        if (mActivityWeakReference == null || mActivityWeakReference.get() == null) {
            return;
        }

        showLoadingDialog(mActivityWeakReference.get());
    }

    @Override
    public void onError(Throwable e) {
        if (mLoadingDialog != null) {
            dismissLoadingDialog();
        }
        // The dialog is dismissed before this check, so even a null error hides it.
        if (e == null) {
            return;
        }

        if (e instanceof UnknownHostException && !mNotDisplayErrorToast) {
            Toasts.showShort(R.string.common_network_error);
        } else if (e instanceof SocketTimeoutException && !mNotDisplayErrorToast) {
            Toasts.showShort(R.string.common_network_error);
        } else if (e instanceof IOException && !mNotDisplayErrorToast) {
            // UnknownHostException and SocketTimeoutException are IOExceptions too, so the else
            // keeps them to one toast; other errors never toast.
            Toasts.showShort(R.string.common_network_error);
        }
    }

    @Override
    public void onCompleted() {
        if (mLoadingDialog != null) {
            dismissLoadingDialog();
        }
    }

    private void showLoadingDialog(@NonNull Activity activity) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(activity);
            mLoadingDialog.setLabel(R.string.common_loading_text);
        }
        mLoadingDialog.show();
    }

    /**
     * Safe to call more than once; it only acts when a dialog exists.
     */
    private void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

}
