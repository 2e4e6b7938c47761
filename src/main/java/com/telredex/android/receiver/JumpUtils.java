/*
 * Sends a push payload to a screen. Type "1" opens the expenses record screen with a "type" extra
 * of "1". Any other type, null included, opens the main screen.
 */
package com.telredex.android.receiver;

import android.content.Context;
import android.content.Intent;

import com.telredex.android.module.main.MainActivity;
import com.telredex.android.ui.activity.ExpensesRecordActivity;

public class JumpUtils {

    public static void toJump(Context context, String type, String id) {

        if ("1".equals(type)) {
            //跳转到消费记录
            Intent jumpintent = new Intent(context, ExpensesRecordActivity.class);
            // Callers may pass a non-activity context, such as the receiver's, and starting an
            // activity from one needs NEW_TASK.
            jumpintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            jumpintent.putExtra("type", "1");
            context.startActivity(jumpintent);
        } else {
            Intent jumpintent = new Intent(context, MainActivity.class);
            jumpintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(jumpintent);
        }
    }
}
