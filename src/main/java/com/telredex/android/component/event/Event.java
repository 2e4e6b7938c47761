/*
 * A named event carrying an action string, which may be null, and a Bundle of extras. The
 * one-argument constructor starts with a new empty Bundle; the two-argument constructor and
 * setBundle store the caller's Bundle as given, so later changes to that Bundle show through
 * getBundle.
 */
package com.telredex.android.component.event;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class Event {
    private String mAction;
    private Bundle mBundle = new Bundle();

    public Event(@Nullable String action) {
        mAction = action;
    }

    public Event(@Nullable String action, @NonNull Bundle bundle) {
        mAction = action;
        mBundle = bundle;
    }

    @Nullable
    public String getAction() {
        return mAction;
    }

    public void setAction(@Nullable String action) {
        mAction = action;
    }

    @NonNull
    public Bundle getBundle() {
        return mBundle;
    }

    public void setBundle(@NonNull Bundle bundle) {
        mBundle = bundle;
    }
}
