/*
 * Shows a QR code image fetched from a server path under WebAccess.httpUrlPath. A back button
 * closes the screen, and a second button opens GetCartonActivity. Resume and pause are reported to
 * Umeng alongside the lifecycle calls.
 */
package com.dalvetro.jimmyenglish.ActMine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.utils.WebAccess;
import com.umeng.analytics.MobclickAgent;

public class WXAskActivity extends AppCompatActivity {

    Button btnWxAskBack,btnGetCarton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxask);
        findViews();
        setViews();
    }

    private void setViews() {
        btnWxAskBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnGetCarton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(WXAskActivity.this,GetCartonActivity.class);
                startActivity(intent);
            }
        });
    }

    private void findViews() {
        btnWxAskBack = (Button) findViewById(R.id.wxask_back);
        btnGetCarton= (Button) findViewById(R.id.wxask_getCarton);
        ImageView ivEWM= (ImageView) findViewById(R.id.wxask_iv_ewm);
        // Disk caching is off, so the server's current image is fetched on each visit; the bundled
        // drawable shows while it loads and if the download fails.
        Glide.with(WXAskActivity.this)
                .load(WebAccess.httpUrlPath + "/image/wechat/qrcode.jpg")
                .placeholder(R.drawable.erweima)
                .error(R.drawable.erweima)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(ivEWM);

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
