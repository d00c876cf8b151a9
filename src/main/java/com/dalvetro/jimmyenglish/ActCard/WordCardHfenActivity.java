/*
 * Lists the daily star totals saved under PublicManager.HistoryStar, newest first, with one text
 * row per day. onCreate loads the HFengBean list, walks it from the end to build strings such as
 * "<date>    ★ × 3", and hands them to a plain ArrayAdapter. tvEmpty is set as the empty view, so
 * its text appears only when no day is saved. Back finishes the activity, and onResume/onPause
 * report the page to MobclickAgent.
 */
package com.dalvetro.jimmyenglish.ActCard;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvetro.jimmyenglish.Bean.HFengBean;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.utils.LogUtils;
import com.dalvetro.jimmyenglish.utils.PublicManager;
import com.dalvetro.jimmyenglish.utils.SharedPrefsStrListUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 星星日历: 单词卡挑战每天得到的星星, 来自 WordCardChallengeActivity 保存的 "HistoryStar" (日期, 星星数).
 * 最近的一天在最上面.
 */
public class WordCardHfenActivity extends AppCompatActivity {
    Button btnBack;
    ListView lvStar;
    TextView tvEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_card_hfen);
        btnBack = (Button) findViewById(R.id.wordcardhfen_btnback);
        lvStar = (ListView) findViewById(R.id.wordcardhfen_lv);
        tvEmpty = (TextView) findViewById(R.id.wordcardhfen_tv_empty);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        List<HFengBean> historyList = SharedPrefsStrListUtil.loadSharedPreferencesHFengBeanList(this, PublicManager.HistoryStar);
        // 保存时新的一天加在最后, 这里倒过来显示
        List<String> showList = new ArrayList<>();
        // Iterating from the last index turns saved days A, B, C into rows C, B, A.
        for (int i = historyList.size() - 1; i >= 0; i--) {
            showList.add(historyList.get(i).getDate() + "    ★ × " + historyList.get(i).getStarNum());
        }
        LogUtils.i("StarLL", "星星日历条数" + showList.size());
        lvStar.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, showList));
        // The ListView shows tvEmpty in place of the list while the adapter has no rows.
        lvStar.setEmptyView(tvEmpty);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
