/*
 * Encodes a bitmap as full-quality PNG. While the bytes reach the limit and both sides exceed one
 * pixel, it scales to four fifths per side and encodes again. Each intermediate copy is recycled
 * once replaced, and the caller's bitmap only when needRecycle is set.
 */
package com.dalvetro.jimmyenglish.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap to bytes for WXMediaMessage.thumbData. WeChat refuses a thumbnail of 32 KB or more, so
 * the picture is scaled down until its PNG fits.
 */
public class ByteUtils {
    private static final int MAX_THUMB_BYTES = 32 * 1024;

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        Bitmap current = bmp;
        byte[] result = compress(current);
        while (result.length >= MAX_THUMB_BYTES && current.getWidth() > 1 && current.getHeight() > 1) {
            Bitmap smaller = Bitmap.createScaledBitmap(current,
                    Math.max(1, current.getWidth() * 4 / 5), Math.max(1, current.getHeight() * 4 / 5), true);
            if (current != bmp) {
                current.recycle();
            }
            current = smaller;
            result = compress(current);
        }
        if (current != bmp) {
            current.recycle();
        }
        if (needRecycle) {
            bmp.recycle();
        }
        return result;
    }

    private static byte[] compress(Bitmap bmp) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        return output.toByteArray();
    }
}
