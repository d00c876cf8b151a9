/*
 * Runs one study session for the current day's course, in which each word in the shared lesson
 * list is taught through four pages in a fixed order: explanation, simple choice, standard choice,
 * then answer. The pages are fragments swapped into one frame layout, and ppposition (word index ×
 * 4 + stage) is the single cursor that getItem maps to a fragment and that nextViewPager advances.
 * nextStepLog turns the cursor into a finished-word count, saves it locally under "CourseStepLog"
 * plus the course, and reports it through WebAccess; onCreate reads the same record to resume. A
 * static handler adds one second per tick to costTime until its 88888 messages are removed, which
 * each exit path does.
 */
package com.dalvetro.jimmyenglish.ActToday;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvetro.jimmyenglish.ActMine.CoursePurchaseActivity;
import com.dalvetro.jimmyenglish.ActMine.GGCourseActivity;
import com.dalvetro.jimmyenglish.Bean.StepLogBean;
import com.dalvetro.jimmyenglish.Bean.TodayClassBean;
import com.dalvetro.jimmyenglish.PicWordFragments.AnswerFragment;
import com.dalvetro.jimmyenglish.PicWordFragments.SelectSimpleFragment;
import com.dalvetro.jimmyenglish.PicWordFragments.SelectStandardFragment;
import com.dalvetro.jimmyenglish.PicWordFragments.WordFragment;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.utils.AssetsFileManager;
import com.dalvetro.jimmyenglish.utils.LogUtils;
import com.dalvetro.jimmyenglish.utils.PublicManager;
import com.dalvetro.jimmyenglish.utils.SharedPrefsStrListUtil;
import com.dalvetro.jimmyenglish.utils.StepLogBeanDataSave;
import com.dalvetro.jimmyenglish.utils.WebAccess;
import com.dalvetro.jimmyenglish.viewutils.MyViewPager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WordActivity extends AppCompatActivity {
    List<TodayClassBean> TodayClassBeanList = new ArrayList<TodayClassBean>();
    String[] photos;//解析图片要有几个
    int nowWordListShowNum = 0;//现显示的单词位于List中的位置
    int nowWordShowNum = 0;//现显示的单词内容（要换）
    /**
     * Starts at 7 but is overwritten in onCreate with the size of the shared lesson list, so it is
     * the number of words and sets the page count SetShowNum * 4.
     */
    public static int SetShowNum = 7;//设定最大循环次数（首次学习要显示的单词数量）
    ProgressBar pbWord;
    TextView tvPb;
    MediaPlayer mediaPlayer;
    /**
     * Static so that playWordVoice and other classes can build paths under the course folder
     * without holding this instance; onCreate rebuilds both paths for each course.
     */
    public static String dirFilePath;//存储目录
    public static String dirFileVoicePath;//存储音乐目录
    String showWordVoice;//现显示的声音文件名称
    AssetsFileManager assetsFileManager;//资源文件管理类
    Bitmap bitmap = null;
    Button btnBack;
    private static AudioManager am;//调节音量用类
    /**
     * Starts at 0, so the first nextViewPager call always passes the 500 ms check.
     */
    private long mExitTime = 0;  // 上次翻页的时间，用来防止连续快速翻页
    MyViewPager testViewPager;//页面
    CountTimeHandler mCountTimeHandler;//计时器
    /**
     * Static because the static CountTimeHandler increments it directly; onCreate resets it to 0
     * for each new session.
     */
    public static int costTime = 0;//花费时间（秒）

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                // Volume keys are consumed here and adjust only the music stream, which is the
                // stream MediaPlayer uses by default, so word audio volume follows the keys.
                am.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                am.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                break;
            case KeyEvent.KEYCODE_BACK:
                // The confirmation popup is shown and then control falls through to the default
                // case, so the superclass also handles the back key.
                backPop();
                // 继续交给默认处理
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    /**
     * Current page index, from 0 to SetShowNum * 4 - 1; for example 13 means word 3 (13 / 4),
     * stage 1 (13 % 4), the simple choice page.
     */
    int ppposition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word);//首次载入XML
        costTime = 0;
        PublicManager.testnowClassProgress = 1;
        // Both paths point at the course folder under the app's private file storage, so every
        // course has its own folder, and its voice files sit in a voice subfolder.
        dirFilePath = getFileStreamPath("Class").getPath() + "/课程-" + PublicManager.nowDayClass + "/";
        dirFileVoicePath = getFileStreamPath("Class").getPath() + "/课程-" + PublicManager.nowDayClass + "/voice/";
        SetShowNum = PublicManager.publicTodayClassBeanList.size();
        LogUtils.i("UUU", "Create..SetShowNum的大小是" + SetShowNum);
        am = (AudioManager) getSystemService(Service.AUDIO_SERVICE);//获取系统音频服务用于调节音量
        TodayClassBeanList = PublicManager.publicTodayClassBeanList;

        assetsFileManager = new AssetsFileManager(this);
        mediaPlayer = new MediaPlayer();
        btnBack = (Button) findViewById(R.id.word_btnback);
        pbWord = (ProgressBar) findViewById(R.id.word_progressBar);
        // One progress step per page: with 7 words the bar runs from 0 to 28, and getItem sets it
        // to position + 1.
        pbWord.setMax(SetShowNum * 4);
        pbWord.setProgress(0);
        tvPb = (TextView) findViewById(R.id.word_tv_pb);
        tvPb.setText("1/" + SetShowNum);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animation = AnimationUtils.loadAnimation(WordActivity.this, R.anim.btn_scale_up);
                v.startAnimation(animation);
                PublicManager.playUIVoice("点击.wav");
                backPop();
            }
        });
        // Publishes this instance in a shared static field so code outside the activity can reach
        // methods such as nextViewPager and playUIVoice.
        PublicManager.wordActivity = WordActivity.this;

