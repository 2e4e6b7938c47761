/*
 * Reads a whole asset file as UTF-8 text into one string.
 */
package com.telredex.android.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * 把 assets 里的 JSON 文件读成一个字符串
 */
public class GetJsonDataUtil {

    public String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), StandardCharsets.UTF_8))) {
            String line;
            // readLine strips line breaks, so the lines are joined without them.
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // On a missing asset or a read error, whatever was read so far is returned, possibly
            // "".
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
