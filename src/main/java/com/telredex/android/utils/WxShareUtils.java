/*
 * Shares a web page to WeChat. A list dialog asks whether to send to a friend chat or to Moments,
 * and the choice sets the scene of the request. shareWeb gets a registered API handle from
 * PayUtils and shows a toast and stops when WeChat is not installed. Otherwise it sends a page
 * message with the given URL, title and description.
 */
package com.telredex.android.utils;

import android.content.Context;

import com.telredex.android.component.toast.Toasts;
import com.telredex.android.dialog.CommList_Dialog;
import com.telredex.android.interface_.CommCallBack;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * 微信网页分享：先选择分享给好友还是朋友圈
 */
public class WxShareUtils {

    /**
     * These labels are both what the dialog shows and what its callback returns, so they decide
     * the scene.
     */
    private static final String SESSION = "微信好友";
    private static final String TIMELINE = "朋友圈";

    public static void showShareDialog(final Context context, final String url, final String title, final String description) {
        List<String> items = new ArrayList<>();
        items.add(SESSION);
        items.add(TIMELINE);
        CommList_Dialog dialog = new CommList_Dialog(context);
        dialog.setData(items, true);
        dialog.setCallBack(new CommCallBack() {
            @Override
            public void onResult(Object result) {
                // Any result other than the Moments label, including null, shares to a chat
                // session.
                int scene = TIMELINE.equals(result) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                shareWeb(context, url, title, description, scene);
            }
        });
        dialog.show();
    }

    private static void shareWeb(Context context, String url, String title, String description, int scene) {
        // A fresh registered handle is created for each share.
        IWXAPI api = PayUtils.initWX(context);
        if (!api.isWXAppInstalled()) {
            Toasts.showShort("您的设备未安装微信客户端");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The time-based transaction id tells this request apart from others, and the prefix marks
        // it as a web-page share.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }
}
