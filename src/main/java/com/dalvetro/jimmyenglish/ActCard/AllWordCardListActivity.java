/*
 * Shows the full word-card list as one screen: a back button above a frame that holds a
 * CardGetFragment. onCreate inflates the layout, then findViews binds the views and setViews wires
 * the button and adds the fragment, in that order. The onResume and onPause overrides report each
 * visible period to MobclickAgent analytics.
 */
package com.dalvetro.jimmyenglish.ActCard;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.dalvetro.jimmyenglish.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 显示所有的单词卡列表
 */
public class AllWordCardListActivity extends AppCompatActivity {

    Button btnBack;

    FrameLayout mFram;//放fragment
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_word_card_list);
        // findViews has to run first, because setViews calls methods on btnBack and would throw a
        // NullPointerException if it were still unset.
        findViews();
        setViews();
    }

    private void setViews() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the activity returns the user to whichever screen opened it.
                AllWordCardListActivity.this.finish();
            }
        });

        // The fragment is added in code into the FrameLayout, and only when the container
        // does not already hold one.
        if (getSupportFragmentManager().findFragmentById(R.id.allwordcardlist_frameLayout) == null) {
            // The false argument is passed unchanged to CardGetFragment's constructor.
            CardGetFragment mFragment=new CardGetFragment(false);
            getSupportFragmentManager().beginTransaction().add(R.id.allwordcardlist_frameLayout,mFragment).commit();
        }
        System.out.println("还没添加呢");
    }

    private void findViews() {
        btnBack=(Button) findViewById(R.id.allwordcardlist_btnback);
        mFram=(FrameLayout) findViewById(R.id.allwordcardlist_frameLayout);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The analytics call is paired with the one in onPause, so each stretch on screen is
        // counted from resume to pause.
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
