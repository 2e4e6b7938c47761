/*
 * Builds POST requests for the app's server by joining a base host, an optional path prefix and
 * the endpoint path, copying caller arguments into a fresh body map, and handing off to
 * OkHttpManager. Overloads differ in base URL, in whether method and type fields are added, and in
 * which OkHttpManager entry point they reach. Those without isJsonPost use the path that packs
 * every field into one param JSON string; those with it use the path that adds device and token
 * headers. queryParams is always empty, so no query string is appended, and uploads go through the
 * separate file-upload path.
 */
package com.telredex.android.manager;

import android.content.Context;

import com.lzy.okgo.model.HttpMethod;
import com.telredex.android.component.net.url.API;
import com.telredex.android.constans.Config;
import com.telredex.android.interface_.OkHttpCallBack;
import com.telredex.android.response.BaseResponse;
import com.telredex.android.tool.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 接口管理类，调用方法参见okHttpRequest
 */
public class ApiManager {

    /**
     * method is sent only when non-null and type is always wap; through the packing path the body
     * becomes the form field param={"method":...,"type":"wap"}.
     */
    public static void getDataWithoutParameter(Context context, String urlStr, String method, Class<? extends BaseResponse> responseClass,
            OkHttpCallBack okHttpCallBack) {
        String url = Config.SERVER_HOST + urlStr;
        HashMap<String, String> queryParams = new HashMap<>();
        Map<String, String> params = new HashMap<>();
        if (method != null) {
            params.put("method", method);
        }
        params.put("type", "wap");
        OkHttpManager.okHttpRequest(context, HttpMethod.POST, url, queryParams, params, responseClass, okHttpCallBack);
    }

    /**
     * Sends an empty body map, which OkHttpManager turns into the single form field param with the
     * value {}.
     */
    public static void getDataWithoutParameter(Context context, String urlStr, Class<? extends BaseResponse> responseClass,
            OkHttpCallBack okHttpCallBack) {
        String url = Config.SERVER_HOST + urlStr;
        HashMap<String, String> queryParams = new HashMap<>();
        HashMap<String, String> params = new HashMap<>();
        OkHttpManager.okHttpRequest(context, HttpMethod.POST, url, queryParams, params, responseClass, okHttpCallBack);
    }

    public static void getDataWithParameters(Context context, String urlStr, String method, HashMap<String, String> args,
            Class<? extends BaseResponse> responseClass, OkHttpCallBack okHttpCallBack) {
        String url = Config.SERVER_HOST + urlStr;
        HashMap<String, String> queryParams = new HashMap<>();
        Map<String, String> params = new HashMap<>();
        // method and type are put first, so an args entry with the same key overwrites them.
        params.put("method", method);
        params.put("type", "wap");
        // Entries with null values are dropped while empty strings are kept; for example, args
        // {page=1, q=null} adds only page.
        if (args != null && args.size() > 0) {
            for (String key : args.keySet()) {
                String value = args.get(key);
                if (value != null) {
                    params.put(key, value);
                }
            }
        }
        OkHttpManager.okHttpRequest(context, HttpMethod.POST, url, queryParams, params, responseClass, okHttpCallBack);
    }


    /**
     * Like the overload with method, but without method and type, so the body holds only the
     * non-null args.
     */
    public static void getDataWithParameters(Context context, String urlStr, HashMap<String, String> args,
            Class<? extends BaseResponse> responseClass, OkHttpCallBack okHttpCallBack) {
        String url = Config.SERVER_HOST + urlStr;

        HashMap<String, String> queryParams = new HashMap<>();
        Map<String, String> params = new HashMap<>();
        if (args != null && args.size() > 0) {
            for (String key : args.keySet()) {
                String value = args.get(key);
                if (value != null) {
                    params.put(key, value);
                }
            }
        }
        OkHttpManager.okHttpRequest(context, HttpMethod.POST, url, queryParams, params, responseClass, okHttpCallBack);
    }

