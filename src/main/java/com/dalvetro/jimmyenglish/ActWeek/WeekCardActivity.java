/*
 * Hosts one CardGetFragment below a back button, reusing the all-word card list layout, and
 * reports resume and pause to Umeng analytics.
 */
package com.dalvetro.jimmyenglish.ActWeek;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.dalvetro.jimmyenglish.ActCard.CardGetFragment;
import com.dalvetro.jimmyenglish.R;
import com.umeng.analytics.MobclickAgent;

public class WeekCardActivity extends AppCompatActivity {

    Button btnBack;
    FrameLayout mFram;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_word_card_list);
        findViews();
        setViews();
    }

    private void setViews() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The fragment manager restores saved fragments when the activity is recreated, so a new
        // CardGetFragment is added only while the container is empty; adding it every time would
        // stack a second copy after a rotation.
        if (getSupportFragmentManager().findFragmentById(R.id.allwordcardlist_frameLayout) == null) {
            CardGetFragment mFragment = new CardGetFragment(true);
            getSupportFragmentManager().beginTransaction().add(R.id.allwordcardlist_frameLayout, mFragment).commit();
        }
        System.out.println("还没添加呢");
    }

    private void findViews() {
        btnBack = (Button) findViewById(R.id.allwordcardlist_btnback);
        mFram = (FrameLayout) findViewById(R.id.allwordcardlist_frameLayout);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent.onResume and onPause must stay paired so the analytics session for this
        // screen is opened and closed.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
