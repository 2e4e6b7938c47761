package com.telredex.android.component.net.params;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON request body; put never throws, and a null value leaves the key out.
 */
public class RequestParams extends JSONObject {

    public RequestParams put(String key, String value) {
        try {
            super.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public RequestParams put(String key, int value) {
        try {
            super.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }
}
