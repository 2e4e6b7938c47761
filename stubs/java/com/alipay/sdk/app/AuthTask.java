// Stand-in for the Alipay SDK (com.alipay.sdk.app.AuthTask): sign-in answers success with a new Alipay account per call.
package com.alipay.sdk.app;

import android.app.Activity;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    private static final SecureRandom RANDOM = new SecureRandom();

    public AuthTask(Activity activity) {
    }

    /** resultStatus 9000 and a result "success=true&result_code=200&auth_code=..&alipay_open_id=..&user_id=..". */
    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        // authInfo and isShowLoading are ignored; unlike the Alipay SDK, which has the user
        // authorize, every call succeeds with random ids.
        StringBuilder userId = new StringBuilder("2088");
        for (int i = 0; i < 12; i++) {
            userId.append(RANDOM.nextInt(10));
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        result.put("result", "success=true&result_code=200&auth_code=" + hex(16) + "&alipay_open_id=" + hex(16)
                + "&user_id=" + userId);
        result.put("memo", "处理成功");
        return result;
    }

    private static String hex(int bytes) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            text.append(String.format("%02x", RANDOM.nextInt(256)));
        }
        return text.toString();
    }
}
