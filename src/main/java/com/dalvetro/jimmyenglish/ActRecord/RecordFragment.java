/*
 * Shows three child pages in a ViewPager (WeekRankFragment, CalendarFragment and
 * ParentsdailyFragment). The user switches pages by swiping or with three buttons, and only the
 * current page's button shows its selected drawable. initView builds the page fragments, gives
 * them to the inner adapter, and wires up the buttons and the page listener. When the third page
 * is selected, CalendarFragment's static score list is sorted by day and assigned to
 * ParentsdailyFragment's static field before that page is told to refresh, so the two classes
 * share state through static members.
 */
package com.dalvetro.jimmyenglish.ActRecord;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dalvetro.jimmyenglish.Bean.CalenderScoreBean;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.utils.LogUtils;
import com.dalvetro.jimmyenglish.utils.PublicManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RecordFragment extends Fragment {
    private Context context;
    /**
     * The factory passes the context through the one-argument constructor. When the framework
     * recreates the fragment it uses the no-argument constructor instead, so context stays null
     * until onCreate fills it.
     */
    static public RecordFragment newInstance(Context context) {
        LogUtils.i("RRR", "新建一个");
        RecordFragment rf =new RecordFragment(context);
        return rf;
    }

    public RecordFragment() {
    }

    public RecordFragment(Context context) {
        this.context=context;
    }
    Button btnCalendar, btnParentDaily,btnWeekRank;
    //WeekRank---btn_weekrank  record_leanrnrecord  record_parentsdaily
    ViewPager vpRecord;

    /**
     * Page order is fixed by index: 0 is WeekRankFragment, 1 is CalendarFragment and 2 is
     * ParentsdailyFragment. The button handlers and onPageSelected both depend on these indices,
     * so reordering the adds in initView means updating them too.
     */
    private List<Fragment> mFragments;
    MyTabFragmentPagerAdapter mAdapter;

    private final ViewPager.OnPageChangeListener myPageChangeListen = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            LogUtils.i("RFF", "切换页面" + position);
            if (position==0){
                btnWeekRank.setBackgroundResource(R.drawable.btn_weekrank);
                btnCalendar.setBackgroundResource(R.drawable.record_leanrnrecord_un);
                btnParentDaily.setBackgroundResource(R.drawable.record_parentsdaily_un);
            }else if(position==1){
                btnWeekRank.setBackgroundResource(R.drawable.btn_weekrank_un);
                btnCalendar.setBackgroundResource(R.drawable.record_leanrnrecord);
                btnParentDaily.setBackgroundResource(R.drawable.record_parentsdaily_un);
            }else {
                // sortPscoreList sorts CalendarFragment.scoreList in place and returns that same
                // list object, so after this line both static fields refer to one list. The sort
                // runs again on every change to page 2.
                ParentsdailyFragment.PscoreList = sortPscoreList(CalendarFragment.scoreList);
                ParentsdailyFragment.SwitchShowData();
                btnWeekRank.setBackgroundResource(R.drawable.btn_weekrank_un);
                btnCalendar.setBackgroundResource(R.drawable.record_leanrnrecord_un);
                btnParentDaily.setBackgroundResource(R.drawable.record_parentsdaily);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
        // Fills in the context when the fragment was created without one, as happens after the
        // framework recreates it.
        if (context == null) context = getActivity();
    }
    @Override
    public void onResume(){
        super.onResume();
        LogUtils.i("ADGN","Record...Resume");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.fragment_record, container, false);
        initView(view);
        LogUtils.i("XXXX", "CreateView--学习记录");
        return view;
    }

    private void initView(View view) {
        btnCalendar = (Button) view.findViewById(R.id.record_calendar);
        btnParentDaily = (Button) view.findViewById(R.id.record_parents_daily);
        btnWeekRank=(Button)view.findViewById(R.id.record_weekrank);
        vpRecord = (ViewPager) view.findViewById(R.id.record_vp);
        // A fresh list and fresh child fragments are built every time the view is inflated.
        mFragments = new ArrayList<Fragment>();
        Fragment mTab_01 = new CalendarFragment(context);//日历
        Fragment mTab_02 = new ParentsdailyFragment(context);
        Fragment mTab_03 = new WeekRankFragment(context);


        mFragments.add(mTab_03);
        mFragments.add(mTab_01);
        mFragments.add(mTab_02);

        // The child fragment manager makes the pages belong to this fragment. FragmentPagerAdapter
        // calls getItem only for positions it has not yet added, so it reuses fragments it already
        // holds.
        mAdapter=new MyTabFragmentPagerAdapter(getChildFragmentManager());
        vpRecord.setAdapter(mAdapter);

        vpRecord.addOnPageChangeListener(myPageChangeListen);
        // The highlight for page 0 is set directly here, because setCurrentItem(0) on a pager
        // already at 0 does not report a page change.
        btnCalendar.setBackgroundResource(R.drawable.record_leanrnrecord_un);
        btnParentDaily.setBackgroundResource(R.drawable.record_parentsdaily_un);
        btnWeekRank.setBackgroundResource(R.drawable.btn_weekrank);

        btnCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vpRecord.setCurrentItem(1);
                LogUtils.i("XXXX", "点击0--学习记录,,fragment大小是" + mFragments.size());
                btnWeekRank.setBackgroundResource(R.drawable.btn_weekrank_un);
                btnCalendar.setBackgroundResource(R.drawable.record_leanrnrecord);
                btnParentDaily.setBackgroundResource(R.drawable.record_parentsdaily_un);
            }
        });
        btnParentDaily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the shared PublicManager flag before the switch to the parents daily
                // page.
                PublicManager.WeekRankOtherClick=false;
                vpRecord.setCurrentItem(2);
                LogUtils.i("XXXX", "点击1--学习记录,,fragment大小是" + mFragments.size());
                btnWeekRank.setBackgroundResource(R.drawable.btn_weekrank_un);
                btnCalendar.setBackgroundResource(R.drawable.record_leanrnrecord_un);
                btnParentDaily.setBackgroundResource(R.drawable.record_parentsdaily);
            }
        });
        btnWeekRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vpRecord.setCurrentItem(0);

                LogUtils.i("XXXX", "点击1--学习记录,,fragment大小是" + mFragments.size());
                btnWeekRank.setBackgroundResource(R.drawable.btn_weekrank);
                btnCalendar.setBackgroundResource(R.drawable.record_leanrnrecord_un);
                btnParentDaily.setBackgroundResource(R.drawable.record_parentsdaily_un);

            }
        });
        vpRecord.setCurrentItem(0);

    }

    class MyTabFragmentPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        /**
         * The adapter holds a reference to mFragments rather than a copy, so mFragments must be
         * non-null before the adapter is built, and getCount follows any later change to that
         * list.
         */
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

    @Override
    public void onPause(){
        super.onPause();
        LogUtils.i("RRR", "消失");
        LogUtils.i("ADGN","Record..Pause");
    }
    /**
     * Sorts the passed list itself; the new ArrayList is replaced by list straight away. Entries
     * are ordered by the two characters at indices 8 and 9 of getDay(), ascending. A day string
     * shorter than 10 characters, or non-digits at those positions, makes compare throw.
     */
    ArrayList<CalenderScoreBean> sortPscoreList(ArrayList<CalenderScoreBean> list){
        ArrayList<CalenderScoreBean> scoreList=new ArrayList<CalenderScoreBean>();
        scoreList=list;
        Collections.sort(scoreList, new Comparator<CalenderScoreBean>() {
            @Override
            public int compare(CalenderScoreBean o1, CalenderScoreBean o2) {
                String so1=o1.getDay();
                // Drops a leading "0" tens digit and then appends the units digit. For example,
                // "0" and "5" give "" + "5" = 5, "1" and "5" give 15, and "0" and "0" give 0. Only
                // these two digits are compared, so entries whose other characters differ but
                // share them compare equal.
                int io1=Integer.parseInt(so1.substring(8, 9).replace("0", "")+so1.substring(9,10));
                String so2=o2.getDay();
                int io2=Integer.parseInt(so2.substring(8, 9).replace("0","")+so2.substring(9,10)) ;
                if (io1>io2){
                    return 1;
                }else if (io1<io2){
                    return -1;
                }
                return 0;
            }
        });
        return scoreList;
    }
}
