/*
 * Reads the Alipay auth result map into a status, a result code and a user id, taking the last two
 * from the &-separated key=value string stored under "result".
 */
package com.telredex.android.bean;

import android.text.TextUtils;

import java.util.Map;

/**
 * Alipay auth result map (resultStatus, result, memo); the result string is a k=v&k=v list that
 * holds result_code and the user id.
 */
public class AuthResult {
    private String resultStatus;
    private String resultCode;
    private String user_id;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        // A null map leaves all three fields null; a missing or empty result string further down
        // leaves only resultStatus set.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (TextUtils.isEmpty(result)) {
            return;
        }
        String openId = null;
        for (String pair : result.split("&")) {
            // Splits at the first '=' only, so a value may itself contain '='; a piece with no '='
            // at all is skipped.
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            if (removeBrackets) {
                // Strips leading quotes or braces and trailing quotes or braces, so a value
                // written as {"200"} becomes 200.
                value = value.replaceAll("^[\"{]+|[\"}]+$", "");
            }
            if ("result_code".equals(key)) {
                resultCode = value;
            } else if ("user_id".equals(key)) {
                user_id = value;
            } else if ("alipay_open_id".equals(key)) {
                openId = value;
            }
        }
        // user_id wins when present; otherwise alipay_open_id is used, which is null if that key
        // never appeared.
        if (TextUtils.isEmpty(user_id)) {
            user_id = openId;
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getUser_id() {
        return user_id;
    }
}
