/*
 * Hosts the main screen: initView builds four tab fragments once, and the bottom icons swap them
 * inside one frame by hiding the current fragment and adding or showing the target. At start-up,
 * MyApplication.isAppTerminate is checked first. In the -1 case the activity restarts at
 * FlashActivity and broadcasts an exit action; otherwise it registers an ExitReceiver for that
 * action, requests permissions and builds the tabs. On each resume, static flags in PublicManager
 * and isBack2Toady can rewrite the stored course progress and rebuild or reselect the Today tab.
 * Back opens a full-screen exit popup whose confirm button kills the process, and the volume keys
 * adjust music volume.
 */
package com.dalvetro.jimmyenglish;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.example.rxpermisson.PermissionAppCompatActivity;
import com.dalvetro.jimmyenglish.ActMine.MineFragment;
import com.dalvetro.jimmyenglish.ActNaCom.NacomHomeFragment;
import com.dalvetro.jimmyenglish.ActRecord.RecordFragment;
import com.dalvetro.jimmyenglish.ActToday.TodayFragment;
import com.dalvetro.jimmyenglish.ActWeek.WeekChallengeFragment;
import com.dalvetro.jimmyenglish.utils.ListDataSave;
import com.dalvetro.jimmyenglish.utils.LogUtils;
import com.dalvetro.jimmyenglish.utils.MyTimeManager;
import com.dalvetro.jimmyenglish.utils.PublicManager;
import com.dalvetro.jimmyenglish.utils.SharedPrefsStrListUtil;
import com.dalvetro.jimmyenglish.utils.WebAccess;
import com.dalvetro.jimmyenglish.viewutils.MyViewPager;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Subscriber;

/**
 * Extends PermissionAppCompatActivity for checkPermission, which returns an rx Observable that the
 * callers here subscribe to.
 */
