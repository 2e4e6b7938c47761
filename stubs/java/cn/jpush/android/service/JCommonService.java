// Stand-in for JPush (cn.jpush.android.service.JCommonService): the app-side service the push core binds to; there is no push core here.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    /** No push core runs here, so there is nothing to bind to. */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
