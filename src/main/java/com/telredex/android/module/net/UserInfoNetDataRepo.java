/*
 * Groups the profile, social, wallet, invitation and blacklist endpoints into methods that each
 * return an Observable of an OkGo Response wrapping a decoded HttpResponse. Every call is a POST.
 * Most build a RequestParams and send it as the JSON body. The two profile-update calls serialize
 * a UserInfoData with Gson instead, and the invite-code and wallet-balance calls send no body.
 * Paged lists fix the limit at 12 for video lists and 10 for the others; the wallet detail list
 * sends no limit. Where otherId is accepted, it is included only when non-empty.
 */
package com.telredex.android.module.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okrx.adapter.ObservableResponse;
import com.telredex.android.component.net.convert.JsonConverter;
import com.telredex.android.component.net.params.RequestParams;
import com.telredex.android.component.net.response.HttpResponse;
import com.telredex.android.component.net.url.API;
import com.telredex.android.domain.BaseBean;
import com.telredex.android.module.invitation.mode.InvitationAmountResponse;
import com.telredex.android.module.invitation.mode.InvitationCodeResponse;
import com.telredex.android.module.main.home.messagefragment.mode.UserItemData;
import com.telredex.android.module.main.mode.UseVideoResponse;
import com.telredex.android.module.setting.mode.BlackList;
import com.telredex.android.module.userinfo.mode.MyFcousAndFansResponse;
import com.telredex.android.module.userinfo.mode.UserHeadResponse;
import com.telredex.android.module.userinfo.mode.UserInfoData;
import com.telredex.android.module.userinfo.mode.UserInfoResponse;
import com.telredex.android.module.wallet.mode.WalletDetailResponse;
import com.telredex.android.module.wallet.mode.WalletMoneyResponse;

import java.util.List;

import rx.Observable;

public class UserInfoNetDataRepo {

    /**
     * Returns a new stateless instance per call.
     */
    public static UserInfoNetDataRepo newInstance() {
        return new UserInfoNetDataRepo();
    }
    //编辑资料
    public Observable<Response<HttpResponse<BaseBean>>> getEditUserInfoObservable(UserInfoData userInfoData) {
        // By default Gson leaves out fields whose value is null, so only the fields set on
        // userInfoData reach the server.
        String json = new Gson().toJson(userInfoData);
        PostRequest<HttpResponse<BaseBean>> postRequest = OkGo.post(API.getEditUserInfoUrl());
        // Passing a String to upJson sends it as the body as-is, so RequestParams is not involved
        // here.
        postRequest.upJson(json);
        return postRequest.converter(new JsonConverter<HttpResponse<BaseBean>>() {
        })
                .adapt(new ObservableResponse<>());
    }
    //个人详情数据
    public Observable<Response<HttpResponse<UserInfoResponse>>> getUserInfoObservable(String otherId) {
        // The body may end up with no keys at all when otherId is empty.
        RequestParams params = new RequestParams();
        // TextUtils.isEmpty is true for both null and "", so either leaves other_id out. For
        // example, otherId "42" sends other_id "42", while null sends no other_id key.
        if (!TextUtils.isEmpty(otherId)){
            params.put("other_id", otherId);
        }
        PostRequest<HttpResponse<UserInfoResponse>> postRequest = OkGo.post(API.getUserInfoUrl());
        postRequest.upJson(params);
        return postRequest.converter(new JsonConverter<HttpResponse<UserInfoResponse>>() {
        })
                .adapt(new ObservableResponse<>());
    }

