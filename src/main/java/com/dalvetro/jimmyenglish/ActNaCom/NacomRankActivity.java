/*
 * Shows two ranking pages, a weekly one and an overall one, in a ViewPager with one button per
 * page. Tapping a button jumps to its page, and swiping fires the page-change listener; either way
 * the selected page's button gets the red background and the other one the blue. The back button
 * finishes the activity.
 */
package com.dalvetro.jimmyenglish.ActNaCom;

import android.content.Context;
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

public class NacomRankActivity extends AppCompatActivity {
    Button btnBack, btnNcWeekRank,btnNcTotalRank;
    ViewPager vpRecord;
    /**
     * Fragments in page order: index 0 is the weekly ranking and index 1 the overall ranking.
     */
    private List<Fragment> mFragments;
    MyTabFragmentPagerAdapter mAdapter;
    private Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nacom_rank);
        initView();
    }

    private void initView() {
        btnBack = (Button) findViewById(R.id.ncrank_btnBack);
        btnNcWeekRank = (Button) findViewById(R.id.ncrank_weekrank);
        btnNcTotalRank = (Button) findViewById(R.id.ncrank_totalrank);
        vpRecord = (ViewPager)findViewById(R.id.ncrank_vp);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The list is filled before the adapter is built, because the adapter's constructor copies
        // this field's reference.
        mFragments = new ArrayList<>();
        Fragment mTab_01 = new NacomWeekrankFragment();
        Fragment mTab_02 = new NacomTotalrankFragment();
        mFragments.add(mTab_01);
        mFragments.add(mTab_02);
        mAdapter = new MyTabFragmentPagerAdapter(getSupportFragmentManager());
        vpRecord.setAdapter(mAdapter);
        vpRecord.addOnPageChangeListener(myPageChangeListen);

        btnNcWeekRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setCurrentItem also triggers onPageSelected when the page actually changes,
                // which sets the same pair of backgrounds.
                vpRecord.setCurrentItem(0);
                btnNcWeekRank.setBackgroundResource(R.drawable.btn_ncweekrank_red);
                btnNcTotalRank.setBackgroundResource(R.drawable.btn_nctotalrank_blue);
            }
        });
        btnNcTotalRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vpRecord.setCurrentItem(1);
                btnNcWeekRank.setBackgroundResource(R.drawable.btn_ncweekrank_blue);
                btnNcTotalRank.setBackgroundResource(R.drawable.btn_nctotalrank_red);
            }
        });
    }
    /**
     * Serves the prebuilt fragment instances by position, so getCount is the list size, here two.
     */
    class MyTabFragmentPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        public MyTabFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fragments = NacomRankActivity.this.mFragments;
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
    /**
     * Created as a field initializer before onCreate runs; it reads the buttons only when a page
     * is selected, and initView has assigned them by then.
     */
    private final ViewPager.OnPageChangeListener myPageChangeListen = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            LogUtils.i("RFF", "切换页面" + position);
            // Only two pages exist, so any position other than 0 means the overall page.
            if (position == 0) {
                btnNcWeekRank.setBackgroundResource(R.drawable.btn_ncweekrank_red);
                btnNcTotalRank.setBackgroundResource(R.drawable.btn_nctotalrank_blue);
            } else {
                btnNcWeekRank.setBackgroundResource(R.drawable.btn_ncweekrank_blue);
                btnNcTotalRank.setBackgroundResource(R.drawable.btn_nctotalrank_red);

            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
}
