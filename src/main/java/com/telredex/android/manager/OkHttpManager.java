/*
 * Builds requests on top of OkGo by adding query parameters to the URL, assembling headers and
 * body, and parsing the reply into a BaseResponse subclass. One request path packs all body fields
 * into a single JSON string under the key param and sends it as a form. The other adds device and
 * token headers plus a token body field, and sends the fields as JSON or as a form depending on
 * isJsonPost. Both paths end in executeByOkHttp, which builds the OkGo request and hands the reply
 * to MyAbsCallback. File uploads take a separate path with long timeouts and their own inline
 * callback.
 */
package com.telredex.android.manager;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.request.base.BodyRequest;
import com.lzy.okgo.request.base.Request;
import com.telredex.android.component.account.User;
import com.telredex.android.component.account.UserManager;
import com.telredex.android.interface_.OkHttpCallBack;
import com.telredex.android.response.BaseResponse;
import com.telredex.android.tool.Log;

import java.io.File;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.json.JSONObject;

public class OkHttpManager {
	/**
	 * @param queryParams 拼接到url上的参数
	 * @param reulstClass 返回的数据类型
	 */
	public static void okHttpRequest(Context context, HttpMethod httpMethod, String url, Map<String, String> queryParams, Map<String, String> bodyParams, Class<? extends BaseResponse> reulstClass, OkHttpCallBack okHttpCallBack) {
		// Routes to the param-packing path with no extra headers and form encoding, since
		// isJsonPost is false.
		okHttpRequest(context, httpMethod, url, queryParams, null, bodyParams, reulstClass, okHttpCallBack, false);
	}




