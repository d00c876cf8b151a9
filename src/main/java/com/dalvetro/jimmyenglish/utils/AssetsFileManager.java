package com.dalvetro.jimmyenglish.utils;

import android.content.Context;
import android.content.res.AssetManager;

/**
 * 资源文件管理类: holds the app's AssetManager (image/, voice/, uivoice/, fonts/ ...) for the
 * screen that creates it.
 */
public class AssetsFileManager {
    private final AssetManager assetManager;

    public AssetsFileManager(Context context) {
        assetManager = context.getAssets();
    }
}
