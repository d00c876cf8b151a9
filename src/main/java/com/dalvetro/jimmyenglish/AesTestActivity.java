/*
 * Test screen for the AESjm helper. One button passes a fixed image path on external storage,
 * together with an output path, to aesEncrypt. The other button takes the bytes AESjm returns for
 * an asset name and shows them in the ImageView through Glide.
 */
package com.dalvetro.jimmyenglish;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalvetro.jimmyenglish.jmutils.AESjm;

public class AesTestActivity extends AppCompatActivity {

    private String filePath = Environment.getExternalStorageDirectory().getPath() + "/unzip/56-1.jpeg";//需要加密的原文件
    private static final String outPath = Environment.getExternalStorageDirectory().getPath() + "/unzip/encrypt.jpeg";//加密之后的文件
    Button btnJm;
    Button btnJiemi;
    ImageView ivAes;
    AESjm mAESjm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aes_test);
        mAESjm = new AESjm();
        btnJm = findViewById(R.id.aes_jm);
        btnJiemi = findViewById(R.id.aes_jiemi);
        ivAes = findViewById(R.id.aes_iv);
        btnJm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAESjm.aesEncrypt(filePath, outPath);
            }
        });
        btnJiemi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses the name aes/encrypt.jpeg rather than outPath. Glide accepts the
                // returned byte array directly as an image source.
                byte[] aesByte = mAESjm.getImageFromAssets(AesTestActivity.this, "aes/encrypt.jpeg");
                Glide.with(AesTestActivity.this).load(aesByte).into(ivAes);
            }
        });
    }
}
