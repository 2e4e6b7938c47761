/*
 * Wraps the app's video, comment, red-packet, payment and withdrawal HTTP endpoints as RxJava
 * observables built on OkGo. Each method builds one request: a GET with a query string for the
 * upload token, or a POST whose JSON body comes from a RequestParams map or from Gson serialising
 * a whole request object. It then attaches a JsonConverter typed to the HttpResponse envelope it
 * expects and adapts the request into an Observable that emits the OkGo Response. The class has no
 * fields, so its methods share no state and can be called in any order; every endpoint address
 * comes from API.
 */
package com.telredex.android.module.net;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okrx.adapter.ObservableResponse;
import com.telredex.android.component.net.convert.JsonConverter;
import com.telredex.android.component.net.params.RequestParams;
import com.telredex.android.component.net.response.HttpResponse;
import com.telredex.android.component.net.url.API;
import com.telredex.android.domain.BaseBean;
import com.telredex.android.module.main.mode.CommentsDataResponse;
import com.telredex.android.module.main.mode.GrabRedPacketResponse;
import com.telredex.android.module.main.mode.UseVideoResponse;
import com.telredex.android.module.publish.mode.CreateOrderRequest;
import com.telredex.android.module.publish.mode.PublishVideoRequest;
import com.telredex.android.module.publish.mode.PublishVideoResponse;
import com.telredex.android.module.publish.mode.QiNiuTokenResponse;
import com.telredex.android.module.publish.mode.WxOrderResponse;
import com.telredex.android.module.wallet.mode.WithdrawaRequest;

import java.util.List;

import rx.Observable;

public class VideoNetDataRepo {

    /**
     * Nothing to initialise, because the class holds no fields.
     */
    public VideoNetDataRepo() {

    }

    /**
     * Returns a new object on every call; since instances carry no state, any instance behaves
     * exactly like any other.
     */
    public static VideoNetDataRepo newInstance() {
        return new VideoNetDataRepo();
    }

    /**
     * 获取七牛token
     */
    public Observable<Response<HttpResponse<QiNiuTokenResponse>>> getQiNiuTokenObservable(String bucket) {
        // The bucket is appended as-is after "?bucket=", so it must already be valid in a URL, and
        // a null bucket becomes the text "null" through string concatenation. The empty braces on
        // the converter create an anonymous subclass, whose generic superclass keeps the full type
        // argument at runtime, which a plain instance would lose to erasure.
        return OkGo.<HttpResponse<QiNiuTokenResponse>>get(API.getQiNiuTokenUrl() + "?bucket=" + bucket)
                .converter(new JsonConverter<HttpResponse<QiNiuTokenResponse>>() {
                })
                .adapt(new ObservableResponse<HttpResponse<QiNiuTokenResponse>>());
    }

    /**
     * 提交发布的视频数据
     */
    public Observable<Response<HttpResponse<PublishVideoResponse>>> getPublishVideoObservable(PublishVideoRequest datas) {
        // Gson writes every non-null field of the request object and, with its default settings,
        // leaves out fields that are null, so unset fields are absent from the body rather than
        // sent as null.
        Gson gson = new Gson();
        String json = gson.toJson(datas);
        // The serialised string is sent as the raw JSON body; the result type named on OkGo.post
        // must match the converter and the adapter for the chain to compile.
        return OkGo.<HttpResponse<PublishVideoResponse>>post(API.getPublishVideoUrl())
                .upJson(json)
                .converter(new JsonConverter<HttpResponse<PublishVideoResponse>>() {
                })
                .adapt(new ObservableResponse<HttpResponse<PublishVideoResponse>>());
    }

    /**
     * 获取推荐视频，每页一条
     */
    public Observable<Response<HttpResponse<List<UseVideoResponse>>>> getRecommendVideoObservable(int page) {
        // Builds a small key-value map that upJson turns into the JSON body, unlike the publish,
        // order and withdrawal calls, which serialise a whole request object.
        RequestParams params = new RequestParams();
        params.put("page", page);
        // With a limit of 1, each page holds exactly one video, so page 5 returns only the fifth
        // recommended item, and moving forward by one page moves to the next video.
        params.put("limit", 1);
        return OkGo.<HttpResponse<List<UseVideoResponse>>>post(API.getRecommendVideoUrl())
                .upJson(params)
                .converter(new JsonConverter<HttpResponse<List<UseVideoResponse>>>() {
                })
                .adapt(new ObservableResponse<HttpResponse<List<UseVideoResponse>>>());
    }

    /**
     * 视频点赞
     */
    public Observable<Response<HttpResponse<BaseBean>>> getVideoLickObservable(String newsId) {
        // Liking, unliking, collecting, uncollecting and grabbing a red packet all send only
        // news_id; they differ in the endpoint URL and the expected result type.
        RequestParams params = new RequestParams();
        params.put("news_id", newsId);
        return OkGo.<HttpResponse<BaseBean>>post(API.getVideoLikeUrl())
                .upJson(params)
                .converter(new JsonConverter<HttpResponse<BaseBean>>() {
                })
                .adapt(new ObservableResponse<HttpResponse<BaseBean>>());
    }

