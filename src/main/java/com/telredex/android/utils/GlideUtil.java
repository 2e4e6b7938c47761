/*
 * Loads a URL into an ImageView with Glide, caches both source and transformed images on disk, and
 * can show one drawable while loading and on error.
 */
package com.telredex.android.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class GlideUtil {

    /**
     * @param placeholder 加载中和加载失败时显示的图片，-1 表示不设置
     */
    public static void displayImage(Context context, String url, ImageView imageView, int placeholder) {
        RequestBuilder<android.graphics.drawable.Drawable> builder = Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL);
        // -1 means no placeholder. Any other value must be a valid drawable resource id, because
        // it is used for both placeholder and error.
        if (placeholder != -1) {
            builder = builder.placeholder(placeholder).error(placeholder);
        }
        builder.into(imageView);
    }
}
