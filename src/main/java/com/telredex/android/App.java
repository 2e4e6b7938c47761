/*
 * Sets up the whole app when its process starts: a static block registers the default refresh
 * header and footer for every SmartRefreshLayout, and onCreate then runs the library setup steps
 * in a fixed order (WebView, utilities, multi-state layouts, HTTP, swipe-back, toasts, Bugly,
 * JPush, user manager, cache folder, MMKV). The only shared state is the static instance, stored
 * before any step runs. The HTTP setup takes its token and device headers from UserManager and
 * SPUtils, and it is public so the headers can be rebuilt later.
 */
package com.telredex.android;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;
import cn.refactor.multistatelayout.MultiStateConfiguration;
import cn.refactor.multistatelayout.MultiStateLayout;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.telredex.android.common.Constants;
import com.telredex.android.component.account.User;
import com.telredex.android.component.account.UserManager;
import com.telredex.android.component.toast.Toasts;
import com.telredex.android.utils.ProcessUtils;
import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.scwang.smartrefresh.header.TaurusHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.tencent.bugly.Bugly;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class App extends Application {

    /**
     * Stays null until onCreate runs, so getInstance returns null before the application object is
     * created.
     */
    private static App mInstance;

    static {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // SmartRefreshLayout calls this for each layout without its own header; the
                // layout's primary colors come from colorPrimary with white as accent, and a new
                // TaurusHeader is returned.
                layout.setPrimaryColorsId(R.color.colorPrimary, android.R.color.white);
                return new TaurusHeader(context);
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                // Puts a scaling BallPulseFooter straight onto the layout, while the creator's
                // return value is a ClassicsFooter with a drawable size of 20.
                layout.setRefreshFooter(new BallPulseFooter(context).setSpinnerStyle(SpinnerStyle.Scale));
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed right after the base context is attached, so classes in secondary dex files
        // can load before onCreate and everything after it.
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so the init steps below, and anything they trigger, can reach the
        // application through getInstance.
        mInstance = this;
        // WebView setup comes first because the data directory suffix must be set before any
        // WebView is used in this process.
        initWebView();
        initUtilCode();
        initMultiStateLayout();
        initOkGo();
        initQMUI();
        initToast();
        initBugly();
        initJPush();
        initUserManager();
        initPath();
        MMKV.initialize(this);
    }

    private void initPath() {
        // mkdirs also creates missing parents such as the zhgj folder, and leaves an existing
        // folder as it is.
        File file = new File(Config.cachePath);
        file.mkdirs();
    }

    private void initJPush() {
        // Debug mode is switched on before init, so JPush logs its startup too.
        JPushInterface.setDebugMode(true);
        JPushInterface.init(getApplicationContext());
    }

    public static App getInstance() {
        return mInstance;
    }

    private void initUserManager() {
        UserManager.get().init();
    }

    private void initUtilCode() {
        Utils.init(this);
    }

    private void initQMUI() {
        QMUISwipeBackActivityManager.init(this);
    }

    private void initMultiStateLayout() {
        //CommonEmpty是空布局，其他的参数和取值与之相同
        MultiStateConfiguration.Builder builder = new MultiStateConfiguration.Builder();
        builder.setCommonEmptyLayout(R.layout.layout_common_no_data)
                .setCommonNetworkErrorLayout(R.layout.layout_common_no_network)
                .setCommonLoadingLayout(R.layout.layout_common_loading_chrysanthemum)
                .setCommonErrorLayout(R.layout.layout_common_server_error);
        MultiStateLayout.setConfiguration(builder);
    }

    /**
     * Each run rebuilds the common headers from the current user and the stored device id at that
     * moment.
     */
    public void initOkGo() {
        OkGo.getInstance().init(this);

        HttpHeaders headers = new HttpHeaders();
        // clientid and os are both sent as "1"; token is added only when a current user exists,
        // and device only when the stored string is non-empty, so the "" default sends no device
        // header.
        headers.put("clientid", "1");
        headers.put("version", AppUtils.getAppVersionName());
        headers.put("Accept-Language", "zh-CN");
        headers.put("Content-Type", "application/json;charset=utf-8");
        User currentUser = UserManager.get().getCurrentUser();
        if (currentUser != null) {
            headers.put("token", currentUser.getToken());
        }
        String device = SPUtils.getInstance().getString("device", "");
        if (!TextUtils.isEmpty(device)) {
            headers.put("device", device);
        }
        headers.put("os", "1");
        // Left empty, so addCommonParams below adds no parameters.
        HttpParams params = new HttpParams();

        //全局的读取超时时间
        final long globalReadTimeout = 60 * 1000;
        //全局的写入超时时间
        final long globalWriteTimeout = 60 * 1000;
        //全局的连接超时时间
        final long globalConnectTimeout = 60 * 1000;

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(globalReadTimeout, TimeUnit.MILLISECONDS);
        builder.writeTimeout(globalWriteTimeout, TimeUnit.MILLISECONDS);
        builder.connectTimeout(globalConnectTimeout, TimeUnit.MILLISECONDS);
        // NO_PROXY makes every request connect directly and ignore any proxy set on the device.
        builder.proxy(Proxy.NO_PROXY);


        // Only the headers set above stay: a header of an earlier call (the token before a logout)
        // is dropped.
        OkGo.getInstance().getCommonHeaders().clear();
        // init is called again because it returns the OkGo instance on which the client, no-cache
        // mode, 3 retries and common headers are chained.
        OkGo.getInstance().init(this)
                .setOkHttpClient(builder.build())
                .setCacheMode(CacheMode.NO_CACHE)                                                //全局统一缓存模式
                .setCacheTime(-1)
                .setRetryCount(3)                                                                          //全局统一超时重连次数
                .addCommonHeaders(headers)                                                      //全局公共头
                .addCommonParams(params);                                                       //全局公共参数
    }

    private void initToast() {
        Toasts.install(this);
    }

    private void initWebView() {
        try {
            // From Android 9 (API 28) processes may not share one WebView data directory, so each
            // process other than the main one gets a suffix equal to its own process name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                String processName = ProcessUtils.getProcessName(this);
                if (!Constants.MAIN_PROCESS_NAME.equals(processName)) {
                    WebView.setDataDirectorySuffix(processName);
					LogUtils.i("Process", "PROCESS_NAME-->>" + processName);
                }
            }
        } catch (Exception e) {
            // Failures are only printed, so a WebView problem does not stop application startup.
            e.printStackTrace();
        }

        try {
            // Turns off remote debugging of web contents for every WebView in the app.
            WebView.setWebContentsDebuggingEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initBugly() {
        Bugly.init(getApplicationContext(), Config.BUGLY_ID, true);
    }
}
