/*
 * Builds RxJava Observables for configuration endpoints through OkGo. Each method takes a URL from
 * API and attaches a JsonConverter. The converter is built as an empty anonymous subclass, so its
 * full generic type argument can be recovered by reflection. The request is then adapted with
 * ObservableResponse, and callers receive the raw Response wrapping an HttpResponse. Instances
 * hold no state. The permissions lookup is the only POST with a JSON body; every other method is a
 * GET.
 */
package com.telredex.android.module.net;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okrx.adapter.ObservableResponse;
import com.telredex.android.component.net.convert.JsonConverter;
import com.telredex.android.component.net.params.RequestParams;
import com.telredex.android.component.net.response.HttpResponse;
import com.telredex.android.component.net.url.API;
import com.telredex.android.module.configmode.ConfigResponse;
import com.telredex.android.module.main.mode.AdvertisingResponse;
import com.telredex.android.module.main.mode.ConfigDataResponse;
import com.telredex.android.module.main.mode.UserPermissionsResponse;
import com.telredex.android.module.publish.mode.ReleaseUserAccessResponse;

import java.util.List;

import rx.Observable;

public class ConfigNetDataRepo {

    /**
     * Returns a fresh object on each call; there is no shared instance and nothing to initialize
     * first.
     */
    public static ConfigNetDataRepo newInstance() {
        return new ConfigNetDataRepo();
    }

    //得到已选行业
    public Observable<Response<HttpResponse<List<ConfigResponse>>>> getTradeObservable() {
        // Both the request and the converter carry the same nested type, List of ConfigResponse
        // inside HttpResponse. Changing one without the other will not compile.
        GetRequest<HttpResponse<List<ConfigResponse>>> request = OkGo.get(API.getTradeUrl());
        return request.converter(new JsonConverter<HttpResponse<List<ConfigResponse>>>() {
        })
                .adapt(new ObservableResponse<>());
    }

    //得到已选爱好
    public Observable<Response<HttpResponse<List<ConfigResponse>>>> getHobbyObservable() {
        GetRequest<HttpResponse<List<ConfigResponse>>> request = OkGo.get(API.getHobbyUrl());
        return request.converter(new JsonConverter<HttpResponse<List<ConfigResponse>>>() {
        })
                .adapt(new ObservableResponse<>());
    }

    /**
     * Same GET-and-adapt pattern as the trade and hobby lists, only with the video category URL.
     */
    public Observable<Response<HttpResponse<List<ConfigResponse>>>> getVideoCategoryObservable() {
        GetRequest<HttpResponse<List<ConfigResponse>>> request = OkGo.get(API.getVideoCategoryUrl());
        return request.converter(new JsonConverter<HttpResponse<List<ConfigResponse>>>() {
        })
                .adapt(new ObservableResponse<>());
    }

    /**
     * Unlike the list calls, this decodes a single ConfigDataResponse object. It is a GET, whereas
     * HomeNetDataRepo posts to a different URL for the same type.
     */
    public Observable<Response<HttpResponse<ConfigDataResponse>>> getConfigObservable() {
        GetRequest<HttpResponse<ConfigDataResponse>> request = OkGo.get(API.getContiglUrl());
        return request.converter(new JsonConverter<HttpResponse<ConfigDataResponse>>() {
        })
                .adapt(new ObservableResponse<>());
    }

    /**
     * Same single-object GET pattern, decoding an AdvertisingResponse.
     */
    public Observable<Response<HttpResponse<AdvertisingResponse>>> getAdvertisingObservable() {
        GetRequest<HttpResponse<AdvertisingResponse>> request = OkGo.get(API.getAdvertisingUrl());
        return request.converter(new JsonConverter<HttpResponse<AdvertisingResponse>>() {
        })
                .adapt(new ObservableResponse<>());
    }

    /**
     * Sends the key as the only JSON field. The reply type is a list, so one key can come back
     * with several UserPermissionsResponse entries.
     */
    public Observable<Response<HttpResponse<List<UserPermissionsResponse>>>>  getUserPermissionsStateObservable(String key) {
            RequestParams params = new RequestParams();
            params.put("key",key);
        PostRequest<HttpResponse<List<UserPermissionsResponse>>> postRequest = OkGo.post(API.getUserPermissionsStateUrl());
        // OkGo's upJson writes params into the POST body as JSON rather than into the query
        // string.
        postRequest.upJson(params);
        return postRequest.converter(new JsonConverter<HttpResponse<List<UserPermissionsResponse>>>() {
            })
                    .adapt(new ObservableResponse<>());
    }

    /**
     * Built with OkGo.get, so this is a GET with no body.
     */
    public Observable<Response<HttpResponse<ReleaseUserAccessResponse>>> getReleaseUserAccessObservable() {
        GetRequest<HttpResponse<ReleaseUserAccessResponse>> request = OkGo.get(API.getReleaseUserAccess());
        return request.converter(new JsonConverter<HttpResponse<ReleaseUserAccessResponse>>() {
        })
                .adapt(new ObservableResponse<>());
    }
}
