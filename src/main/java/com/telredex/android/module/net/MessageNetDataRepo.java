/*
 * Exposes four POST endpoints as Observables. Two return paged lists of HomeMessageResponse, and a
 * follow and unfollow pair return a bare BaseBean. Each method fills a RequestParams, sends it as
 * the JSON body, and adapts an HttpResponse decoded by JsonConverter. The list calls fix the page
 * size at 10 and take only the page number from the caller. The follow calls each send one user
 * id, under different keys.
 */
package com.telredex.android.module.net;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okrx.adapter.ObservableResponse;
import com.telredex.android.component.net.convert.JsonConverter;
import com.telredex.android.component.net.params.RequestParams;
import com.telredex.android.component.net.response.HttpResponse;
import com.telredex.android.component.net.url.API;
import com.telredex.android.domain.BaseBean;
import com.telredex.android.module.main.home.messagefragment.mode.HomeMessageResponse;

import java.util.List;

import rx.Observable;

public class MessageNetDataRepo {

    public static MessageNetDataRepo newInstance() {
        return new MessageNetDataRepo();
    }
    //热度榜数据
    public Observable<Response<HttpResponse<List<HomeMessageResponse>>>> getGoodObservable(int page) {
        // The limit is a constant, so callers move through results by changing only page. For
        // example, page 1 and then page 2 each send limit 10.
        RequestParams params = new RequestParams();
        params.put("limit", 10);
        params.put("page", page);
        PostRequest<HttpResponse<List<HomeMessageResponse>>> postRequest = OkGo.post(API.getGoodListUrl());
        postRequest.upJson(params);
        return postRequest.converter(new JsonConverter<HttpResponse<List<HomeMessageResponse>>>() {
        })
                .adapt(new ObservableResponse<HttpResponse<List<HomeMessageResponse>>>());
    }

    //红包列表数据
    public Observable<Response<HttpResponse<List<HomeMessageResponse>>>> getRedPacketObservable(int page) {
        // Same body as getGoodObservable, limit 10 plus the caller's page; only the URL differs.
        RequestParams params = new RequestParams();
        params.put("limit", 10);
        params.put("page", page);
        PostRequest<HttpResponse<List<HomeMessageResponse>>> postRequest = OkGo.post(API.getRedPacketListUrl());
        postRequest.upJson(params);
        return postRequest.converter(new JsonConverter<HttpResponse<List<HomeMessageResponse>>>() {
        })
                .adapt(new ObservableResponse<HttpResponse<List<HomeMessageResponse>>>());
    }

    //关注
    public Observable<Response<HttpResponse<BaseBean>>> getFollowUserObservable(String userId) {
        // The id goes under "follow_user_id". The unfollow call uses "unfollow_user_id", so the
        // two bodies are not interchangeable.
        RequestParams params = new RequestParams();
        params.put("follow_user_id", userId);
        PostRequest<HttpResponse<BaseBean>> postRequest = OkGo.post(API.getFollowUserUrl());
        postRequest.upJson(params);
        return postRequest.converter(new JsonConverter<HttpResponse<BaseBean>>() {
        })
                .adapt(new ObservableResponse<>());
    }

    //取消关注
    public Observable<Response<HttpResponse<BaseBean>>> getCancelFollowObservable(String userId) {
        // Mirror of getFollowUserObservable: same BaseBean reply, with a different key and URL.
        RequestParams params = new RequestParams();
        params.put("unfollow_user_id", userId);
        PostRequest<HttpResponse<BaseBean>> postRequest = OkGo.post(API.getCancelFollowUUrl());
        postRequest.upJson(params);
        return postRequest.converter(new JsonConverter<HttpResponse<BaseBean>>() {
        })
                .adapt(new ObservableResponse<>());
    }
}
