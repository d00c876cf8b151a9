/*
 * Hosts a two-page ViewPager with MyRewardFragment at index 0 and RewardListFragment at index 1,
 * one tab button per page, and a back button that finishes the activity. A tab click moves the
 * pager and swaps the two button backgrounds, and a swipe reaches the same swap through
 * onPageSelected. findViews must run before setViews, which attaches listeners to the views it
 * found.
 */
package com.dalvetro.jimmyenglish.ActReward;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class RewardActivity extends AppCompatActivity {

    Button btnBack;
    Button btnRewardList;
    Button btnMyReward;
    ViewPager vpReward;
    MyTabFragmentPagerAdapter mAdapter;
    private List<Fragment> mFragments;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);

        findViews();
        setViews();

    }

    private void setViews() {
        // The list must be filled before the adapter is built, since the adapter constructor keeps
        // this reference and getCount reads its size.
        mFragments = new ArrayList<>();
        Fragment mTab_01 = new MyRewardFragment();
        Fragment mTab_02 = new RewardListFragment();
        mFragments.add(mTab_01);
        mFragments.add(mTab_02);

        mAdapter = new MyTabFragmentPagerAdapter(getSupportFragmentManager());
        vpReward.setAdapter(mAdapter);
        vpReward.addOnPageChangeListener(myPageChangeListen);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnMyReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 is MyRewardFragment; the backgrounds are set here as well as in
                // onPageSelected.
                vpReward.setCurrentItem(0);
                btnMyReward.setBackgroundResource(R.drawable.btn_myreward);
                btnRewardList.setBackgroundResource(R.drawable.btn_rewardlist_un);
            }
        });
        btnRewardList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vpReward.setCurrentItem(1);
                btnMyReward.setBackgroundResource(R.drawable.btn_myreward_un);
                btnRewardList.setBackgroundResource(R.drawable.btn_rewardlist);

            }
        });
    }

    private void findViews() {
        btnBack = (Button) findViewById(R.id.btn_reward_back);
        btnRewardList = (Button) findViewById(R.id.btn_reward_list);
        btnMyReward = (Button) findViewById(R.id.btn_reward_myreward);
        vpReward = (ViewPager) findViewById(R.id.reward_vp);

    }

    /**
     * Serves pages straight from mFragments; getCount returns its size of 2, so positions are 0 or
     * 1.
     */
    class MyTabFragmentPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public MyTabFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fragments = mFragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    private final ViewPager.OnPageChangeListener myPageChangeListen = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            LogUtils.i("RFF", "切换页面" + position);
            // Any position other than 1 is treated as the first page, MyRewardFragment, and gets
            // the selected first-tab background.
            if (position == 1) {
                btnMyReward.setBackgroundResource(R.drawable.btn_myreward_un);
                btnRewardList.setBackgroundResource(R.drawable.btn_rewardlist);
            } else {
                btnMyReward.setBackgroundResource(R.drawable.btn_myreward);
                btnRewardList.setBackgroundResource(R.drawable.btn_rewardlist_un);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

}