//以下为创建页面
        //最顶层，测试用
        for (int n = 0; n < TodayClassBeanList.size(); n++) {
            TodayClassBean tcb = TodayClassBeanList.get(n);
            LogUtils.i("TFFF", "TodayClassBeanList" + n + "..." + tcb.getWord() + tcb.getChineseWord() + tcb.getImage1() + tcb.getImage2() + tcb.getImage3() + tcb.getChineseAudioName() + tcb.getEnglishAudioName() + tcb.getMistakeChineseWord0());
        }
        for (int n = 0; n < PublicManager.publicTodayClassBeanList.size(); n++) {
            TodayClassBean tcb = PublicManager.publicTodayClassBeanList.get(n);
            LogUtils.i("TFFF", "Public---List" + n + "..." + tcb.getWord() + tcb.getChineseWord() + tcb.getImage1() + tcb.getImage2() + tcb.getImage3() + tcb.getChineseAudioName() + tcb.getEnglishAudioName() + tcb.getMistakeChineseWord0());
        }
        TodayClassBean tcb = PublicManager.publicTodayClassBeanList.get(0);
        LogUtils.i("TFFF", "前..." + tcb.getEnglishAudioName());
        LogUtils.i("TFFF", "音频1" + tcb.getEnglishAudioName() + "..." + TodayClassBeanList.get(TodayClassBeanList.size() - 1).getEnglishAudioName() + "------" + PublicManager.publicTodayClassBeanList.get(0).getEnglishAudioName() + ".." + PublicManager.publicTodayClassBeanList.get(PublicManager.publicTodayClassBeanList.size() - 1).getChineseAudioName());