    /**
     * 取消视频点赞
     */
    public Observable<Response<HttpResponse<BaseBean>>> cancelVideoLickObservable(String newsId) {
        RequestParams params = new RequestParams();
        params.put("news_id", newsId);
        return OkGo.<HttpResponse<BaseBean>>post(API.getCancelVideoLikeUrl())
                .upJson(params)
                .converter(new JsonConverter<HttpResponse<BaseBean>>() {
                })
                .adapt(new ObservableResponse<HttpResponse<BaseBean>>());
    }

    /**
     * 视频收藏
     */
    public Observable<Response<HttpResponse<BaseBean>>> getVideoCollectObservable(String newsId) {
        RequestParams params = new RequestParams();
        params.put("news_id", newsId);
        return OkGo.<HttpResponse<BaseBean>>post(API.getVideoCollectUrl())
                .upJson(params)
                .converter(new JsonConverter<HttpResponse<BaseBean>>() {
                })
                .adapt(new ObservableResponse<HttpResponse<BaseBean>>());
    }

    /**
     * 取消视频收藏
     */
    public Observable<Response<HttpResponse<BaseBean>>> cancelVideoCollectObservable(String newsId) {
        RequestParams params = new RequestParams();
        params.put("news_id", newsId);
        return OkGo.<HttpResponse<BaseBean>>post(API.getCancelVideoCollectUrl())
                .upJson(params)
                .converter(new JsonConverter<HttpResponse<BaseBean>>() {
                })
                .adapt(new ObservableResponse<HttpResponse<BaseBean>>());
    }

    /**
     * 领取红包
     */
    public Observable<Response<HttpResponse<GrabRedPacketResponse>>> grabRedPacketObservable(String newsId) {
        RequestParams params = new RequestParams();
        params.put("news_id", newsId);
        return OkGo.<HttpResponse<GrabRedPacketResponse>>post(API.getGrabRedPacketUrl())
                .upJson(params)
                .converter(new JsonConverter<HttpResponse<GrabRedPacketResponse>>() {
                })
                .adapt(new ObservableResponse<HttpResponse<GrabRedPacketResponse>>());
    }

    /**
     * 发表评论
     */
    public Observable<Response<HttpResponse<BaseBean>>> sendCommentsObservable(String newsId, String parentId, String content) {
        // Three keys go into the body; parentId is passed through unchanged, so the caller decides
        // what value marks a top-level comment.
        RequestParams params = new RequestParams();
        params.put("news_id", newsId);
        params.put("parent_id", parentId);
        params.put("content", content);
        return OkGo.<HttpResponse<BaseBean>>post(API.getSenCommentsUrl())
                .upJson(params)
                .converter(new JsonConverter<HttpResponse<BaseBean>>() {
                })
                .adapt(new ObservableResponse<HttpResponse<BaseBean>>());
    }

    /**
     * 获取评论列表
     */
    public Observable<Response<HttpResponse<List<CommentsDataResponse>>>> getCommentsListObservable(String newsId, int page) {
        RequestParams params = new RequestParams();
        params.put("news_id", newsId);
        params.put("page", page);
        // Each page asks for up to 30 comments, so moving forward by one page skips 30 entries; a
        // page that comes back with fewer than 30 is the last one.
        params.put("limit", 30);
        return OkGo.<HttpResponse<List<CommentsDataResponse>>>post(API.getCommentsListUrl())
                .upJson(params)
                .converter(new JsonConverter<HttpResponse<List<CommentsDataResponse>>>() {
                })
                .adapt(new ObservableResponse<HttpResponse<List<CommentsDataResponse>>>());
    }

    /**
     * 创建微信支付订单
     */
    public Observable<Response<HttpResponse<WxOrderResponse>>> createOrderObservable(CreateOrderRequest datas) {
        // Uses the same serialise-then-post pattern as publishing, but decodes the reply as a
        // WxOrderResponse.
        Gson gson = new Gson();
        String json = gson.toJson(datas);
        return OkGo.<HttpResponse<WxOrderResponse>>post(API.getCreateOrderUrl())
                .upJson(json)
                .converter(new JsonConverter<HttpResponse<WxOrderResponse>>() {
                })
                .adapt(new ObservableResponse<HttpResponse<WxOrderResponse>>());
    }
    /**
     * 提现
     */
    public Observable<Response<HttpResponse<BaseBean>>> withdrawaObservable(WithdrawaRequest datas) {
        // The serialised withdrawal request is posted as-is, and only the HttpResponse envelope
        // around a BaseBean is expected back.
        Gson gson = new Gson();
        String json = gson.toJson(datas);
        return OkGo.<HttpResponse<BaseBean>>post(API.getWithdrawalUrl())
                .upJson(json)
                .converter(new JsonConverter<HttpResponse<BaseBean>>() {
                })
                .adapt(new ObservableResponse<HttpResponse<BaseBean>>());
    }
}