    //用户作品列表
    public Observable<Response<HttpResponse<List<UseVideoResponse>>>> getUserWorksObservable(int page,String otherId) {
        RequestParams params = new RequestParams();
        // For example, page 2 with otherId "7" sends page 2, limit 12 and other_id "7"; the same
        // call with otherId null sends only page and limit.
        params.put("page", page);
        params.put("limit", 12);
        if (!TextUtils.isEmpty(otherId)){
            params.put("other_id", otherId);
        }
        PostRequest<HttpResponse<List<UseVideoResponse>>> postRequest = OkGo.post(API.getUserWorksUrl());
        postRequest.upJson(params);
        return postRequest.converter(new JsonConverter<HttpResponse<List<UseVideoResponse>>>() {
        })
                .adapt(new ObservableResponse<HttpResponse<List<UseVideoResponse>>>());
    }

    //用户点赞列表
    public Observable<Response<HttpResponse<List<UseVideoResponse>>>> getUserPraiseObservable(int page,String otherId) {
        // Same body rules as getUserWorksObservable: limit 12, with other_id only when non-empty.
        // Only the URL differs.
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("limit", 12);
        if (!TextUtils.isEmpty(otherId)){
            params.put("other_id", otherId);
        }
        PostRequest<HttpResponse<List<UseVideoResponse>>> postRequest = OkGo.post(API.getUserPraiseUrl());
        postRequest.upJson(params);
        return postRequest.converter(new JsonConverter<HttpResponse<List<UseVideoResponse>>>() {
        })
                .adapt(new ObservableResponse<HttpResponse<List<UseVideoResponse>>>());
    }

    //用户收藏列表
    public Observable<Response<HttpResponse<List<UseVideoResponse>>>> getUserCollectObservable(int page,String otherId) {
        // Third video list with the same body shape as works and praise, posted to the collect
        // URL.
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("limit", 12);
        if (!TextUtils.isEmpty(otherId)){
            params.put("other_id", otherId);
        }
        PostRequest<HttpResponse<List<UseVideoResponse>>> postRequest = OkGo.post(API.getUserCollectUrl());
        postRequest.upJson(params);
        return postRequest.converter(new JsonConverter<HttpResponse<List<UseVideoResponse>>>() {
        })
                .adapt(new ObservableResponse<HttpResponse<List<UseVideoResponse>>>());
    }

    //邀请码
    public Observable<Response<HttpResponse<InvitationCodeResponse>>> getInviteCodeObservable() {
        // No params and no upJson call, so this POST carries no JSON body.
        PostRequest<HttpResponse<InvitationCodeResponse>> postRequest = OkGo.post(API.getInviteCodeUrl());
        return postRequest.converter(new JsonConverter<HttpResponse<InvitationCodeResponse>>() {
        })
                .adapt(new ObservableResponse<HttpResponse<InvitationCodeResponse>>());
    }

    //邀请好友(邀请用户列表)
    public Observable<Response<HttpResponse<List<UserItemData>>>> getInviteUserListObservable(int page) {
        // Unlike the video lists, this fixes limit at 10, and it has no other_id option.
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("limit", 10);
        PostRequest<HttpResponse<List<UserItemData>>> postRequest = OkGo.post(API.getInviteUserListUrl());
        postRequest.upJson(params);
        return postRequest.converter(new JsonConverter<HttpResponse<List<UserItemData>>>() {
        })
                .adapt(new ObservableResponse<HttpResponse<List<UserItemData>>>());
    }

    //邀请好友(邀请收益)
    public Observable<Response<HttpResponse<InvitationAmountResponse>>> getInviteAmountListObservable(int page) {
        // Paged like the invite user list, but each page is decoded as one
        // InvitationAmountResponse object rather than a list.
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("limit", 10);
        PostRequest<HttpResponse<InvitationAmountResponse>> postRequest = OkGo.post(API.getInviteAmountListUrl());
        postRequest.upJson(params);
        return postRequest.converter(new JsonConverter<HttpResponse<InvitationAmountResponse>>() {
        })
                .adapt(new ObservableResponse<HttpResponse<InvitationAmountResponse>>());
    }

