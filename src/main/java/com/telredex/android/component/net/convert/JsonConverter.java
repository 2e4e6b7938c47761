/*
 * Turns an OkGo HTTP response into T by reading the generic argument declared on the converter's
 * subclass and parsing the body with Gson. If the outer type is not HttpResponse the body is
 * parsed straight into it; HttpResponse<Void> is parsed as a raw HttpResponse; any other
 * HttpResponse<X> must report isSuccess, otherwise a ResponseException is thrown, after an
 * optional short toast of msg. The constructors only set whether that toast is hidden and an
 * activity reference.
 */
package com.telredex.android.component.net.convert;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.lzy.okgo.convert.Converter;
import com.telredex.android.component.net.exception.ResponseException;
import com.telredex.android.component.net.response.HttpResponse;
import com.telredex.android.component.toast.Toasts;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class JsonConverter<T> implements Converter<T> {
    @Nullable
    private Activity mActivity;
    private boolean mHideErrorToast;

    public JsonConverter() {
    }

    public JsonConverter(@Nullable Activity activity) {
        mActivity = activity;
    }

    public JsonConverter(boolean hideErrorToast) {
        mHideErrorToast = hideErrorToast;
    }

    public JsonConverter(boolean hideErrorToast, @Nullable Activity activity) {
        mHideErrorToast = hideErrorToast;
        mActivity = activity;
    }

    /**
     * Must run on a subclass such as new JsonConverter<HttpResponse<Foo>>(){}: on a plain
     * JsonConverter the superclass is not a ParameterizedType and the cast throws, and a plain T
     * like String fails the check below with IllegalStateException.
     */
    @Override
    public T convertResponse(Response response) throws Throwable {
        // get src's class, it would be ParameterizedType
        Type genType = getClass().getGenericSuperclass();
        // get src's Generic Type, with index 0 -> type : HttpResponse<ABBean>, DataBean<ABBean> ...
        Type type = ((ParameterizedType) genType).getActualTypeArguments()[0];
        if (!(type instanceof ParameterizedType)) {
            throw new IllegalStateException("没有填写泛型参数");
        }
        // get outside type : HttpResponse, DataBean ...
        Type rawType = ((ParameterizedType) type).getRawType();
        // Inner argument, e.g. Foo for HttpResponse<Foo>; used only to detect Void.
        Type typeArgument = ((ParameterizedType) type).getActualTypeArguments()[0];

        ResponseBody body = response.body();
        // A missing body yields null rather than an error.
        if (body == null) {
            return null;
        }
        T data = null;
        Gson gson = new Gson();
        JsonReader jsonReader = new JsonReader(body.charStream());
        // Compares raw types only, so for example List<Foo> takes this branch and is returned
        // without any success check.
        if (rawType != HttpResponse.class) {
            // just response a normal data which not include HttpResponse
            data = gson.fromJson(jsonReader, type);
            response.close();
            return data;
        } else {
            // response with HttpResponse
            if (typeArgument == Void.class) {

                // Void carries no payload, so the raw HttpResponse class is parsed and success is
                // not checked.
                data = (T) gson.fromJson(jsonReader, HttpResponse.class);
                response.close();
                return data;
            } else {
                data = gson.fromJson(jsonReader, type);
                response.close();
                HttpResponse httpResponse = (HttpResponse) data;
                if (httpResponse.isSuccess()) {
                    return data;
                } else {
                    String message = httpResponse.msg;
                    // An empty msg throws without a code and never toasts, whatever
                    // mHideErrorToast holds.
                    if (TextUtils.isEmpty(message)) {
                        throw new ResponseException("");
                    } else {
                        // The toast comes before the throw, so callers still receive the exception
                        // after the user has seen the message.
                        if (!mHideErrorToast) {
                            Toasts.showShort(message);
                        }
                        throw new ResponseException(httpResponse.code, message);
                    }
                }
            }
        }
    }
}