public class HomeActivity extends PermissionAppCompatActivity {
    ImageView ivToday, ivRecord, ivWordCard, ivMy;
    MyViewPager vpHome;
    /**
     * Set to true whenever the word-card tab is accepted and never reset in this class.
     */
    boolean isTouched = false;
    //定义四个界面的视图
    private List<Fragment> mFragments;
    MyTabFragmentPagerAdapter mAdapter;
    /**
     * The fragment now shown in home_frameLayout. switchFragment hides it before showing another,
     * so initView's first transaction must set it before any tab switch.
     */
    Fragment currentFragment;
    /**
     * Used both by the broadcast sent in onCreate's restart branch and by the filter the receiver
     * is registered with, so the two always match.
     */
    private final static String EXITACTION = "action.exit";
    /**
     * Static so it can be set without a reference to this activity; onResume checks it, clears it
     * and returns to the Today tab.
     */
    public static boolean isBack2Toady = false;
    Fragment mTempFragment, mmF;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Starts true, so the volume keys are reported as consumed; only back and other keys take
        // their result from super.
        boolean ret = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                //点返回按钮，弹出退出框后继续交给默认处理
                exitPop();
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // Adjusts STREAM_MUSIC directly and shows the system volume UI; the event is not
                // passed to super.
                am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                break;
        }
        return ret;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The receiver is registered only in onCreate's normal branch. unregisterReceiver
            // throws IllegalArgumentException for an unregistered receiver, and the empty catch
            // absorbs that in the restart branch.
            unregisterReceiver(exitReceiver);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            // Any exception from the superclass save is swallowed, so the activity carries on even
            // if state saving fails.
            super.onSaveInstanceState(outState);
        } catch (Exception e) {

        }
    }

    /**
     * Finishes this activity when the EXITACTION broadcast arrives, so a newly created instance
     * taking the restart branch closes the earlier ones.
     */
    class ExitReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

    /**
     * One instance per activity, so onDestroy unregisters the same object that onCreate
     * registered.
     */
    private ExitReceiver exitReceiver = new ExitReceiver();
    /**
     * Set in onCreate before any key can arrive; onKeyDown uses it for the volume keys.
     */
    AudioManager am;

    //初始化控件
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home);
        am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        PublicManager.flashActivity = null;
        try {
            super.onCreate(savedInstanceState);
        } catch (Exception e) {

        }
        if (MyApplication.isAppTerminate == -1) {//若出现程序未终结情况，就直接退到闪屏页并退出
            // finish() only schedules the close, so the code below still runs. FlashActivity
            // starts in a cleared task, and the broadcast reaches any instance whose receiver is
            // registered; this one has none, and initView is skipped.
            finish();
            Intent intent = new Intent(this, FlashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            startActivity(intent);
            Intent intent2 = new Intent();
            intent2.setAction(EXITACTION);
            sendBroadcast(intent2);
        } else {
            // Registered only on this branch, which is why onDestroy guards the unregister.
            IntentFilter filter = new IntentFilter();
            filter.addAction(EXITACTION);
            registerReceiver(exitReceiver, filter);


            // Asks for storage and audio permissions with the base_permission rationale; the
            // callbacks take no action, so the screen is built at once whatever the answer.
            checkPermission(R.string.base_permission, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Object o) {
                            if ((boolean) o) {

                            }

                        }
                    });
            initView();
            // The default "0" means nothing was stored, so the first-use time is written once and
            // later launches keep it.
            String FirstUseTime = SharedPrefsStrListUtil.getStringValue(this, "FisrtUse", "0");
            if ("0".equals(FirstUseTime)) {
                SharedPrefsStrListUtil.putStringValue(HomeActivity.this, "FisrtUse", MyTimeManager.getNowUnix());
            }
            // Called on every normal create, after the tabs exist.
            new WebAccess(HomeActivity.this).getExampleSentence();
        }
    }

    private void initView() {
        // Translucent status and navigation bars need API 19; on older devices the window is left
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        vpHome = (MyViewPager) findViewById(R.id.home_vp);
        ivToday = (ImageView) findViewById(R.id.home_today_icon);
        ivRecord = (ImageView) findViewById(R.id.home_record__icon);
        ivWordCard = (ImageView) findViewById(R.id.home_wordcard_icon);
        ivMy = (ImageView) findViewById(R.id.home_my_icon);

        //创建视图集合
        Fragment mTab_01;
        if (!MyTimeManager.isWeekChallenge()) {//判断当天是否挑战周赛,若不是就显示mTab_01为正常的课程
            mTab_01 = new TodayFragment(this);
        } else {//周赛的话就是挑战界面
            mTab_01 = new WeekChallengeFragment();
        }

        Fragment mTab_02 = new RecordFragment(this);
        Fragment mTab_03 = new NacomHomeFragment();
        mmF = new MineFragment(this);

        mFragments = new ArrayList<Fragment>();
        mFragments.add(mTab_01);
        mFragments.add(mTab_02);
        mFragments.add(mTab_03);
        mFragments.add(mmF);

        //给ViewPager添加适配器
        mAdapter = new MyTabFragmentPagerAdapter(getSupportFragmentManager());
        // The pager gets the same fragment list, while the visible tab is driven by the
        // transactions on home_frameLayout below.
        vpHome.setAdapter(mAdapter);
        ivToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four listeners share lastClick, so a tap on any icon within 600 ms of the
                // last accepted tap is ignored. Taps at 1000 and 1400 ms differ by 400 < 600, so
                // the second is dropped; a tap at 1700 ms is accepted.
                long currentClick = System.currentTimeMillis();
                if (currentClick - lastClick >= 600) {
                    lastClick = currentClick;
                    // After a new login the Today slot is rebuilt instead of just shown, and the
                    // flag is cleared so later taps only switch.
                    if (PublicManager.isNewLogin) {
                        reLoadFragView();//课程改变的时候
                        PublicManager.isNewLogin = false;
                    } else {
                        switchFragment(mFragments.get(0));
                    }
                    // All icons go to their unselected image first, then the tapped one gets its
                    // selected image.
                    reSetBtnBac();
                    ivToday.setImageResource(R.drawable.home_today);
                    Animation animation = AnimationUtils.loadAnimation(HomeActivity.this, R.anim.btn_scale_up);
                    v.startAnimation(animation);
                    PublicManager.playUIVoice("点击.wav");
                    // Today, word-card and Mine set WeekRankOtherClick; the record tab does not.
                    PublicManager.WeekRankOtherClick = true;
                }
            }
        });
        ivRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentClick = System.currentTimeMillis();
                if (currentClick - lastClick >= 600) {
                    lastClick = currentClick;
                    switchFragment(mFragments.get(1));
                    reSetBtnBac();
                    ivRecord.setImageResource(R.drawable.home_record);
                    Animation animation = AnimationUtils.loadAnimation(HomeActivity.this, R.anim.btn_scale_up);
                    v.startAnimation(animation);
                    PublicManager.playUIVoice("点击.wav");
                }
            }
        });
        ivWordCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentClick = System.currentTimeMillis();
                if (currentClick - lastClick >= 600) {
                    lastClick = currentClick;
                    switchFragment(mFragments.get(2));
                    isTouched = true;
                    reSetBtnBac();
                    ivWordCard.setImageResource(R.drawable.home_nc);
                    Animation animation = AnimationUtils.loadAnimation(
                            HomeActivity.this,
                            R.anim.btn_scale_up);
                    v.startAnimation(animation);
                    PublicManager.playUIVoice("点击.wav");
                    PublicManager.WeekRankOtherClick = true;
                }
            }
        });
        ivMy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentClick = System.currentTimeMillis();
                if (currentClick - lastClick >= 600) {
                    lastClick = currentClick;
                    switchFragment(mFragments.get(3));
                    reSetBtnBac();
                    ivMy.setImageResource(R.drawable.home_mine);
                    Animation animation = AnimationUtils.loadAnimation(
                            HomeActivity.this,
                            R.anim.btn_scale_up);
                    v.startAnimation(animation);
                    PublicManager.playUIVoice("点击.wav");
                    PublicManager.WeekRankOtherClick = true;
                }
            }
        });


        // Slot 0 is the only fragment added at start; the others are added on their first switch.
        // This must run before any tap, since switchFragment hides currentFragment.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.home_frameLayout, mFragments.get(0)).commit();
        currentFragment = mFragments.get(0);
    }

    //把返回的数据转交给MineFragment处理
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i("MMM", "HomeActivity里ActivityResult获取的" + requestCode + "..." + resultCode);
        // Every result goes to the Mine fragment, whatever the request code.
        mmF.onActivityResult(requestCode, resultCode, data);
    }

    //切换Fragment
    private void switchFragment(Fragment targetFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A fragment is added the first time it is chosen and only shown afterwards, so each tab
        // keeps its instance and state while hidden.
        if (!targetFragment.isAdded()) {
            transaction.hide(currentFragment).add(R.id.home_frameLayout, targetFragment).commit();
            System.out.println("还没添加呢");
        } else {
            transaction.hide(currentFragment).show(targetFragment).commit();
            System.out.println("添加了( ⊙o⊙ )哇");
        }
        currentFragment = targetFragment;
    }

    /**
     * Always puts a new TodayFragment in slot 0, whatever isWeekChallenge returns, in place of the
     * old one. Being new, it always takes the add branch, and it becomes current.
     */
    private void reLoadFragView() {
        // Held before the slot is overwritten, since the list no longer refers to it afterwards.
        Fragment oldTab = mFragments.get(0);
        Fragment mTab_01 = new TodayFragment(this);
        mFragments.set(0, mTab_01);
        // mFragments is changed in place with set, so the adapter's list already holds the new
        // entry; updateFragments only reassigns the same reference.
        mAdapter.updateFragments();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!mFragments.get(0).isAdded()) {
            // the replaced Today tab goes, or it downloads the same course beside the new one
            transaction.hide(currentFragment).remove(oldTab).add(R.id.home_frameLayout, mFragments.get(0)).commit();
            System.out.println("还没添加呢");
        } else {
            transaction.hide(currentFragment).show(mFragments.get(0)).commit();
            System.out.println("添加了( ⊙o⊙ )哇");
        }
        currentFragment = mFragments.get(0);
    }

    /**
     * Serves pager pages straight from the activity's fragment list: getCount is the list size
     * (four here), and getItem returns the existing instances instead of creating new ones.
     */
    class MyTabFragmentPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Initialised when the adapter is constructed, which in initView happens after mFragments
         * is filled.
         */
        private List<Fragment> fragments = mFragments;

        public MyTabFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void updateFragments() {
            this.fragments = mFragments;
        }

        /*
         * 每个条目的内容
         */
        @Override
        public Fragment getItem(int position) {
            LogUtils.i("HHH", "getIteam" + position);
            return fragments.get(position);
        }

        /*
         * 条目的数量
         */
        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Puts all four tab icons in their unselected image; callers then mark the chosen tab.
     */
    void reSetBtnBac() {
        ivToday.setImageResource(R.drawable.home_today_un);
        ivRecord.setImageResource(R.drawable.home_record_un);
        ivWordCard.setImageResource(R.drawable.home_nc_un);
        ivMy.setImageResource(R.drawable.home_mine_un);
    }

    /**
     * Time in milliseconds of the last accepted tab tap. It starts at 0, so the first tap always
     * passes the 600 ms check.
     */
    long lastClick = 0;

    /**
     * Requests only RECORD_AUDIO with the speak_permission rationale; the subscriber's callbacks
     * do nothing with the result.
     */
    public void getRecordAudioPermission() {
        checkPermission(R.string.speak_permission, Manifest.permission.RECORD_AUDIO).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                if ((boolean) o) {

                }

            }
        });
    }

    /**
     * Builds a plain confirm dialog; confirming ends the process outright instead of finishing
     * activities.
     */
    void exitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否退出");
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                //点确定的时候就要退出程序了，直接结束进程
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Inflates the pop_exit layout as a full-screen popup, the prompt opened by the back key.
     */
    void exitPop() {
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View contentview = mLayoutInflater.inflate(R.layout.pop_exit, null);
        contentview.setFocusable(true);
        contentview.setFocusableInTouchMode(true);
        final PopupWindow backPopupWindow = new PopupWindow(contentview,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so the popup receives touches and key events before the activity; outside
        // touches do not dismiss it.
        backPopupWindow.setFocusable(true);// 获得焦点
        backPopupWindow.setOutsideTouchable(false);
        // 设置弹出窗体的动画效果
        backPopupWindow.setAnimationStyle(R.style.PopupYYYAnimation);
        // Close and cancel only dismiss; sure dismisses and then kills the process.
        Button btnPopClose = (Button) contentview.findViewById(R.id.exit_close);
        Button btnPopSure = (Button) contentview.findViewById(R.id.exit_sure);
        Button btnPopCancle = (Button) contentview.findViewById(R.id.exit_cancle);
        btnPopClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPopupWindow.dismiss();
            }
        });
        btnPopSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPopupWindow.dismiss();
                //点确定的时候就要退出程序了，直接结束进程
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
        btnPopCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPopupWindow.dismiss();
            }
        });

        // ivToday serves only as the anchor for the window token; with MATCH_PARENT size and zero
        // offsets, the popup fills the screen.
        backPopupWindow.showAtLocation(ivToday, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Returns to the Today tab without the 600 ms debounce, and without touching lastClick or
     * WeekRankOtherClick.
     */
    public void calenderToday() {
        isBack2Toady = false;
        switchFragment(mFragments.get(0));
        reSetBtnBac();
        ivToday.setImageResource(R.drawable.home_today);
        PublicManager.playUIVoice("点击.wav");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Runs before the isBack2Toady check, so a rebuilt Today tab exists before it is selected.
        changeStartCourse();
        if (isBack2Toady) {
            // Cleared before the call; calenderToday clears it again.
            isBack2Toady = false;
            calenderToday();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Acts only when the flag is set and the stored course is not -1. If the flag is set but the
     * value is -1, nothing changes and the flag stays set for the next resume.
     */
    void changeStartCourse() {
        if (PublicManager.isNeedChangeStartCourse) {
            if (PublicManager.NeedChangeStartCourse != -1) {
                saveSomething3(PublicManager.NeedChangeStartCourse);
                reLoadFragView();
                reSetBtnBac();
                ivToday.setImageResource(R.drawable.home_today);
                // Both are reset after use, so the rebuild happens once per request.
                PublicManager.isNeedChangeStartCourse = false;
                PublicManager.NeedChangeStartCourse = -1;
            }
        }
    }

    /**
     * Takes Unix seconds as a decimal string, multiplies by 1000 for Date and formats in the
     * device's default time zone, so "0" gives 19700101 in UTC. A non-numeric string makes
     * Long.parseLong throw NumberFormatException.
     */
    String getyyyyMMddTime(String unixTime) {
        String NowTime;
        Long LunixTime = Long.parseLong(unixTime);
        Long oNunixTime = (LunixTime * 1000);
        NowTime = new SimpleDateFormat("yyyyMMdd").format(new Date(oNunixTime));
        LogUtils.i("TManager", "方法!!服务器上的时间是:" + new SimpleDateFormat("yyyyMMdd").format(new Date(oNunixTime)));
        return NowTime;
    }

    /**
     * Rewrites the stored course list so that today maps to the given course: courseCode 3 gives
     * classDay 3 and the list [19701212, 19701212, today], size 3. Zero is treated as 1, giving
     * just [today]. A negative code skips the loop, leaving [today] with classDay still negative.
     */
    void saveSomething3(int courseCode) {
        String todayyMdTime = getyyyyMMddTime((System.currentTimeMillis() / 1000) + "");
        int classDay = courseCode;
        List<String> arr = new ArrayList<String>();
        if (classDay == 0) {
            classDay = 1;
        }
        for (int i = 0; i < classDay - 1; i++) {
            arr.add("19701212");
        }
        arr.add(todayyMdTime);
        LogUtils.i("WeekTest", "classDay的大小为" + classDay + "Web里的Arr为" + arr.size());
        // The list, the course number in PublicManager and nowDayCourse are saved in that order;
        // then that course's progress key, such as 3Level for classDay 3, is set to 0.
        new ListDataSave(HomeActivity.this).setDataList("courseDate", arr);
        PublicManager.nowDayClass = classDay;
        SharedPrefsStrListUtil.putIntValue(HomeActivity.this, "nowDayCourse", classDay);
        try {
            LogUtils.i("ADGN", "去保存课程" + PublicManager.nowDayClass + "的进度为0");
            // Exceptions from this write are swallowed, leaving the earlier saves in place.
            SharedPrefsStrListUtil.putStringValue(this, PublicManager.nowDayClass + "Level", "0");
            LogUtils.i("ADGN", "去保存课程" + PublicManager.nowDayClass + "的进度为0保存完毕!!!!!");
        } catch (Exception e) {

        }
    }
}
