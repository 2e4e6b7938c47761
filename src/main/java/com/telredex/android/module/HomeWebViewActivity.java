/*
 * Shows a web page under a title bar. launchActivity puts a URL and a title into the Intent
 * extras, and onCreate configures the WebView in initView, reads the extras back, shows the title
 * and loads the URL. The WebView runs with JavaScript and DOM storage on, and its cache mode is
 * chosen from connectivity at setup time. The title bar's left button finishes the screen, and the
 * WebView is destroyed before the activity itself.
 */
package com.telredex.android.module;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.blankj.utilcode.util.NetworkUtils;
import com.telredex.android.R;
import com.telredex.android.component.titlebar.OnClickMenuListener;
import com.telredex.android.component.titlebar.TitleBar;
import com.telredex.android.component.ui.BaseActivity;

public class HomeWebViewActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.web_view)
    WebView mWebView;

    public static final String KEY_TITLE = "key_title";
    /**
     * Extra keys shared by launchActivity and onCreate; an Intent built elsewhere must use these
     * same keys to be read back.
     */
    public static final String KEY_URL = "key_url";

    private HomeWebViewActivity mActivity = this;

    private String mTitle;
    private String mUrl;

    /**
     * Neither argument is checked; whatever URL is passed here is what onCreate hands to loadUrl.
     */
    public static void launchActivity(@NonNull Context context, String url, String title) {
        Intent lIntent = new Intent(context, HomeWebViewActivity.class);
        lIntent.putExtra(KEY_TITLE, title);
        lIntent.putExtra(KEY_URL, url);
        context.startActivity(lIntent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs before loadUrl so that every WebView setting is in place for the first
        // request. It uses the bound views, so it must come after super.onCreate.
        initView();
        mTitle = getIntent().getStringExtra(KEY_TITLE);
        mTitleBar.setTitleText(mTitle);
        mUrl = getIntent().getStringExtra(KEY_URL);
        mWebView.loadUrl(mUrl);

    }

    private void initView() {
        mTitleBar.setOnClickMenuListener(new OnClickMenuListener() {
            @Override
            public void onClickLeft() {
                finish();
            }

            @Override
            public void onClickRight() {

            }
        });

        WebSettings lWebSettings = mWebView.getSettings();
        // MIXED_CONTENT_COMPATIBILITY_MODE exists only from API 21, hence the version check; it
        // lets a secure page load some insecure subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            lWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        lWebSettings.setJavaScriptEnabled(true);
        lWebSettings.setDomStorageEnabled(true);
        // Connectivity is sampled once. When online, the normal cache rules apply. When offline,
        // any cached copy, even a stale one, is used before the network. The mode is not changed
        // if connectivity changes later.
        if (NetworkUtils.isConnected()) {
            lWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            lWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            lWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        lWebSettings.setUseWideViewPort(true);
        lWebSettings.setPluginState(WebSettings.PluginState.ON);

        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page's title is shown only when no title was passed in.
                if (TextUtils.isEmpty(mTitle) && !TextUtils.isEmpty(view.getTitle())) {
                    mTitleBar.setTitleText(view.getTitle());
                }
            }

        });
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy while the activity is still intact;
        // nothing may use mWebView after this.
        mWebView.destroy();
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        // The page is paused while the screen is not in front and goes on where it was on resume.
        mWebView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }


    @Override
    public int getLayoutResId() {
        return R.layout.activity_home_webview;
    }
}
