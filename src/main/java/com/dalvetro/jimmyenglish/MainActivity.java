/*
 * Shows the lesson number held in the static PublicManager.nowSelectClass, reading it once in
 * onCreate, so a change made elsewhere while this page is open shows only after the page is
 * recreated. Start opens SelectActivity on top of this page, and Back finishes it.
 */
package com.dalvetro.jimmyenglish;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalvetro.jimmyenglish.utils.PublicManager;

/**
 * 旧版选课流程(ClassActivity)选中一课后的页面: 显示选中的课 PublicManager.nowSelectClass,
 * 从这里开始该流程的看图选词练习(SelectActivity).
 */
public class MainActivity extends AppCompatActivity {
    Button btnBack, btnStart;
    TextView tvClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        btnBack = (Button) findViewById(R.id.main_back);
        btnStart = (Button) findViewById(R.id.main_start);
        tvClass = (TextView) findViewById(R.id.main_class);
        // For example, nowSelectClass 3 shows 第3课.
        tvClass.setText("第" + PublicManager.nowSelectClass + "课");
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This page stays on the back stack, so leaving SelectActivity returns here.
                startActivity(new Intent(MainActivity.this, SelectActivity.class));
            }
        });
    }
}
