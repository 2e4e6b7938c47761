/*
 * Handles JPush SDK broadcasts by action, logging each one first with its extras. For registration
 * IDs it only logs. For custom messages and opened notifications it parses the extra JSON and
 * passes it to JumpUtils.toJump to open a screen. Received notifications go to a separate overload
 * that takes the notification ID.
 */
package com.telredex.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

public class MyReceiver extends BroadcastReceiver {
    public MyReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        LogUtils.e("MyReceiver", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundle);

        // The constant is on the left of each comparison, so a null action matches no branch and
        // throws nothing.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {

            if (bundle != null) {
                LogUtils.e("MyReceiver", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundle);
            }
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {

            if (bundle != null) {
                processCustomMessage(context, bundle);
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {

            if (bundle != null) {
                processCustomMessage(context, bundle, bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            //打开自定义的Activity
            if (bundle != null) {
                // Opening a notification uses the same jump path as a custom message.
                processCustomMessage(context, bundle);
            }
        }
    }

    private void processCustomMessage(Context context, Bundle bundle) {
        if (bundle != null) {
            // A missing or empty extra returns with no jump. Text that isn't a JSON object is
            // caught, and its stack trace is only printed.
            String jsonstring = bundle.getString(JPushInterface.EXTRA_EXTRA);
            if (TextUtils.isEmpty(jsonstring)) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(jsonstring);
                // optString returns "" for a missing key, so a payload with no "type" opens the
                // main screen. For example, {"type":"1","id":"7"} opens the expenses record.
                String type = jsonObject.optString("type");
                String id = jsonObject.optString("id");
                JumpUtils.toJump(context, type, id);//跳转通用方法
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void processCustomMessage(Context context, Bundle bundle, int notificationId) {
        if (bundle != null) {
            String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
        }
    }
}
