/*
 * Base for screens built on the RxLifecycle activity. onCreate sets the subclass layout from
 * getLayoutResId, binds views with ButterKnife, registers with EventBus and, unless disabled or on
 * EMUI 4, sets up the immersive bar; onDestroy undoes the registration and the binding. finish and
 * startActivity add slide transitions, and finish hides the keyboard first. checkPermission and
 * onRequestPermissionsResult share mPermissionsCallBack: the first stores it and either answers at
 * once or asks the system, and the second answers once the user responds.
 */
package com.telredex.android.component.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;
import com.gyf.barlibrary.OnKeyboardListener;
import com.telredex.android.R;
import com.telredex.android.component.event.Event;
import com.telredex.android.utils.SysVersionUtils;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivity extends RxAppCompatActivity {

    protected ImmersionBar mImmersionBar;

    //绑定ButterKnife
    private Unbinder mUnbinder;

    @LayoutRes
    public abstract int getLayoutResId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before ButterKnife.bind so the annotated views can be found
        // in it.
        setContentView(getLayoutResId());
        mUnbinder = ButterKnife.bind(this);

        // Registration makes onEvent and onStickyEvent receivers; a sticky event posted earlier is
        // delivered as soon as the activity registers.
        EventBus.getDefault().register(this);
        // A subclass returns false from isImmersionBarEnabled to skip the bar setup; on EMUI 4 it
        // is always skipped.
        if (isImmersionBarEnabled() && !SysVersionUtils.isEMUI4()) {
            initImmersionBar();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the superclass tears down, so no further events are delivered to
        // this instance during or after destruction.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // The null check covers an onCreate that never reached the bind call.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    /**
     * Bypasses the overridden finish, so the keyboard is not closed and the slide exit animation
     * is not applied.
     */
    public void finishWithoutTransition() {
        super.finish();
    }

    @Override
    public void finish() {
        // Hidden before finishing, while the focused view still has a window token to pass to the
        // input method manager.
        closeKeyboard();
        super.finish();
        //覆盖过渡动画
        overridePendingTransition(R.anim.activity_exit_slide_in, R.anim.activity_exit_slide_out);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        //覆盖过渡动画
        overridePendingTransition(R.anim.activity_enter_slide_in, R.anim.activity_enter_slide_out);
    }

    public void showKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View focusView = getCurrentFocus();
        // Does nothing when no view has focus, because showSoftInput needs a target view.
        if (null != focusView && null != inputMethodManager) {
            inputMethodManager.showSoftInput(focusView, 0);
        }
    }

    public void closeKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * 初始化沉浸式状态栏
     */
    protected void initImmersionBar() {
        // Makes both bars transparent and gives the status bar the main_bg colour. keyboardEnable
        // with ADJUST_RESIZE resizes the window when the soft keyboard appears. The keyboard
        // listener is empty.
        mImmersionBar = ImmersionBar.with(this)
                .fitsSystemWindows(true, R.color.main_bg)
                .transparentNavigationBar()//透明导航栏
                .transparentBar()//透明状态栏和导航栏
                .statusBarColor(R.color.main_bg)//设置状态栏颜色
                .statusBarDarkFont(false, 0.2f)
                .navigationBarDarkIcon(true)
                .fullScreen(false)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)//单独指定软键盘模式
                .setOnKeyboardListener(new OnKeyboardListener() {
                    @Override
                    public void onKeyboardChange(boolean isPopup, int keyboardHeight) {
                    }
                });
        mImmersionBar.init();
    }

    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Subscribe
    public void onEvent(Event event) {
    }

    @Subscribe(sticky = true)
    public void onStickyEvent(Event event) {
    }

    /**
     * 权限请求码
     */
    protected final int PERMISSIONS_REQUEST = 1000;

    /**
     * 权限回调
     */
    private permissionsCallBack mPermissionsCallBack;
    /**
     * Null or empty permissions return without storing or calling callBack. If every permission is
     * already granted, the callback gets true synchronously. Otherwise the system dialog is
     * requested under permissionsId, and its answer reaches the callback only when permissionsId
     * equals PERMISSIONS_REQUEST.
     */
    protected void checkPermission(int permissionsId, String[] permissions, permissionsCallBack callBack) {
        if (permissions == null || permissions.length < 1) {
            return;
        }

        // A later call replaces the stored callback, so only the most recent request is answered.
        this.mPermissionsCallBack = callBack;

        boolean isReject = false;
        // One missing permission is enough to request the whole array; for example, with CAMERA
        // granted and RECORD_AUDIO not, both are requested again.
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                isReject = true;
                break;
            }
        }

        if (isReject) {
            ActivityCompat.requestPermissions(this, permissions, permissionsId);
        } else {
            this.mPermissionsCallBack.permissionsResult(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Results for any other request code are ignored here and never reach the callback.
        if (requestCode != PERMISSIONS_REQUEST) {
            return;
        }

        if (mPermissionsCallBack == null) {
            return;
        }

        // The flag becomes true on the first denied entry; an empty grantResults array leaves it
        // false, so the callback receives true.
        boolean hasPermissionDenied = false;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                hasPermissionDenied = true;
                break;
            }
        }

        if (hasPermissionDenied) {
            mPermissionsCallBack.permissionsResult(false);
        } else {
            mPermissionsCallBack.permissionsResult(true);
        }
    }

    public interface permissionsCallBack {
        void permissionsResult(boolean isAllow);
    }
}
