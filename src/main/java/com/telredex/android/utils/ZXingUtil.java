/*
 * Renders QR codes into ARGB bitmaps, in black or a fixed gold on white. Both public methods use
 * the same encoder, which returns null when encoding fails.
 */
package com.telredex.android.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码图片，白底；编码失败时返回 null
 */
public class ZXingUtil {

    /**
     * Parsed once, when the class loads.
     */
    private static final int GOLD = Color.parseColor("#B8862F");

    public static Bitmap generateBitmap(String content, int width, int height) {
        return generate(content, width, height, Color.BLACK);
    }

    /**
     * 金色二维码（VIP 商家）
     */
    public static Bitmap generateGoldBitmap(String content, int width, int height) {
        return generate(content, width, height, GOLD);
    }

    private static Bitmap generate(String content, int width, int height, int color) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // UTF-8 lets text that is not ASCII be encoded. A margin of 1 keeps a one-module quiet
        // zone.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            // Encoding at the requested size lets the loop below read one matrix cell per pixel.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixels are stored row by row: (x, y) sits at y * width + x, so (3, 2) in a
                    // 100-wide image is index 203.
                    pixels[y * width + x] = matrix.get(x, y) ? color : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            e.printStackTrace();
            // Callers receive null when the encoder throws WriterException.
            return null;
        }
    }
}
