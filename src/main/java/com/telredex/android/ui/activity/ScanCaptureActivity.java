/*
 * Has no layout: onCreate goes straight to a system picker for any image, and onActivityResult
 * decodes the chosen picture with ZXing's QRCodeReader and then finishes. Text is returned only
 * when a picture was picked; a failed decode still returns RESULT_OK, with a null "text".
 */
package com.telredex.android.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.InputStream;

/**
 * 扫一扫: reads a QR code from a picture of it picked in the gallery and returns the decoded text
 * in the extra "text" (null when no code is found). Cancelling returns no data.
 */
public class ScanCaptureActivity extends MyBaseActivity {
    private static final int REQUEST_IMAGE = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or missing data skips setResult, so the caller gets the default
        // RESULT_CANCELED with no intent.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK && data != null) {
            setResult(RESULT_OK, new Intent().putExtra("text", decode(data.getData())));
        }
        // finish runs in every case, so the screen never stays open after the picker closes.
        finish();
    }

    private String decode(Uri uri) {
        // try-with-resources closes the stream; a null bitmap from an unreadable file throws on
        // getWidth and lands in the catch, as does ZXing's exception when no code is found.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Pixels are copied as ARGB ints, which RGBLuminanceSource turns into grey levels for
            // HybridBinarizer.
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            return new QRCodeReader().decode(binaryBitmap).getText();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
