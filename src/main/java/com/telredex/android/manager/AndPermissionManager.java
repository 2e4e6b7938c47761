/*
 * Requests Android runtime permissions through AndPermission and reports the outcome to an
 * optional listener. requestPermission skips any rationale step and calls onGranted on success. On
 * denial it shows a dialog pointing to system settings when some permission is permanently denied,
 * and calls onDenied otherwise. startAppSettings opens this app's details page in system settings,
 * and the dialog's confirm button uses it.
 */
package com.telredex.android.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.telredex.android.dialog.Comm_Dialog;
import com.telredex.android.interface_.CommCallBack;
import com.telredex.android.tool.CommToast;
import com.yanzhenjie.permission.AndPermission;

public class AndPermissionManager {

    /**
     * @param onPermissionListener 可以为null，如果只是单纯的开启权限
     * @param pNames 权限名称，可以同时申请多个权限
     */
    public static void requestPermission(final Context mContext, final OnRequestPermissionListener onPermissionListener,
            String... pNames) {
        // With no permission names, nothing is requested and neither listener method is called.
        if (pNames == null || pNames.length == 0) {
            return;
        }
        // The rationale callback resumes the request at once, so no explanation is shown before
        // asking again.
        AndPermission.with(mContext).runtime().permission(pNames).rationale((context, permissions, executor) -> {
            executor.execute();
        }).onGranted(permissions -> {
            // 权限申请成功时回调。
            if (onPermissionListener != null) {
                // An exception thrown by the listener is caught here and only reported as a toast.
                try {
                    onPermissionListener.onGranted();
                } catch (Exception e) {
                    CommToast.showToast("未知异常");
                }
            }
            // List<String> permissions 获取权限成功的权限
        }).onDenied(permissions -> {// 权限申请失败
            // Permanently denied permissions get the settings dialog instead of onDenied, so the
            // listener hears nothing in that case.
            if (AndPermission.hasAlwaysDeniedPermission(mContext, permissions)) {
                String permissionMsg = "";
                if (permissions.contains(android.Manifest.permission.CAMERA)) {
                    permissionMsg += "" + "、相机";
                }
                if (permissions.contains(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    permissionMsg += "、存储";
                }
                // Example: camera and storage both denied builds "、相机、存储", the leading separator
                // is stripped, and the dialog names 相机、存储; any other permission adds no text.
                Comm_Dialog.showCommDialog(mContext, "", "请在手机设置中，打开" + ((!TextUtils.isEmpty(permissionMsg) && permissionMsg.startsWith("、"))
                        ? permissionMsg.replaceFirst("、", "") : permissionMsg) + "权限", "去设置", "取消", new CommCallBack() {
                    @Override
                    public void onResult(Object result) {
                        // The result value is ignored; confirming always opens this app's settings
                        // page.
                        startAppSettings(mContext);
                    }
                }, null);
            } else {
                if (onPermissionListener != null) {
                    onPermissionListener.onDenied();
                }
            }
        }).start();
    }

    /**
     * 开启设置界面
     */
    public static void startAppSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }

    public interface OnRequestPermissionListener {
        void onGranted();

        void onDenied();
    }
}