    //意见反馈
    public Observable<Response<HttpResponse<BaseBean>>> getFeedbackObservable(String content) {
        // The content is sent as given; unlike other_id, no emptiness check runs, so an empty
        // string still goes out under "content".
        RequestParams params = new RequestParams();
        params.put("content", content);
        PostRequest<HttpResponse<BaseBean>> postRequest = OkGo.post(API.getFeedbackUrl());
        postRequest.upJson(params);
        return postRequest.converter(new JsonConverter<HttpResponse<BaseBean>>() {
        })
                .adapt(new ObservableResponse<>());
    }

    //钱包余额
    public Observable<Response<HttpResponse<WalletMoneyResponse>>> getWalletMoneyObservable() {
        // Like the invite-code call, this POST has no body, and the reply is a single
        // WalletMoneyResponse.
        PostRequest<HttpResponse<WalletMoneyResponse>> postRequest = OkGo.post(API.getWalletMoneyUrl());
        return postRequest.converter(new JsonConverter<HttpResponse<WalletMoneyResponse>>() {
        })
                .adapt(new ObservableResponse<HttpResponse<WalletMoneyResponse>>());
    }

    //钱包明细列表
    public Observable<Response<HttpResponse<WalletDetailResponse>>> getWalletDetailObservable(int page) {
        RequestParams params = new RequestParams();
        // Only page is sent; no limit key is added here, so the server decides the page size.
        params.put("page", page);
        PostRequest<HttpResponse<WalletDetailResponse>> postRequest = OkGo.post(API.getWalletDetailUrl());
        postRequest.upJson(params);
        return postRequest.converter(new JsonConverter<HttpResponse<WalletDetailResponse>>() {
        })
                .adapt(new ObservableResponse<HttpResponse<WalletDetailResponse>>());
    }

    //修改头像
    public Observable<Response<HttpResponse<UserHeadResponse>>> upDataHeadObservable(String head) {
        // The head value goes out under the "avatar" key, and the reply is decoded as
        // UserHeadResponse rather than BaseBean.
        RequestParams params = new RequestParams();
        params.put("avatar", head);
        PostRequest<HttpResponse<UserHeadResponse>> postRequest = OkGo.post(API.getUpDataHeadUrl());
        postRequest.upJson(params);
        return postRequest.converter(new JsonConverter<HttpResponse<UserHeadResponse>>() {
        })
                .adapt(new ObservableResponse<HttpResponse<UserHeadResponse>>());
    }

    //修改个人信息
    public Observable<Response<HttpResponse<BaseBean>>> upUserInfoObservable(UserInfoData userInfoData) {
        // Same Gson path as getEditUserInfoObservable, so null fields are again left out, but it
        // posts to a different URL.
        String json = new Gson().toJson(userInfoData);
        PostRequest<HttpResponse<BaseBean>> postRequest = OkGo.post(API.getUpUserInfoUrl());
        postRequest.upJson(json);
        return postRequest.converter(new JsonConverter<HttpResponse<BaseBean>>() {
        })
                .adapt(new ObservableResponse<>());
    }

    //实名认证
    public Observable<Response<HttpResponse<BaseBean>>> getUserAuthenticationObservable(String name,String idCardNum,String bankCardNum) {
        // All three values are put as given, under "realname", "identity_card_num" and
        // "bank_card_num"; no field is checked or skipped when empty.
        RequestParams params = new RequestParams();
        params.put("realname", name);
        params.put("identity_card_num", idCardNum);
        params.put("bank_card_num", bankCardNum);
        PostRequest<HttpResponse<BaseBean>> postRequest = OkGo.post(API.getUserAuthenticationUrl());
        postRequest.upJson(params);
        return postRequest.converter(new JsonConverter<HttpResponse<BaseBean>>() {
        })
                .adapt(new ObservableResponse<>());
    }

