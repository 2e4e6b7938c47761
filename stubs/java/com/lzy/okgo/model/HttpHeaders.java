// Stand-in for OkGo 3's com.lzy.okgo.model.HttpHeaders: ordered header names and values.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpHeaders {

    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    /** A null name or value is not stored (OkHttp refuses it). */
    public void put(String key, String value) {
        if (key != null && value != null) {
            headersMap.put(key, value);
        }
    }

    public void clear() {
        headersMap.clear();
    }

    /** Merges: later values replace earlier ones, no key is removed. */
    public void put(HttpHeaders headers) {
        if (headers != null) {
            headersMap.putAll(headers.headersMap);
        }
    }
}
