/*
 * Has no screen of its own: onCreate starts NacomDownloadActivity with the extra tag "linePreview"
 * and finishes at once, so backing out of the download screen does not return to this empty page.
 */
package com.dalvetro.jimmyenglish.ActNaCom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 大赛预习入口: 今天的三节课 (PublicManager.RandomDayClass1..3) 已选好,
 * 交给 NacomDownloadActivity 下载, 标记 "linePreview" 让它下载完后打开 NacomLinePreviewActivity.
 */
public class NacomPreviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(NacomPreviewActivity.this, NacomDownloadActivity.class);
        intent.putExtra("tag", "linePreview");
        startActivity(intent);
        finish();
    }
}