    /**
     * Reaches the OkHttpManager overload that adds device and token headers and a token body
     * field; isJsonPost picks a JSON body over a form body.
     */
    public static void getDataWithParameters(Context context, String urlStr, String method, HashMap<String, String> args,
            Class<? extends BaseResponse> responseClass, boolean isJsonPost, OkHttpCallBack okHttpCallBack) {
        String url = Config.SERVER_HOST + urlStr;
        HashMap<String, String> queryParams = new HashMap<>();
        Map<String, String> params = new HashMap<>();
        params.put("method", method);
        params.put("type", "wap");
        if (args != null && args.size() > 0) {
            for (String key : args.keySet()) {
                String value = args.get(key);
                if (value != null) {
                    params.put(key, value);
                }
            }
        }
        // Because params is a new map, the token that OkHttpManager writes into the body does not
        // reach the caller's args.
        OkHttpManager.okHttpRequest(context, HttpMethod.POST, url, queryParams, params, responseClass, isJsonPost, okHttpCallBack);
    }

    /**
     * 请求地址为：
     * 注意，和getDataWithParameters(Context context, String urlStr, String method, HashMap<String, String> args,
     * Class<? extends BaseResponse> responseClass, boolean isJsonPost, OkHttpCallBack okHttpCallBack)方法的区别
     * Config.SERVER_HOST + "/app_api" + urlStr
     */
    public static void getDataWithParameters(Context context, String urlStr, HashMap<String, String> args,
            Class<? extends BaseResponse> responseClass, boolean isJsonPost, OkHttpCallBack okHttpCallBack) {
        // Besides the /app_api prefix, this variant sends no method or type fields, only the
        // non-null args.
        String url = Config.SERVER_HOST + "/app_api" + urlStr;
        HashMap<String, String> queryParams = new HashMap<>();
        Map<String, String> params = new HashMap<>();
        if (args != null && args.size() > 0) {
            for (String key : args.keySet()) {
                String value = args.get(key);
                if (value != null) {
                    params.put(key, value);
                }
            }
        }
        OkHttpManager.okHttpRequest(context, HttpMethod.POST, url, queryParams, params, responseClass, isJsonPost, okHttpCallBack);
    }

    /**
     * @param project 项目名
     */
    public static void getDataWithParameters(String project, Context context, String urlStr, Map<String, String> args,
            Class<? extends BaseResponse> responseClass, boolean isJsonPost, OkHttpCallBack okHttpCallBack) {
        // The pieces are concatenated as given with no slash inserted; for example, project
        // "/shop" and urlStr "/list" give the base URL followed by "/shop/list".
        String url = API.getBaseUrl() + project + urlStr;
        HashMap<String, String> queryParams = new HashMap<>();
        Map<String, String> params = new HashMap<>();
        if (args != null && args.size() > 0) {
            for (String key : args.keySet()) {
                String value = args.get(key);
                if (value != null) {
                    params.put(key, value);
                }
            }
        }
        OkHttpManager.okHttpRequest(context, HttpMethod.POST, url, queryParams, params, responseClass, isJsonPost, okHttpCallBack);
    }


    /**
     * 上传图片
     */
    public static void uploadPic(Context context, String urlStr, File file, Class<? extends BaseResponse> responseClass,
            OkHttpCallBack okHttpCallBack) {
        // Uploads go to API.getBaseUrl() plus /api with no extra form fields and no caller
        // headers; OkHttpManager then supplies an empty header map.
        String url = API.getBaseUrl() + "/api" + urlStr;
        Log.i("url:" + url);
        OkHttpManager.okHttpFileUpload(context, url, null, new HashMap<>(), file, responseClass, okHttpCallBack);
    }

    /**
     * 上传图片
     */
    public static void uploadPic(String prefix, Context context, String urlStr, File file, Class<? extends BaseResponse> responseClass,
            OkHttpCallBack okHttpCallBack) {
        // Same upload, but the base is Config.SERVER_HOST and the caller chooses the path prefix.
        String url = Config.SERVER_HOST + prefix + urlStr;
        Log.i("url:" + url);
        OkHttpManager.okHttpFileUpload(context, url, null, new HashMap<>(), file, responseClass, okHttpCallBack);
    }
}
