// Stand-in for the Alipay SDK (com.alipay.sdk.app.OpenAuthTask): only its callback type is named by the app.
package com.alipay.sdk.app;

import android.os.Bundle;

public class OpenAuthTask {

    public interface Callback {

        /** resultCode 9000 is success; the bundle holds e.g. "auth_code". */
        void onResult(int resultCode, String memo, Bundle bundle);
    }
}
