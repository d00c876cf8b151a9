package com.dalvetro.jimmyenglish.SmartJimmy;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.SJUtils.CoinUtils;
import com.dalvetro.jimmyenglish.utils.WebAccess;
import com.umeng.analytics.MobclickAgent;

/**
 * 聪明的吉米 (今日页面的 AI 对话图标): 显示用户的金币数.
 */
public class OptimizationActivity extends AppCompatActivity {
    Button btnBack;
    TextView tvCoin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_optimization);
        btnBack = (Button) findViewById(R.id.optimization_back);
        tvCoin = (TextView) findViewById(R.id.optimization_coin);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //从服务器更新金币数(保存在 CoinNum 里)
        new WebAccess(this).getUserCoinNum();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        tvCoin.setText("金币: " + new CoinUtils(this).getCoinNum());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
