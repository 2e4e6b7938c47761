/*
 * Base holder that binds annotated views with ButterKnife when it is built. It also keeps the last
 * item given to bind, the item view's Context and an optional Bundle of arguments for subclasses
 * to read.
 */
package com.telredex.android.component.viewholder;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class BaseAdvancedViewHolder<T> extends BaseViewHolder {

    private T mItemData;

    public BaseAdvancedViewHolder(@NonNull View itemView) {
        super(itemView);
        // ButterKnife fills the concrete subclass's annotated fields here, so those fields are
        // usable in a subclass constructor once super returns.
        ButterKnife.bind(this, itemView);
        mContext = itemView.getContext();
    }

    public void bind(T data) {
        mItemData = data;
    }

    public T getItemData() {
        return mItemData;
    }

    private Context mContext;

    public Context getContext() {
        return mContext;
    }

    private Bundle mArguments;

    public void setArguments(@NonNull Bundle arguments) {
        mArguments = arguments;
    }

    /**
     * Null until setArguments is called.
     */
    @Nullable
    public Bundle getArguments() {
        return mArguments;
    }

}