//最顶层，测试用
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();//得到fm，开启事务添加+提交
        TodayClassBean todayClassBean = TodayClassBeanList.get(0);
        //查看自己是否学习过
        StepLogBeanDataSave slbds = new StepLogBeanDataSave(this);
        StepLogBean slb = slbds.getDataBean("CourseStepLog" + PublicManager.nowDayClass);
        // Now0Step is the number of words already finished in this course, as written by
        // nextStepLog.
        int now0step = slb.getNow0Step();
        if (now0step < SetShowNum) {
            // Resumes at the first page of the next unfinished word: with 3 words done this gives
            // position 12, the explanation page of the fourth word.
            ppposition = now0step * 4;
            try {
                Fragment firstFragment = getItem(ppposition);
                transaction.add(R.id.word_frameLayout, firstFragment).commit();
            } catch (Exception e) {

            }
        } else {
            // When every word is already done, the session starts again from the first word
            // without calling getItem, so ppposition stays 0 and the progress bar stays empty.
            Fragment firstFragment = new WordFragment(todayClassBean);
            transaction.add(R.id.word_frameLayout, firstFragment).commit();
        }
        // Reports the session start with "0"; nextViewPager reports "1" once the last page has
        // been passed.
        new WebAccess(this).submitStudyLog("course" + PublicManager.nowDayClass, "0");
        //计时器
        mCountTimeHandler = new CountTimeHandler();
        // The first tick fires one second after creation; from then on, each handled message
        // schedules the next one.
        Message message = mCountTimeHandler.obtainMessage();
        message.arg1 = 0;
        message.arg2 = 1;
        message.what = 88888;
        message.obj = 100000;
        mCountTimeHandler.sendMessageDelayed(message, 1000);
    }

    //可供外界调用的手动翻页功能
    public void nextViewPager() {
        // Ignores calls that come within 500 ms of the last accepted one, so a double tap or a
        // sound callback arriving with a click moves only one page.
        if ((System.currentTimeMillis() - mExitTime) > 500) {
            ppposition++;
            mExitTime = System.currentTimeMillis();
            // Passing the last page (index 27 for 7 words) ends the session; ppposition is left
            // one past the end, which nextStepLog uses to detect completion.
            if (ppposition > (SetShowNum * 4 - 1)) {
                //学习结束
                new WebAccess(WordActivity.this).submitStudyLog("course" + PublicManager.nowDayClass, "1");
                nextDialog();
            } else {
                switchFragment(getItem(ppposition));
            }
        }
    }

    public void nextStepLog() {
        // Whole words finished so far: ppposition 13 gives "3", and one past the end with 7 words
        // (28) gives "7".
        String no = "" + (ppposition / 4);
        LogUtils.i("NEXT", "当前pppp" + ppposition + "...当前计算页面" + no);
        StepLogBeanDataSave slbds = new StepLogBeanDataSave(this);
        //先判断这课的step是不是比现在的小，即已经完成了上传过了，不用再上传了
        StepLogBean slbean = slbds.getDataBean("CourseStepLog" + PublicManager.nowDayClass);
        int savedStep = slbean.getNow0Step();
        // Returns early if the stored count is already higher, so reaching an earlier word again
        // never lowers saved progress or sends it a second time.
        if (Integer.parseInt(no) < savedStep) {
            LogUtils.i("NEXT", "这课的这个step上传过了,不上传,现在是" + no + ".已上传是" + savedStep);
            return;
        }
        // This branch is taken when nextStepLog is called from nextDialog after the last page, and
        // it sends the full word count together with the elapsed seconds.
        if (ppposition > (SetShowNum * 4 - 1)) {
            //学习结束
            LogUtils.i("NEXT", "SetShowNum" + SetShowNum + "...花费时间" + costTime);
            LogUtils.i("NEXT", "学完第" + no + "个单词");
            new WebAccess(this).submitStudyStepLog("course" + PublicManager.nowDayClass, "0", SetShowNum + "", costTime + "");
            //存本地
            StepLogBeanDataSave slbds1 = new StepLogBeanDataSave(this);
            StepLogBean slbean1 = slbds1.getDataBean("CourseStepLog" + PublicManager.nowDayClass);
            slbean1.setCourse(PublicManager.nowDayClass);
            slbean1.setNow0Step(SetShowNum);
            slbean1.setAllStepNum(SetShowNum);
            StepLogBeanDataSave slbds11 = new StepLogBeanDataSave(this);
            slbds11.setDataBean("CourseStepLog" + PublicManager.nowDayClass, slbean1);
        } else {
            LogUtils.i("NEXT", "学完第" + no + "个单词");
            // Partial progress is reported with "0" as the time; elapsed seconds are sent only
            // when the session is complete.
            new WebAccess(this).submitStudyStepLog("course" + PublicManager.nowDayClass, "0", no, "0");
            //存本地
            StepLogBeanDataSave slbds2 = new StepLogBeanDataSave(this);
            StepLogBean slbean2 = slbds2.getDataBean("CourseStepLog" + PublicManager.nowDayClass);
            slbean2.setCourse(PublicManager.nowDayClass);
            slbean2.setNow0Step(no);
            slbean2.setAllStepNum(SetShowNum);
            StepLogBeanDataSave slbds22 = new StepLogBeanDataSave(this);
            slbds22.setDataBean("CourseStepLog" + PublicManager.nowDayClass, slbean2);
        }
    }

    private void switchFragment(Fragment targetFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The first pair animates the pages entering and leaving; the pop pair would only apply if
        // this transaction were put on the back stack.
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.replace(R.id.word_frameLayout, targetFragment).commit();
    }

    private void nextDialog() {
        // Must run while ppposition is still one past the end, so that nextStepLog records the
        // completed course and its time.
        nextStepLog();
        // Keeps the session time under a per-course key so it can be read back after this activity
        // is gone.
        SharedPrefsStrListUtil.putIntValue(this, "课程" + PublicManager.nowDayClass + "学习花费时间", costTime);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        View contentview = inflater.inflate(R.layout.pop_reornext, null);
        contentview.setFocusable(true);
        contentview.setFocusableInTouchMode(true);
        // -1 is MATCH_PARENT, so the popup covers the whole screen.
        final PopupWindow popupWindow = new PopupWindow(contentview, -1, -1);
        // Making the popup focusable sends key events to its content view, which is what lets the
        // key listener below catch back.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.PopupYYYAnimation);
        contentview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindow.dismiss();
                    handled = true;
                }
                return handled;
            }
        });
        Button pClose = (Button) contentview.findViewById(R.id.reornext_btnClose);
        Button pRe = (Button) contentview.findViewById(R.id.reornext_btnRe);
        Button pNext = (Button) contentview.findViewById(R.id.reornext_btnNext);
        pClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        pRe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relaunches this activity with the same intent it was started with, giving a new
                // session that resumes from the saved step.
                Intent intent = getIntent();
                startActivity(intent);
                // Each handler instance removes only its own messages, so without this the old
                // timer would keep adding to the shared costTime next to the new one.
                mCountTimeHandler.removeMessages(88888);
                WordActivity.this.finish();
            }
        });
        pNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continues to SpellActivity, the next exercise, and stops this session's timer.
                Intent intent = new Intent(WordActivity.this, SpellActivity.class);
                startActivity(intent);
                WordActivity.this.finish();
                mCountTimeHandler.removeMessages(88888);
            }
        });
        popupWindow.showAtLocation(btnBack, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    private void showBuyPop() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        View contentview = inflater.inflate(R.layout.pop_duehint, null);
        contentview.setFocusable(true);
        contentview.setFocusableInTouchMode(true);
        final PopupWindow popupWindow = new PopupWindow(contentview, -1, -1);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.PopupYYYAnimation);

        contentview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindow.dismiss();
                    handled = true;
                }
                return handled;
            }
        });

        Button btnClose = (Button) contentview.findViewById(R.id.pop_duehint_btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        Button btnBuy = (Button) contentview.findViewById(R.id.pop_duehint_btnKaiTong);
        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent intent = new Intent(WordActivity.this, CoursePurchaseActivity.class);
                // The purchase screen is chosen by the PublicManager.isGooglePay flag:
                // GGCourseActivity when it is set, CoursePurchaseActivity otherwise.
                if (PublicManager.isGooglePay) {
                    intent = new Intent(WordActivity.this, GGCourseActivity.class);
                }
                startActivity(intent);
            }
        });

        popupWindow.showAtLocation(btnBack, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void registerListener() {
    }

    /*
     *以下方法计算需要显示的页面，
     * 每个单词有4个页面，因此页面总数为显示单词数*4
     * 单词解析页-》简单选择页-》标准选择页-》默写页
     * */
    public Fragment getItem(int myPosition) {
        LogUtils.i("ADGN", "返回页面" + myPosition);
        // Reaching the last page (index SetShowNum * 4 - 1) raises the course level to at least 1,
        // saves it under the course's "Level" key, and marks the words as learned.
        if (myPosition >= (SetShowNum * 4 - 1)) {
            if (PublicManager.nowClassProgress < 1) {
                PublicManager.nowClassProgress = 1;
                SharedPrefsStrListUtil.putStringValue(this, PublicManager.nowDayClass + "Level", PublicManager.nowClassProgress + "");
            }
            PublicManager.isLearnWord = true;
        }
        pbWord.setProgress(myPosition + 1);
        // Shows the one-based word number: positions 0 to 3 show "1/7", and 24 to 27 show "7/7".
        tvPb.setText((myPosition / 4 + 1) + "/" + SetShowNum);
        TodayClassBean todayClassBean;
        Fragment fragment = null;
        // The stage is position % 4 and the word is position / 4; position 27 gives word 6 and
        // stage 3, the AnswerFragment.
        if ((myPosition % 4) == 0) {
            //如果myPosition是以4为整数倍，说明位于学习新单词
            todayClassBean = TodayClassBeanList.get(myPosition / 4);
            fragment = new WordFragment(todayClassBean);
        } else if ((myPosition % 4) == 1) {
            //否则说明位于简单选择页
            todayClassBean = TodayClassBeanList.get(myPosition / 4);
            fragment = new SelectSimpleFragment(todayClassBean);
        } else if ((myPosition % 4) == 2) {
            //否则说明位于标准选择页
            todayClassBean = TodayClassBeanList.get(myPosition / 4);
            fragment = new SelectStandardFragment(todayClassBean);
        } else if ((myPosition % 4) == 3) {
            //否则说明位于默写页
            todayClassBean = TodayClassBeanList.get(myPosition / 4);
            fragment = new AnswerFragment(todayClassBean);
        }
        return fragment;
    }

    //此方法外界可以调用播放现显示单词音频
    void playWordVoice(String wordVoice) {
        try {
            String path = WordActivity.dirFileVoicePath + wordVoice;
            LogUtils.i("TFFF", "音乐路径" + path);
            // The one player is reused for every word, and reset returns it to its idle state so a
            // new data source can be set even while a sound is playing.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void playUIVoice(String wordVoice) {
        // Each UI sound gets its own player, released when playback completes, so short effects
        // can overlap the word audio played by the shared player.
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            // UI sounds are read from the APK assets under SpellActivity's UI voice folder, not
            // from the course files.
            AssetFileDescriptor fd = getAssets().openFd(SpellActivity.dirUIVoicePath + File.separator + wordVoice);
            mediaPlayer.reset();
            mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            // The descriptor is closed as soon as setDataSource has returned.
            fd.close();
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.release();
                }
            });
            //如果时正确音频，默认过页
            if (wordVoice.contains("正确")) {
                nextViewPager();
            }
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            // On a failed load the player is released here, because the completion listener that
            // would otherwise release it will never run.
            mediaPlayer.release();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared word-audio player and stops the timer, so no ticks reach costTime
        // after the activity is gone.
        mediaPlayer.release();
        mCountTimeHandler.removeMessages(88888);
    }

    void backPop() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        View contentview = inflater.inflate(R.layout.pop_general, null);
        contentview.setFocusable(true);
        contentview.setFocusableInTouchMode(true);
        final PopupWindow backPopupWindow = new PopupWindow(contentview, -1, -1);
        backPopupWindow.setFocusable(true);
        backPopupWindow.setOutsideTouchable(false);
        backPopupWindow.setAnimationStyle(R.style.PopupYYYAnimation);

        Button btnPopClose = (Button) contentview.findViewById(R.id.general_close);
        Button btnPopSure = (Button) contentview.findViewById(R.id.general_sure);
        Button btnPopCancle = (Button) contentview.findViewById(R.id.general_cancle);
        btnPopClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPopupWindow.dismiss();
            }
        });
        btnPopSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves partial progress for the words already finished before leaving, so the
                // next onCreate resumes from them.
                nextStepLog();//提交进度继续
                backPopupWindow.dismiss();
                // The timer is stopped before finish; the back popup is the only exit here that
                // does not go through onDestroy first.
                mCountTimeHandler.removeMessages(88888);
                WordActivity.this.finish();
            }
        });
        btnPopCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPopupWindow.dismiss();
            }
        });
        backPopupWindow.showAtLocation(btnBack, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * The no-argument Handler constructor binds this handler to the thread that creates it, which
     * is the main thread in onCreate, so every tick and increment of costTime happens there.
     */
    public static class CountTimeHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Only messages with what 88888 re-arm the one-second loop, and
                // removeMessages(88888) is what ends it.
                case 88888:
                    Message message = Message.obtain();
                    message.arg1 = 0;
                    message.arg2 = 1;
                    message.what = 88888;
                    costTime++;
                    this.sendMessageDelayed(message, 1000);
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Umeng analytics calls in onResume and onPause are paired so that visible time on
        // this screen is measured.
        MobclickAgent.onResume(this);//统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
