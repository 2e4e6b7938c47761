/*
 * OkGo callback that turns a raw HTTP response into a BaseResponse on a background thread, then
 * routes it to an OkHttpCallBack on the UI thread. convertResponse picks the type to parse into,
 * onSuccess filters by the server's code field, and onError reports transport or parse failures as
 * onFailure(null). The target class and listener come from the constructor.
 */
package com.telredex.android.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.base.Request;
import com.telredex.android.interface_.OkHttpCallBack;
import com.telredex.android.response.BaseResponse;
import com.telredex.android.tool.CommToast;
import com.telredex.android.tool.Log;

import okhttp3.Response;

/**
 * Response<BaseResponse> onSuccess是对于返回的对象做处理，也就是调用okHttpRequest中传的responseClass
 * 对于返回的字符串，需要在convertResponse方法中进行解析。
 */
public class MyAbsCallback extends AbsCallback<BaseResponse> {
    Context context;
    Request request;
    Class<? extends BaseResponse> responseClass;
    OkHttpCallBack callBack;
    int times = 0;

    public MyAbsCallback(Context context, Request request, Class<? extends BaseResponse> responseClass,
            OkHttpCallBack okHttpCallBack) {
        this.request = request;
        this.context = context;
        this.responseClass = responseClass;
        this.callBack = okHttpCallBack;
    }

    // 该方法是子线程处理，不能做ui相关的工作
    // 主要作用是解析网络返回的 response 对象,生产onSuccess回调中需要的数据对象

    @Override
    public BaseResponse convertResponse(Response response) throws Throwable {
        // The body stream can be read only once, so it is captured as a string before any parsing.
        String result = response.body().string();
        BaseResponse baseResponse;
        if (responseClass != null) {
            try {
                baseResponse = new Gson().fromJson(result, responseClass);
            } catch (Exception e) {
                // If the body does not fit responseClass, it is parsed again as a plain
                // BaseResponse; a failure here escapes to OkGo's error path.
                baseResponse = new Gson().fromJson(result, BaseResponse.class);
            }
        } else {
            // Without a target class, the raw body text is wrapped with code 1, so onSuccess
            // passes it on as a success.
            baseResponse = new BaseResponse();
            baseResponse.code = "1";
            baseResponse.result = result;
        }
        return baseResponse;
    }

    /**
     * <p>对返回数据进行操作的回调， UI线程</p>
     */
    @Override
    public void onSuccess(com.lzy.okgo.model.Response<BaseResponse> resultResponse) {
        try {
            if (callBack == null) {
                return;
            } else {
                BaseResponse response = resultResponse.body();
                if (response == null) {
                    callBack.onFailure(response);
                } else {
                    // For these three codes neither onSuccess nor onFailure is called, so the
                    // caller is never told the request ended.
                    if ("40001".equals(response.code) || "41001".equals(response.code) || "41002".equals(response.code)) {// 这些状态码不回调
                        return;
                    } else if ("401".equals(response.code)) {
                        // A 401 is reported as a failure, and the server's msg is also shown as a
                        // toast.
                        callBack.onFailure(response);
                        CommToast.showToast(response.msg);
                        return;
                    } else {
                        callBack.onSuccess(response);          // 直接请求成功了
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions thrown by the listener are caught here and only printed.
            e.printStackTrace();
        }
    }

    /**
     * <p>请求失败，响应错误，数据解析错误等，都会回调该方法， UI线程</p>
     */
    @Override
    public void onError(com.lzy.okgo.model.Response<BaseResponse> response) {
        super.onError(response);
        if (callBack != null) {
            callBack.onFailure(null);
        }
        Log.i("response.code():" + response.code() + "  response.message" + response.message());
    }
}