    //我的关注
    public Observable<Response<HttpResponse<List<MyFcousAndFansResponse>>>> getMyFocusListObservable(int page,String otherId) {
        RequestParams params = new RequestParams();
        // Limit is 10 here, not the 12 used by the video lists; other_id follows the same
        // non-empty rule as getUserInfoObservable.
        params.put("page", page);
        params.put("limit", 10);
        if (!TextUtils.isEmpty(otherId)){
            params.put("other_id", otherId);
        }
        PostRequest<HttpResponse<List<MyFcousAndFansResponse>>> postRequest = OkGo.post(API.getMyFocusListUrl());
        postRequest.upJson(params);
        return postRequest.converter(new JsonConverter<HttpResponse<List<MyFcousAndFansResponse>>>() {
        })
                .adapt(new ObservableResponse<HttpResponse<List<MyFcousAndFansResponse>>>());
    }

    //我的粉丝
    public Observable<Response<HttpResponse<List<MyFcousAndFansResponse>>>> getMyFansListObservable(int page,String otherId) {
        // Same body as getMyFocusListObservable; only the URL differs, and both decode a list of
        // MyFcousAndFansResponse.
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("limit", 10);
        if (!TextUtils.isEmpty(otherId)){
            params.put("other_id", otherId);
        }
        PostRequest<HttpResponse<List<MyFcousAndFansResponse>>> postRequest = OkGo.post(API.getMyFansListUrl());
        postRequest.upJson(params);
        return postRequest.converter(new JsonConverter<HttpResponse<List<MyFcousAndFansResponse>>>() {
        })
                .adapt(new ObservableResponse<HttpResponse<List<MyFcousAndFansResponse>>>());
    }

    //添加黑名单
    public Observable<Response<HttpResponse<BaseBean>>> setBlacklistObservable(String newsId, String uid) {
        // Two ids go in the body, newsId under "news_id" and uid under "uid". Both are put as
        // given, without the empty check used for other_id.
        RequestParams params = new RequestParams();
        params.put("news_id", newsId);
        params.put("uid", uid);
        PostRequest<HttpResponse<BaseBean>> postRequest = OkGo.post(API.addBlackListUrl());
        postRequest.upJson(params);
        return postRequest.converter(new JsonConverter<HttpResponse<BaseBean>>() {
        })
                .adapt(new ObservableResponse<>());
    }

    //黑名单列表
    public  Observable<Response<HttpResponse<List<BlackList>>>> getBlackListDataObservable(int page) {
        // Paged with limit 10 and no other_id, so it always sends exactly page and limit.
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("limit", 10);
        PostRequest<HttpResponse<List<BlackList>>> postRequest = OkGo.post(API.getBlackListDataUrl());
        postRequest.upJson(params);
        return postRequest.converter(new JsonConverter<HttpResponse<List<BlackList>>>() {
        })
                .adapt(new ObservableResponse<HttpResponse<List<BlackList>>>());
    }

    //移除黑名单
    public Observable<Response<HttpResponse<BaseBean>>> getRemoveBlackListObservable(String id) {
        RequestParams params = new RequestParams();
        // Removal sends a single value under the plain "id" key, unlike adding, which sends
        // news_id and uid.
        params.put("id", id);
        PostRequest<HttpResponse<BaseBean>> postRequest = OkGo.post(API.removeBlackListDataUrl());
        postRequest.upJson(params);
        return postRequest.converter(new JsonConverter<HttpResponse<BaseBean>>() {
        })
                .adapt(new ObservableResponse<>());
    }

    //绑定微信
    public Observable<Response<HttpResponse<BaseBean>>> getBindWxUrlObservable(String openId) {
        RequestParams params = new RequestParams();
        // The openId value is sent under the lowercase "openid" key.
        params.put("openid", openId);
        PostRequest<HttpResponse<BaseBean>> postRequest = OkGo.post(API.getBindWxUrl());
        postRequest.upJson(params);
        return postRequest.converter(new JsonConverter<HttpResponse<BaseBean>>() {
        })
                .adapt(new ObservableResponse<>());
    }
}
