/*
 * Single-method callback that hands an untyped result back to its caller.
 */
package com.telredex.android.interface_;

public interface CommCallBack {
    void onResult(Object result);
}
