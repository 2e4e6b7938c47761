// Stand-in for OkGo 3's com.lzy.okgo.request.base.BodyRequest: a request that sends a body.
package com.lzy.okgo.request.base;

import com.lzy.okgo.model.HttpParams;

import java.io.File;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

@SuppressWarnings("unchecked")
public abstract class BodyRequest<T, R extends BodyRequest<T, R>> extends Request<T, R> {

    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json;charset=utf-8");

    private RequestBody requestBody;

    public BodyRequest(String url, String method) {
        super(url, method);
    }

    public R upJson(String json) {
        requestBody = RequestBody.create(MEDIA_TYPE_JSON, json);
        return (R) this;
    }

    public R upJson(JSONObject jsonObject) {
        return upJson(jsonObject.toString());
    }

    public R upRequestBody(RequestBody body) {
        requestBody = body;
        return (R) this;
    }

    /**
     * This stub replaces any list already stored under the key and stores a null or empty list as
     * given, whereas OkGo appends each file and skips a null or empty list.
     */
    public R addFileParams(String key, List<File> files) {
        params.fileParamsMap.put(key, files);
        return (R) this;
    }

    /** An explicit body wins; otherwise the params as a form, multipart when there are files. */
    @Override
    protected RequestBody generateRequestBody(HttpParams allParams) {
        if (requestBody != null) {
            return requestBody;
        }
        if (allParams.fileParamsMap.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : allParams.urlParamsMap.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : allParams.urlParamsMap.entrySet()) {
            multipart.addFormDataPart(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, List<File>> entry : allParams.fileParamsMap.entrySet()) {
            for (File file : entry.getValue()) {
                String type = URLConnection.guessContentTypeFromName(file.getName());
                MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
                multipart.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(mediaType, file));
            }
        }
        return multipart.build();
    }
}
