/*
 * A tab fragment whose ViewPager holds two pages: a CardSuoFragment at index 0 and a
 * CardGetFragment at index 1. onCreateView inflates the layout and calls initView. initView builds
 * the page list, hands it to the inner adapter through the shared mFragments field, and wires two
 * buttons that jump to page 0 and page 1. The adapter has no list of its own; it reads mFragments
 * by reference.
 */
package com.dalvetro.jimmyenglish;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dalvetro.jimmyenglish.ActCard.CardGetFragment;
import com.dalvetro.jimmyenglish.ActCard.CardSuoFragment;
import com.dalvetro.jimmyenglish.utils.LogUtils;
import com.dalvetro.jimmyenglish.viewutils.MyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 *
 */
public class WordCardFragment extends Fragment {

    Button btnCalendar,btnParentDaily;
    MyViewPager vpWordCard;//用来放切换页面
    private List<Fragment> mFragments;
    MyTabFragmentPagerAdapter mAdapter;

    public WordCardFragment() {
        // Required empty public constructor
    }
    public static WordCardFragment newInstance(){
        LogUtils.i("RRR","新建一个");
        WordCardFragment rf=new WordCardFragment();
        return  rf;
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Fragment.onCreate is given null instead of savedInstanceState, so the bundle saved for
        // this fragment is not handed to the superclass.
        Bundle bun=null;
        super.onCreate(bun);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_word_card, container, false);
        initView(view);
        LogUtils.i("XXXX","CreateView--学习记录");
        return  view;
    }


    private void initView(View view) {
        btnCalendar= (Button) view.findViewById(R.id.wordcard_calendar);
        btnParentDaily= (Button) view.findViewById(R.id.wordcard_parents_daily);
        vpWordCard= (MyViewPager) view.findViewById(R.id.wordcard_vp);



        // A new list and new page fragments are built on each onCreateView call. Insertion order
        // sets the page index: mTab_01 becomes page 0 and mTab_02 becomes page 1.
        mFragments = new ArrayList<>();
        Fragment mTab_01 = new CardSuoFragment();
        Fragment mTab_02 = new CardGetFragment(false);

        mFragments.add(mTab_01);
        mFragments.add(mTab_02);
        // The adapter must be created after both pages are added, because its constructor captures
        // mFragments. It is given the child fragment manager because the pages are nested inside
        // this fragment.
        mAdapter = new MyTabFragmentPagerAdapter(getChildFragmentManager());
        vpWordCard.setAdapter(mAdapter);

        btnCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 is mTab_01, the CardSuoFragment.
                vpWordCard.setCurrentItem(0);
                LogUtils.i("XXXX","点击0--学习记录,,fragment大小是"+mFragments.size());
            }
        });
        btnParentDaily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 1 is mTab_02, the CardGetFragment.
                vpWordCard.setCurrentItem(1);
                LogUtils.i("XXXX","点击1--学习记录,,fragment大小是"+mFragments.size());
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.i("RRR","消失");
    }

    /**
     * 定义适配器
     */
    class MyTabFragmentPagerAdapter extends FragmentPagerAdapter {


        private List<Fragment> fragments;
        /**
         * The fragments field points to the same list as the outer mFragments field, so later
         * changes to mFragments show through here.
         */
        public MyTabFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fragments = mFragments;
        }

        @Override
        public Fragment getItem(int position) {
            // The position is used as a list index, so it must be 0 or 1 while the list holds two
            // pages.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // The count is 2 after initView, which is the number of pages the pager shows.
            return fragments.size();
        }
    }
}
