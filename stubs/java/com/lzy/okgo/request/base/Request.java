// Stand-in for OkGo 3's com.lzy.okgo.request.base.Request: builds and runs one OkHttp call.
package com.lzy.okgo.request.base;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request<T, R>> {

    private final String url;
    private final String method;
    private Object tag;
    private OkHttpClient client;
    private Converter<T> converter;
    protected final HttpHeaders headers = new HttpHeaders();
    protected final HttpParams params = new HttpParams();

    public Request(String url, String method) {
        this.url = url;
        this.method = method;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R client(OkHttpClient client) {
        this.client = client;
        return (R) this;
    }

    public R params(String key, String value) {
        params.urlParamsMap.put(key, value);
        return (R) this;
    }

    public R converter(Converter<T> converter) {
        this.converter = converter;
        return (R) this;
    }

    public HttpHeaders getHeaders() {
        return headers;
    }

    public HttpParams getParams() {
        return params;
    }

    public Converter<T> getConverter() {
        return converter;
    }

    public <E> E adapt(CallAdapter<T, E> adapter) {
        return adapter.adapt(this);
    }

    /** Null: parameters go on the URL. */
    protected RequestBody generateRequestBody(HttpParams allParams) {
        return null;
    }

    /**
     * Common headers and params are read from OkGo now, so a re-init changes them for later
     * requests. Timeouts are retried up to OkGo's retry count.
     */
    public Call getRawCall() {
        // The library copies OkGo's common headers, params and retry count into a request when the
        // request is created, not when the call is built, and it also adds default Accept-Language
        // and User-Agent headers, which are not added here.
        OkGo okGo = OkGo.getInstance();
        HttpHeaders allHeaders = new HttpHeaders();
        allHeaders.put(okGo.getCommonHeaders());
        allHeaders.put(headers);
        HttpParams allParams = new HttpParams();
        allParams.put(okGo.getCommonParams());
        allParams.put(params);

        RequestBody body = generateRequestBody(allParams);
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        if (body == null) {
            for (Map.Entry<String, String> entry : allParams.urlParamsMap.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder()
                .url(urlBuilder.build())
                .method(method, body)
                .tag(tag);
        for (Map.Entry<String, String> entry : allHeaders.headersMap.entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }

        // In the library a request's own client keeps its own dispatcher, and its calls are
        // cancelled through OkGo.cancelTag(client, tag).
        OkHttpClient base = okGo.getOkHttpClient();
        // A request's own client shares OkGo's dispatcher, so cancelTag reaches its calls too.
        OkHttpClient.Builder clientBuilder = client == null ? base.newBuilder()
                : client.newBuilder().dispatcher(base.dispatcher());
        final int retryCount = okGo.getRetryCount();
        clientBuilder.addInterceptor(chain -> {
            for (int retried = 0; ; retried++) {
                try {
                    return chain.proceed(chain.request());
                } catch (SocketTimeoutException e) {
                    if (retried >= retryCount) {
                        throw e;
                    }
                }
            }
        });
        return clientBuilder.build().newCall(builder.build());
    }

    /**
     * Sends asynchronously; the callback converts on OkHttp's thread and hears the result on the
     * main thread. A cancelled call reports nothing.
     */
    public void execute(Callback<T> callback) {
        final Handler delivery = OkGo.getInstance().getDelivery();
        getRawCall().enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(call, Response.<T>error(e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                deliver(call, Response.of(raw, callback));
            }

            private void deliver(Call call, Response<T> response) {
                delivery.post(() -> {
                    if (call.isCanceled()) {
                        return;
                    }
                    if (response.isSuccessful()) {
                        callback.onSuccess(response);
                    } else {
                        callback.onError(response);
                    }
                });
            }
        });
    }
}
