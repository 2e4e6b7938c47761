// Stand-in for OkGo 3's com.lzy.okgo.callback.Callback: converts off the main thread, reports on it.
package com.lzy.okgo.callback;

import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Response;

public interface Callback<T> extends Converter<T> {

    void onSuccess(Response<T> response);

    void onError(Response<T> response);
}