	public static void okHttpRequest(Context context, HttpMethod httpMethod, String url, Map<String, String> queryParams, Map<String, String> headerParams, Map<String, String> bodyParams, Class<? extends BaseResponse> reulstClass, OkHttpCallBack okHttpCallBack, boolean isJsonPost) {
		// queryParams goes on the URL as a query string, URL-encoded, with empty values skipped,
		// and leaves a trailing "&".
		if (queryParams != null && queryParams.size() > 0) {
			// url可能已经带有查询参数
			if (!url.contains("?")) {
				url += "?";
			}
			String __parm_url = "";
			for (String key : queryParams.keySet()) {
				if (!TextUtils.isEmpty(queryParams.get(key))) {
					__parm_url += key + "=" + URLEncoder.encode(queryParams.get(key)) + "&";
				}
			}
			url += __parm_url;
		}

        {
            // This path adds no device or token headers; only caller-supplied headers are sent,
            // and the overload above supplies none.
            Map<String, String> headers = headerParams;//header
            if (headers == null) {
                headers = new HashMap<>();
            }

            // 所有参数转为json字符串，放在param字段中提交
            JSONObject jsonObject = new JSONObject();
            // bodyParams must be non-null because its keys are iterated directly; for example,
            // {method=list, type=wap} becomes {"method":"list","type":"wap"}.
            for (String key : bodyParams.keySet()) {
                String value = bodyParams.get(key);
                try {
                    jsonObject.put(key, value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String jsonStr = jsonObject.toString();
            Log.i("test","jsonStr:"+jsonStr);
            // The request body then has exactly one field, param, holding that JSON text.
            Map<String, String> params = new HashMap<>();
            params.put("param", jsonStr);

			if (isJsonPost) {
				executeByOkHttp(httpMethod, context, url, params, headers, reulstClass, okHttpCallBack, isJsonPost);
			} else {
				executeByOkHttp(httpMethod, context, url, params, headers, reulstClass, okHttpCallBack, isJsonPost);
			}
		}

	}

	public static void okHttpRequest(Context context, HttpMethod httpMethod, String url, Map<String, String> queryParams, Map<String, String> bodyParams, Class<? extends BaseResponse> reulstClass, boolean isJsonPost, OkHttpCallBack okHttpCallBack) {
		// Always passes isFromMine=true; isJsonPost decides whether the body is sent as JSON.
		okHttpRequest(context, httpMethod, url, queryParams, null, bodyParams, reulstClass, isJsonPost, okHttpCallBack, true);
	}


	public static void okHttpRequest(Context context, HttpMethod httpMethod, String url, Map<String, String> queryParams, Map<String, String> headerParams, Map<String, String> bodyParams, Class<? extends BaseResponse> reulstClass, boolean isJsonPost, OkHttpCallBack okHttpCallBack, boolean isFromMine) {
		// Builds the query string the same way as the param-packing overload.
		if (queryParams != null && queryParams.size() > 0) {
			if (!url.contains("?")) {
				url += "?";
			}
			String __parm_url = "";
			for (String key : queryParams.keySet()) {
				if (!TextUtils.isEmpty(queryParams.get(key))) {
					__parm_url += key + "=" + URLEncoder.encode(queryParams.get(key)) + "&";
				}
			}
			url += __parm_url;
		}

		{
			Map<String, String> headers = headerParams;//header
			if (headers == null) {
				headers = new HashMap<>();
			}
			// device is read from SharedPreferences and sent only when non-empty; token is sent
			// only when a current user exists.
			String device = SPUtils.getInstance().getString("device", "");//这两个为提交给服务器的
			User user = UserManager.get().getCurrentUser();
			if (!TextUtils.isEmpty(device)) headers.put("device", device);
			if (null != user) headers.put("token", user.getToken());
			// The token is written into the caller's bodyParams map itself, unless the caller
			// already set one.
			if (null != bodyParams && !bodyParams.containsKey("token") && null != user) {
				bodyParams.put("token", user.getToken());
			}
			if (isFromMine) {
				executeByOkHttp(httpMethod, context, url, bodyParams, headers, reulstClass, okHttpCallBack, isJsonPost);
			} else {
				executeByOkHttp(httpMethod, context, url, bodyParams, headers, reulstClass, okHttpCallBack, isJsonPost);
			}
		}

	}

	public static void okHttpFileUpload(Context context, String url,Map<String,String> headerParams, Map<String, String> params, File file, Class<? extends BaseResponse> reulstClass, OkHttpCallBack okHttpCallBack) {
		// A null header map becomes an empty one, so the upload then carries no headers.
		if(headerParams==null){
			headerParams=new HashMap<>();
		}
		uploadByOkhttp(context, url, headerParams, params, reulstClass, file, okHttpCallBack);
	}

	/**
	 * 上传
	 */
	private static void uploadByOkhttp(Context context, String url, Map<String, String> headers, Map<String, String> params, Class<? extends BaseResponse> reulstClass, File file, OkHttpCallBack okHttpCallBack) {
		BodyRequest request = OkGo.post(url).tag(context);
		// Each upload builds a new OkHttpClient with 60000 ms (60 s) read, write and connect
		// timeouts and sets it on this request only.
		OkHttpClient.Builder builder=new OkHttpClient.Builder();
		builder.readTimeout(60000, TimeUnit.MILLISECONDS);
		builder.writeTimeout(60000, TimeUnit.MILLISECONDS);
		builder.connectTimeout(60000, TimeUnit.MILLISECONDS);
		request.client(builder.build());
		if (headers != null && headers.size() > 0) {
			for (String key : headers.keySet()) {
				String value = headers.get(key);
				request.getHeaders().put(key, value);
			}
		}
		if (file != null) {
			// The file goes out as the multipart field named file; null or empty form values below
			// are skipped.
			request.addFileParams("file", Arrays.asList(file));
		}
		if (params != null) {
			for (String key : params.keySet()) {
				String value = params.get(key);
				if (!TextUtils.isEmpty(value)) {
					request.params(key, value);
				}
			}
		}
		Log.i("test",request.getParams().toString());
		// The reply is parsed by this inline callback rather than by MyAbsCallback.
		request.execute(new AbsCallback<BaseResponse>() {
			@Override
			public BaseResponse convertResponse(okhttp3.Response response) throws Throwable {
				// baseResponse stays null when there is no target class or parsing fails, and
				// onSuccess then turns that into onFailure(null).
				BaseResponse baseResponse = null;
				try {
					String result = response.body().string();
					Log.i("result:"+result);
					if (reulstClass != null) {
						baseResponse = new Gson().fromJson(result, reulstClass);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				return baseResponse;
			}

			/**
			 * <p>对返回数据进行操作的回调， UI线程</p>
			 */
			@Override
			public void onSuccess(com.lzy.okgo.model.Response<BaseResponse> resultResponse) {
				if (okHttpCallBack == null) {
					return;
				}
				BaseResponse baseRespons = resultResponse.body();
				if (baseRespons == null) {
					okHttpCallBack.onFailure(baseRespons);
				} else {
					// Unlike MyAbsCallback, no server codes are filtered here; any parsed body
					// goes to onSuccess.
					okHttpCallBack.onSuccess(baseRespons);
				}
			}

			/**
			 * <p>请求失败，响应错误，数据解析错误等，都会回调该方法， UI线程</p>
			 */
			@Override
			public void onError(com.lzy.okgo.model.Response<BaseResponse> response) {
				super.onError(response);
				if (okHttpCallBack != null) {
					okHttpCallBack.onFailure(null);
				}
			}
		});

	}


	/**
	 * Builds the OkGo request and sends it; an exception while building is reported as
	 * onFailure(null) instead of propagating.
	 */
	private static void executeByOkHttp(HttpMethod httpMethod, Context context, String url, Map<String, String> bodyParams, Map<String, String> headers, Class<? extends BaseResponse> reulstClass, OkHttpCallBack okHttpCallBack, boolean isJsonPost) {
		try {
			Request request;
			if (HttpMethod.POST == httpMethod) {
				JSONObject jsonRoot = new JSONObject(bodyParams);
				if (isJsonPost) {
					// JSON mode sends every entry of bodyParams, empty values included, as the
					// request body.
					request = OkGo.<BaseResponse>post(url).tag(context).upJson(jsonRoot);
				} else {
					FormBody.Builder builder=new FormBody.Builder();
					if (bodyParams != null) {
						for (String key : bodyParams.keySet()) {
							String value = bodyParams.get(key);
							// Form mode drops null and empty values; for example, {a=1, b=""}
							// sends only a=1.
							if (!TextUtils.isEmpty(value)) {
								builder.add(key, value);
							}
						}
					}
					request = OkGo.<BaseResponse>post(url).tag(context).upRequestBody(builder.build());
				}
			} else {
				// GET ignores bodyParams, so only the URL, including any query string, carries
				// data.
				request = OkGo.get(url).tag(context);
			}
			// Headers are applied to both POST and GET requests.
			if (headers != null && headers.size() > 0) {
				for (String key : headers.keySet()) {
					String value = headers.get(key);
					request.getHeaders().put(key, value);
				}
			}

			// MyAbsCallback parses the reply and applies the server-code rules before the caller's
			// callback runs.
			request.execute(new MyAbsCallback(context, request, reulstClass, okHttpCallBack));
		} catch (Exception e) {
			e.printStackTrace();
			if (okHttpCallBack != null) {
				okHttpCallBack.onFailure(null);
			}
		}
	}




}
