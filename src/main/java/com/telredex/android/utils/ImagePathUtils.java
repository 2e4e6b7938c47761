/*
 * Resolves an image Uri to a file path. File Uris and Uris without a scheme are read directly, and
 * content Uris are looked up through the content resolver's data column.
 */
package com.telredex.android.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class ImagePathUtils {

    /**
     * file:// 直接取路径，content:// 从媒体库的 _data 列查出文件路径，查不到返回 null
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        String scheme = uri.getScheme();
        // A Uri with no scheme is treated like a file Uri, so a bare path such as /sdcard/a.jpg
        // comes back as is.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        // Stays null for other schemes, a null cursor, an empty cursor or a missing column.
        String path = null;
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    // getColumnIndex returns -1 when the provider does not expose the column.
                    if (index > -1) {
                        path = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
            }
        }
        return path;
    }
}
