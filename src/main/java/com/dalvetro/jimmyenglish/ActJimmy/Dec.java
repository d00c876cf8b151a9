/*
 * Loads an image from the app's assets, reverses a byte swap on the raw bytes and decodes the
 * result into a Bitmap; on an I/O error it prints the trace and returns null.
 */
package com.dalvetro.jimmyenglish.ActJimmy;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class Dec {
    public static Bitmap getImageFromAssets(Context context, String fileName) {
        Bitmap image = null;
        AssetManager am = context.getResources().getAssets();
        try {
            InputStream is = am.open(fileName);
            // Fixed 1,000,000-byte buffer: a single read fills at most this much, and bytes past
            // what was read stay zero but are still passed to the decoder.
            byte[] b = new byte[1000 * 1000];
            is.read(b);
            // undo the byte swap applied to every 5000-byte block of the asset
            for (int i = 0; i < b.length; i += 5000) {
                // Swaps offsets 0 and 5, 5000 and 5005, and so on up to 995000 and 995005, which
                // stays inside the buffer.
                byte temp = b[i];
                b[i] = b[i + 5];
                b[i + 5] = temp;
            }
            image = BitmapFactory.decodeByteArray(b, 0, b.length);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }
}
