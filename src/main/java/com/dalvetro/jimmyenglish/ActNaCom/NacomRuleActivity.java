/*
 * Shows a fixed page from the layout activity_nacom_rule, and its back button only finishes the
 * activity. onResume and onPause report the page to the analytics agent MobclickAgent, so the time
 * the page spends in the foreground is counted.
 */
package com.dalvetro.jimmyenglish.ActNaCom;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.dalvetro.jimmyenglish.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 全国大赛规则说明, 文字写在布局 activity_nacom_rule 里.
 */
public class NacomRuleActivity extends AppCompatActivity {
    Button btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nacom_rule);
        btnBack = (Button) findViewById(R.id.ncrule_btnback);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call below, so the agent sees both when the page comes to the
        // front and when it leaves.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
