/*
 * Wraps the login flow's three POST endpoints as Observables: one requests an SMS code, a second
 * code endpoint is keyed by phone, and the third performs the login. Each method fills a
 * RequestParams and sends it as the JSON body with upJson. The reply is decoded through a
 * JsonConverter into HttpResponse and adapted to an Observable of the raw Response. The two code
 * requests send the same body and differ only in URL.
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
import com.telredex.android.module.login.mode.GetCodeResponse;
import com.telredex.android.module.login.mode.LoginResponse;

import rx.Observable;

public class LoginNetDataRepo {

    /**
     * Returns a new stateless instance per call.
     */
    public static LoginNetDataRepo newInstance() {
        return new LoginNetDataRepo();
    }

    /**
     * Body is just the phone number under the "phone" key, passed as given without any format
     * check.
     */
    public Observable<Response<HttpResponse<GetCodeResponse>>> getSmsCodeObservable(String number) {
        RequestParams params = new RequestParams();
        params.put("phone", number);
        PostRequest<HttpResponse<GetCodeResponse>> postRequest = OkGo.post(API.getSmsCodeUrl());
        postRequest.upJson(params);
        return postRequest.converter(new JsonConverter<HttpResponse<GetCodeResponse>>() {
        })
                .adapt(new ObservableResponse<>());
    }

    /**
     * Identical body to getSmsCodeObservable; only the target URL differs, and both decode
     * GetCodeResponse.
     */
    public Observable<Response<HttpResponse<GetCodeResponse>>> getShowCodeObservable(String number) {
        RequestParams params = new RequestParams();
        params.put("phone", number);
        PostRequest<HttpResponse<GetCodeResponse>> postRequest = OkGo.post(API.getShowCodeUrl());
        postRequest.upJson(params);
        return postRequest.converter(new JsonConverter<HttpResponse<GetCodeResponse>>() {
        })
                .adapt(new ObservableResponse<>());
    }

    /**
     * channelId is sent under the "address" key and inviteCode under "invite_code"; null values
     * are handed to RequestParams as given.
     */
    public Observable<Response<HttpResponse<LoginResponse>>> getLoginObservable(String number, String code, String inviteCode, String channelId) {
        // Four keys go into one body: the phone number, the code under "sms_code", and the two
        // optional values described above.
        RequestParams params = new RequestParams();
        params.put("phone", number);
        params.put("sms_code", code);
        params.put("invite_code", inviteCode);
        params.put("address", channelId);
        PostRequest<HttpResponse<LoginResponse>> postRequest = OkGo.post(API.getLoginUrl());
        postRequest.upJson(params);
        return postRequest.converter(new JsonConverter<HttpResponse<LoginResponse>>() {
        })
                .adapt(new ObservableResponse<>());
    }
}
