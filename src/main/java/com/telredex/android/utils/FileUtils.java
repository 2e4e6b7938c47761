/*
 * Takes the last segment of a path string.
 */
package com.telredex.android.utils;

import java.io.File;

public class FileUtils {

    /**
     * 路径最后一段，例如 /storage/emulated/0/1600000000000.jpg -> 1600000000000.jpg
     */
    public static String getFileName(String path) {
        // With no separator, lastIndexOf gives -1 and the whole string comes back. A trailing
        // separator gives "".
        return path.substring(path.lastIndexOf(File.separator) + 1);
    }
}
