/*
 * Shows the coin count kept by CoinUtils and asks WebAccess to fetch the current count from the
 * server. The text is set from the stored value in onResume and refreshed by a SharedPreferences
 * listener whenever the key CoinNum changes in the file "SharedPrefsStrListUtil". The listener is
 * registered in onCreate before the request starts, so a fast answer is not missed, and it is
 * unregistered in onDestroy.
 */
package com.dalvetro.jimmyenglish.SmartJimmy;

import android.content.SharedPreferences;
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
    //服务器的金币数到达(保存到 CoinNum)时刷新显示
    SharedPreferences.OnSharedPreferenceChangeListener coinListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Changes to other keys in the same file are ignored.
            if ("CoinNum".equals(key)) {
                tvCoin.setText("金币: " + new CoinUtils(OptimizationActivity.this).getCoinNum());
            }
        }
    };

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
        //从服务器更新金币数(保存在 CoinNum 里, SharedPrefsStrListUtil 的文件)
        getSharedPreferences("SharedPrefsStrListUtil", MODE_PRIVATE).registerOnSharedPreferenceChangeListener(coinListener);
        new WebAccess(this).getUserCoinNum();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the listener no longer touches tvCoin once the
        // activity is gone.
        getSharedPreferences("SharedPrefsStrListUtil", MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(coinListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Shows the stored value at once, before any server answer arrives.
        tvCoin.setText("金币: " + new CoinUtils(this).getCoinNum());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
