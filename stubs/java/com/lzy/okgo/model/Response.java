// Stand-in for OkGo 3's com.lzy.okgo.model.Response: the converted body or the failure of one call.
package com.lzy.okgo.model;

import com.lzy.okgo.convert.Converter;

import java.io.IOException;

public final class Response<T> {

    private T body;
    private Throwable exception;
    private okhttp3.Response rawResponse;

    /** 404 and 5xx count as network errors; any other status is handed to the converter. */
    public static <T> Response<T> of(okhttp3.Response raw, Converter<T> converter) {
        Response<T> response = new Response<>();
        response.rawResponse = raw;
        try {
            int code = raw.code();
            if (code == 404 || code >= 500) {
                throw new IOException("HTTP " + code + " " + raw.message());
            }
            response.body = converter.convertResponse(raw);
        } catch (Throwable e) {
            response.exception = e;
        } finally {
            raw.close();
        }
        return response;
    }

    public static <T> Response<T> error(Throwable exception) {
        Response<T> response = new Response<>();
        response.exception = exception;
        return response;
    }

    public T body() {
        return body;
    }

    /** -1 when no HTTP response arrived. */
    public int code() {
        return rawResponse == null ? -1 : rawResponse.code();
    }

    public String message() {
        return rawResponse == null ? null : rawResponse.message();
    }

    public Throwable getException() {
        return exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }
}
