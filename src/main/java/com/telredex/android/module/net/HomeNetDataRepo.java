/*
 * Posts to API.getBaseUrl() with no parameters and decodes the reply as a ConfigDataResponse
 * inside HttpResponse. The result is exposed as an Observable of the raw OkGo Response.
 */
package com.telredex.android.module.net;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okrx.adapter.ObservableResponse;
import com.telredex.android.component.net.convert.JsonConverter;
import com.telredex.android.component.net.response.HttpResponse;
import com.telredex.android.component.net.url.API;
import com.telredex.android.module.main.mode.ConfigDataResponse;

import rx.Observable;

public class HomeNetDataRepo {

    public static HomeNetDataRepo newInstance() {
        return new HomeNetDataRepo();
    }

    /**
     * Differs from ConfigNetDataRepo.getConfigObservable in both method and URL: that one sends a
     * GET to the config URL, while this one sends a bodiless POST to the base URL.
     */
    public Observable<Response<HttpResponse<ConfigDataResponse>>> getConfigObservable() {
        PostRequest<HttpResponse<ConfigDataResponse>> postRequest = OkGo.post(API.getBaseUrl());
        return postRequest.converter(new JsonConverter<HttpResponse<ConfigDataResponse>>() {
        })
                .adapt(new ObservableResponse<>());
    }
}
