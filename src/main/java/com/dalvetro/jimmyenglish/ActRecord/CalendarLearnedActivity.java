/*
 * Shows the lesson for a day picked from the calendar: the title reads "DAY n" from
 * PublicManager.nowDayClass and a TodayFragment fills the frame layout. While the screen is in the
 * foreground, PublicManager.isCalendarLearn is true. Leaving by the hardware back key or the back
 * button copies temp_nowDayClass back into nowDayClass and clears temp_LearnOver. Other code is
 * expected to have stored the day to return to in temp_nowDayClass before this screen opens.
 */
package com.dalvetro.jimmyenglish.ActRecord;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalvetro.jimmyenglish.ActToday.TodayFragment;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.utils.LogUtils;
import com.dalvetro.jimmyenglish.utils.PublicManager;
import com.umeng.analytics.MobclickAgent;

public class CalendarLearnedActivity extends AppCompatActivity {
    Button btnBack;
    //header-标题
    TextView tvTodayClassDay;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key restores the day; every key still reaches super, so normal back
        // handling goes on.
        switch (keyCode) {
            // 是否触发按键为back键
            case KeyEvent.KEYCODE_BACK:
                LogUtils.i("ADGN","学习过!!...修改回原来的课程");
                // These are the same steps the back button runs, so both ways out leave the shared
                // state the same.
                PublicManager.nowDayClass=PublicManager.temp_nowDayClass;
                PublicManager.temp_LearnOver=false;
                LogUtils.i("temp_state","返回键返回当前nowDayClass:"+PublicManager.nowDayClass+"...当前TempnowDayClass:"+PublicManager.temp_nowDayClass);
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_learned);

        initView(); //控件初始化
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The flag is true only between onResume and onPause.
        PublicManager.isCalendarLearn=true;
        LogUtils.i("temp_state","onResume当前nowDayClass:"+PublicManager.nowDayClass+"...当前TempnowDayClass:"+PublicManager.temp_nowDayClass);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PublicManager.isCalendarLearn=false;
        MobclickAgent.onPause(this);
        LogUtils.i("temp_state","onPause当前nowDayClass:"+PublicManager.nowDayClass+"...当前TempnowDayClass:"+PublicManager.temp_nowDayClass);
    }


    void initView() {
        // 获取顶部标题栏上的按钮，标题
        btnBack = (Button) this.findViewById(R.id.calendar_learned_btnBack);
        tvTodayClassDay = (TextView) this.findViewById(R.id.calendar_learned_Day);

        try {
            Typeface typeFace = Typeface.createFromAsset(getAssets(),"fonts/American Typewriter Bold.ttf");
            tvTodayClassDay.setTypeface(typeFace);
        } catch (Exception e) {
            // 字体加载失败时使用默认字体
        }

        LogUtils.i("BBBB", "设置Day");
        // The title is set once, at creation, from the current day. For example, nowDayClass 5
        // shows "DAY 5". It is not refreshed in onResume.
        tvTodayClassDay.setText("DAY "+ PublicManager.nowDayClass);

        // 返回按钮：恢复原来的课程并关闭页面
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i("ADGN","学习过!!...修改回原来的课程");
                PublicManager.nowDayClass=PublicManager.temp_nowDayClass;
                PublicManager.temp_LearnOver=false;
                LogUtils.i("temp_state","按钮返回当前nowDayClass:"+PublicManager.nowDayClass+"...当前TempnowDayClass:"+PublicManager.temp_nowDayClass);
                // The activity is finished only after the day is restored, so the screen shown
                // next sees the original day.
                CalendarLearnedActivity.this.finish();
            }
        });


        // The fragment is added only when the container is empty, so a recreated activity whose
        // fragment was restored doesn't get a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.calendar_learned_frameLayout) == null) {
            TodayFragment.newInstance(this);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.calendar_learned_frameLayout, new TodayFragment(this)).commit();
        }
    }

    /**
     * Nothing needs cleanup here, because onPause has already cleared isCalendarLearn.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
