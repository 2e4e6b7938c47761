// Stand-in for OkGo 3's com.lzy.okgo.convert.Converter: turns an OkHttp response into the body type.
package com.lzy.okgo.convert;

import okhttp3.Response;

public interface Converter<T> {

    /** Runs on a worker thread. */
    T convertResponse(Response response) throws Throwable;
}
