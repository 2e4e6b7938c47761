/*
 * Shows short or long toasts from any thread, using an Application held by a weak reference.
 * install must run first. Each String call drops a null message, then emits the text through an Rx
 * Observable scheduled on the Android main thread, where the Toast is built with the stored
 * Application and shown; a BadTokenException is caught and the toast is dropped. The resource-id
 * overloads resolve the string at once on the calling thread and then delegate to the String
 * versions.
 */
package com.telredex.android.component.toast;

import android.app.Application;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.telredex.android.component.rxextension.SubscriberExtension;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class Toasts {
    /**
     * Null until install is called; because the reference is weak it does not keep the Application
     * alive, so getApplication can return null.
     */
    private static WeakReference<Application> mWeakReferenceApplication = null;

    public static void install(Application app) {
        mWeakReferenceApplication = new WeakReference<>(app);
    }

    public static void showShort(String message) {
        if (message == null) {
            return;
        }

        // subscribeOn with the main thread moves the emission of just(message) there, so
        // Toast.makeText runs on the UI thread even when showShort is called from a background
        // thread.
        Observable.just(message).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberExtension<String>() {
            @Override
            public void onCall(String s) {
                try {
                    Toast.makeText(getApplication(), s, Toast.LENGTH_SHORT).show();
                } catch (WindowManager.BadTokenException e) {
                }
            }
        });
    }

    public static void showShort(@StringRes int message) {
        // Calls getApplication with no null check, so this throws NullPointerException if install
        // was never called.
        showShort(getApplication().getString(message));
    }

    public static void showLong(String message) {
        if (message == null) {
            return;
        }

        Observable.just(message).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberExtension<String>() {
            @Override
            public void onCall(String s) {
                try {
                    Toast.makeText(getApplication(), s, Toast.LENGTH_LONG).show();
                } catch (WindowManager.BadTokenException e) {
                }
            }
        });
    }

    public static void showLong(@StringRes int message) {
        showLong(getApplication().getString(message));
    }

    private static Application getApplication() {
        return mWeakReferenceApplication.get();
    }
}
