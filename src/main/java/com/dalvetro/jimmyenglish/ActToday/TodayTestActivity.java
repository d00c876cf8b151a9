/*
 * Runs a timed picture quiz over the day's word list shared through PublicManager. Each round
 * shows one English word and four images: one of the word's own pictures and three pictures taken
 * from other words. onCreate resets the shared right and wrong lists and binds the views, then
 * SetViews builds the first round, while a self-repeating handler message counts elapsed seconds
 * in costTime. Each tap records the word as right or wrong, plays a feedback sound and, half a
 * second later, either advances NowSelect and rebuilds the round or, after the last word, saves
 * results, progress and time and offers a retry or the score screen.
 */
package com.dalvetro.jimmyenglish.ActToday;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalvetro.jimmyenglish.Bean.TodayClassBean;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.utils.AssetsFileManager;
import com.dalvetro.jimmyenglish.utils.ClickUtils;
import com.dalvetro.jimmyenglish.utils.IsChineseManager;
import com.dalvetro.jimmyenglish.utils.LogUtils;
import com.dalvetro.jimmyenglish.utils.PublicManager;
import com.dalvetro.jimmyenglish.utils.RadomNunManager;
import com.dalvetro.jimmyenglish.utils.SharedPrefsStrListUtil;
import com.dalvetro.jimmyenglish.utils.WebAccess;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Holds the state of one test run; fields such as NowSelect, MistakePicRandom and costTime are
 * read by the click listeners and the handler created in its methods, not passed to them.
 */
public class TodayTestActivity extends AppCompatActivity {
    IsChineseManager isChineseManager;                      //鉴别中文的类

    PublicManager publicManager;
    Context context;                                        //当前活动的上下文
    String[] photos;

    /**
     * Public and static, but overwritten in onCreate with the size of the shared word list, so it
     * holds the number of rounds; the progress bar maximum and the last-round check in
     * nextSelectPager both read it.
     */
    public static int SetShowNum = 15;                      //显示的单词数量
    int nowWordListShowNum = 0;                             //当前显示第几个表
    int nowWordShowNum = 0;                                 //当前显示第几个词
    Button btnBack, btnPlay;                                //返回按钮、播放按钮
    ImageView ivSLC0, ivSLC1, ivSLC2, ivSLC3;             //四个按钮
    TextView tvWordName, tvPb;
    Bitmap bitmap = null;
    /**
     * Index of the current word in todayClassBeanList, starting at 0. Every listener reads it at
     * tap time, so it must only change after the current round's answer has been recorded.
     */
    int NowSelect = 0;
    ProgressBar pbWord;                                   //进度条
    AssetsFileManager assetsFileManager;                    //管理Assets文件夹
    /**
     * Drawn again in every SetViews call; entries 0, 1 and 2 pick which of the word's three
     * wrong-image names roles 1, 2 and 3 display.
     */
    int[] MistakePicRandom;                                 //四个答案的随机出错选项
    /**
     * Static and set in onCreate; only onKeyDown uses it.
     */
    private static AudioManager am;                         //音量控制

    /**
     * Static, so they keep whatever course folder findViews set last.
     */
    public static String dirFilePath,                       //课程图片文件夹
            dirFileVoicePath;                               //课程录音文件夹
    String dirUIVoicePath = "uivoice";                      //点击录音文件夹
    String showWordVoice;                                 //显示的词的录音

    /**
     * Seconds since onCreate, incremented by the handler once per message and stored in
     * nextDialog.
     */
    public int costTime = 0;                                        //花费的时间

    /**
     * After onCreate this refers to the same list object as
     * PublicManager.publicTodayClassBeanList, so rounds follow that list's order.
     */
    List<TodayClassBean> todayClassBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_test);
        //获取AudioManager引用
        am = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        assetsFileManager = new AssetsFileManager(this);//初始化
        isChineseManager = new IsChineseManager();
        // An empty shared list makes SetViews' get(0) throw IndexOutOfBoundsException, so the list
        // must be filled before this activity starts.
        SetShowNum = PublicManager.publicTodayClassBeanList.size();//设置显示的数量
        context = this;
        publicManager = new PublicManager();
        todayClassBeanList = PublicManager.publicTodayClassBeanList;
        // Both result lists are cleared here, so a retry, which restarts this activity, begins
        // with no answers from the previous run.
        publicManager.LastMistakeList.clear();//清空错误单词记录
        publicManager.LastRigtList.clear();
        // findViews must run first: it sets dirFilePath, dirFileVoicePath and the view fields that
        // SetViews uses to load images and play the word.
        findViews();
        SetViews();
        // The first timer message is handled straight away and then reschedules itself every
        // second until removeMessages is called.
        Message message = new Message();
        message.what = 88888;
        handler.sendMessage(message);
    }

    void findViews() {
        // With nowDayClass 3 the images come from the app's files/Class/课程-3/ folder and the
        // recordings from files/Class/课程-3/voice/.
        dirFilePath = getFileStreamPath("Class").getPath() + "/课程-" + PublicManager.nowDayClass + "/";
        dirFileVoicePath = getFileStreamPath("Class").getPath() + "/课程-" + PublicManager.nowDayClass + "/voice/";
        tvWordName = (TextView) findViewById(R.id.todayTest_wordname);
        // If the font asset cannot be loaded, the exception is ignored and the word keeps the
        // layout's default typeface.
        try {
            Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/American Typewriter Bold.ttf");
            tvWordName.setTypeface(typeFace);
        } catch (Exception e) {

        }
        ivSLC0 = (ImageView) findViewById(R.id.todayTest_pic0);
        ivSLC1 = (ImageView) findViewById(R.id.todayTest_pic1);
        ivSLC2 = (ImageView) findViewById(R.id.todayTest_pic2);
        ivSLC3 = (ImageView) findViewById(R.id.todayTest_pic3);
        btnPlay = (Button) findViewById(R.id.todayTest_playVoice);
        btnBack = (Button) findViewById(R.id.todayTest_btnback);
        pbWord = (ProgressBar) findViewById(R.id.todayTest_progressBar);
        pbWord.setMax(SetShowNum);
        tvPb = (TextView) findViewById(R.id.todayTest_tv_pb);
        // NowSelect is 0 here, so with 15 words the label first reads 1/15; SetViews rewrites it
        // every round.
        tvPb.setText(NowSelect + 1 + "/" + SetShowNum);
    }

    /**
     * Builds one round for the word at NowSelect and is called again for every following round, so
     * each call replaces all four image listeners and redraws the word, the progress and the
     * images.
     */
    void SetViews() {
        todayClassBeanList = PublicManager.publicTodayClassBeanList;
        //        获得返回按钮
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animation = AnimationUtils.loadAnimation(TodayTestActivity.this, R.anim.btn_scale_up);
                v.startAnimation(animation);
                // The on-screen back button does the same as the back key: the exit popup opens
                // while the test and its timer keep running underneath.
                PublicManager.playUIVoice("点击.wav");
                backPop();
            }
        });
        //        设置单词
        tvWordName.setText(todayClassBeanList.get(NowSelect).getWord());
//        设置数量及进度
        pbWord.setProgress(NowSelect + 1);
        tvPb.setText(NowSelect + 1 + "/" + SetShowNum);
//        播放声音
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animation = AnimationUtils.loadAnimation(TodayTestActivity.this, R.anim.btn_scale_up);
                v.startAnimation(animation);
                // NowSelect is read at tap time, so this always plays the word of the round on
                // screen.
                playWordVoice(todayClassBeanList.get(NowSelect).getEnglishAudioName());
            }
        });
//        4个按钮声音，翻译，情况选择
        //获得四个不一样的随机数
        RadomNunManager radomNunManager = new RadomNunManager();
        // The four values give the four ImageViews their roles: value 0 shows the right picture
        // and 1 to 3 show wrong ones. A value outside 0 to 3 matches no case, and that view would
        // keep the previous round's image and listener.
        int[] CNWordRandom = RadomNunManager.randomArray(0, 3, 4);
        LogUtils.i("AAA", "4个图片随机" + CNWordRandom[0] + CNWordRandom[1] + CNWordRandom[2] + CNWordRandom[3]);
        LogUtils.i("ADGN", "获得显示选择随机数" + CNWordRandom[0] + CNWordRandom[1]);
        //获取3个不一样的随机数
        radomNunManager = new RadomNunManager();
        // Three values from 0 to 2 choose which wrong-image name each wrong role shows.
        MistakePicRandom = RadomNunManager.randomArray(0, 2, 3);
//            获取3个错误图片的随机数
        LogUtils.i("AAA", "333个图片随机" + MistakePicRandom[0] + MistakePicRandom[1] + MistakePicRandom[2]);
        // Slot i gets role CNWordRandom[i]; for example, {2, 0, 3, 1} makes ivSLC1 the correct
        // answer.
        for (int i = 0; i < CNWordRandom.length; i++) {
            switch (i) {
                case 0:
                    setBtnTextAndVoice(ivSLC0, CNWordRandom[i]);
                    break;
                case 1:
                    setBtnTextAndVoice(ivSLC1, CNWordRandom[i]);
                    break;
                case 2:
                    setBtnTextAndVoice(ivSLC2, CNWordRandom[i]);
                    break;
                case 3:
                    setBtnTextAndVoice(ivSLC3, CNWordRandom[i]);
                    break;
            }
        }
//        进入页面时播放单词
        playWordVoice(todayClassBeanList.get(NowSelect).getEnglishAudioName());
    }

    /**
     * Loads one image into ivPic and sets its tap listener from the role randomNum. Role 0 shows
     * the current word's own picture and records a right answer. Roles 1 to 3 show a wrong picture
     * chosen through MistakePicRandom and record a mistake. Every image bypasses Glide's disk
     * cache and is drawn with rounded corners of radius 30 and no margin.
     */
    void setBtnTextAndVoice(ImageView ivPic, int randomNum) {
//            判断当前按钮记录随机到的数字，如果是正确则显示正确图片并在结果中进行记录，否则显示出错选项并进行记录
        switch (randomNum) {
            case 0:
//                    显示正确答案
//                    获得1个0-2的随机数
                RadomNunManager radomNunManager0 = new RadomNunManager();
                int[] PicRandom = RadomNunManager.randomArray(0, 2, 1);
                int standardPicRandom = PicRandom[0];
                // The word has three pictures. A number equal to
                // publicManager.simpleSelcetPicRandomNum is moved up by one modulo 3, so, for
                // example, 2 becomes 0, and the picture at that index is not the one shown here.
                if (standardPicRandom == publicManager.simpleSelcetPicRandomNum) {
                    standardPicRandom = (standardPicRandom + 1) % 3;
                }
                // Indices map in reverse: 0 loads image3, 1 loads image2 and 2 loads image1.
                switch (standardPicRandom) {
                    case 0:
                        Glide.with(context).load(dirFilePath + todayClassBeanList.get(NowSelect).getImage3()).diskCacheStrategy(DiskCacheStrategy.NONE).bitmapTransform(new RoundedCornersTransformation(context, 30, 0, RoundedCornersTransformation.CornerType.ALL)).into(ivPic);
                        break;
                    case 1:
                        Glide.with(context).load(dirFilePath + todayClassBeanList.get(NowSelect).getImage2()).diskCacheStrategy(DiskCacheStrategy.NONE).bitmapTransform(new RoundedCornersTransformation(context, 30, 0, RoundedCornersTransformation.CornerType.ALL)).into(ivPic);
                        break;
                    case 2:
                        Glide.with(context).load(dirFilePath + todayClassBeanList.get(NowSelect).getImage1()).diskCacheStrategy(DiskCacheStrategy.NONE).bitmapTransform(new RoundedCornersTransformation(context, 30, 0, RoundedCornersTransformation.CornerType.ALL)).into(ivPic);
                        break;
                }

                ivPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap that ClickUtils.isFastDoubleClick reports as a fast repeat is
                        // ignored, so one answer is not recorded twice.
                        if (!ClickUtils.isFastDoubleClick()) {
                            // The word is stored by its text; SaveToadayTestScore later saves this
                            // list as the right answers.
                            publicManager.LastRigtList.add(todayClassBeanList.get(NowSelect).getWord());
                            LogUtils.i("SSS", "添加了正确单词" + todayClassBeanList.get(NowSelect).getWord());
                            nextSelectPager(true);
                        }
                    }
                });
                break;

            case 1:
                // Only the number before the first dash of the mistake name is used;
                // getShowMistakePic turns it into the image3 file of the word with that number.
                switch (MistakePicRandom[0]) {
                    case 0:
                        Glide.with(context).load(dirFilePath + getShowMistakePic(todayClassBeanList.get(NowSelect).getMistakeChineseAudioName0())).diskCacheStrategy(DiskCacheStrategy.NONE).bitmapTransform(new RoundedCornersTransformation(context, 30, 0, RoundedCornersTransformation.CornerType.ALL)).into(ivPic);
                        break;
                    case 1:
                        Glide.with(context).load(dirFilePath + getShowMistakePic(todayClassBeanList.get(NowSelect).getMistakeChineseAudioName1())).diskCacheStrategy(DiskCacheStrategy.NONE).bitmapTransform(new RoundedCornersTransformation(context, 30, 0, RoundedCornersTransformation.CornerType.ALL)).into(ivPic);
                        break;
                    case 2:
                        Glide.with(context).load(dirFilePath + getShowMistakePic(todayClassBeanList.get(NowSelect).getMistakeChineseAudioName2())).diskCacheStrategy(DiskCacheStrategy.NONE).bitmapTransform(new RoundedCornersTransformation(context, 30, 0, RoundedCornersTransformation.CornerType.ALL)).into(ivPic);
                        break;
                }
                LogUtils.i("AAA", "Select里的case..1" + MistakePicRandom[0]);
                ivPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ClickUtils.isFastDoubleClick()) {
                            // The current word, not the word of the tapped picture, is recorded as
                            // the mistake.
                            publicManager.LastMistakeList.add(todayClassBeanList.get(NowSelect).getWord());
                            LogUtils.i("SSS", "添加了错误单词" + todayClassBeanList.get(NowSelect).getWord());
                            nextSelectPager(false);
                        }
                    }
                });
                break;

            case 2:
//                    显示出错答案
                switch (MistakePicRandom[1]) {
                    case 0:
                        Glide.with(context).load(dirFilePath + getShowMistakePic(todayClassBeanList.get(NowSelect).getMistakeChineseAudioName0())).diskCacheStrategy(DiskCacheStrategy.NONE).bitmapTransform(new RoundedCornersTransformation(context, 30, 0, RoundedCornersTransformation.CornerType.ALL)).into(ivPic);
                        break;
                    case 1:
                        Glide.with(context).load(dirFilePath + getShowMistakePic(todayClassBeanList.get(NowSelect).getMistakeChineseAudioName1())).diskCacheStrategy(DiskCacheStrategy.NONE).bitmapTransform(new RoundedCornersTransformation(context, 30, 0, RoundedCornersTransformation.CornerType.ALL)).into(ivPic);
                        break;
                    case 2:
                        Glide.with(context).load(dirFilePath + getShowMistakePic(todayClassBeanList.get(NowSelect).getMistakeChineseAudioName2())).diskCacheStrategy(DiskCacheStrategy.NONE).bitmapTransform(new RoundedCornersTransformation(context, 30, 0, RoundedCornersTransformation.CornerType.ALL)).into(ivPic);
                        break;
                }
                LogUtils.i("AAA", "Select里的case..2" + MistakePicRandom[1]);
                ivPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ClickUtils.isFastDoubleClick()) {
                            publicManager.LastMistakeList.add(todayClassBeanList.get(NowSelect).getWord());
                            LogUtils.i("SSS", "添加了错误单词" + todayClassBeanList.get(NowSelect).getWord());
                            nextSelectPager(false);
                        }
                    }
                });
                break;

            case 3:
//                    显示出错答案
                switch (MistakePicRandom[2]) {
                    case 0:
                        Glide.with(context).load(dirFilePath + getShowMistakePic(todayClassBeanList.get(NowSelect).getMistakeChineseAudioName0())).diskCacheStrategy(DiskCacheStrategy.NONE).bitmapTransform(new RoundedCornersTransformation(context, 30, 0, RoundedCornersTransformation.CornerType.ALL)).into(ivPic);
                        break;
                    case 1:
                        Glide.with(context).load(dirFilePath + getShowMistakePic(todayClassBeanList.get(NowSelect).getMistakeChineseAudioName1())).diskCacheStrategy(DiskCacheStrategy.NONE).bitmapTransform(new RoundedCornersTransformation(context, 30, 0, RoundedCornersTransformation.CornerType.ALL)).into(ivPic);
                        break;
                    case 2:
                        Glide.with(context).load(dirFilePath + getShowMistakePic(todayClassBeanList.get(NowSelect).getMistakeChineseAudioName2())).diskCacheStrategy(DiskCacheStrategy.NONE).bitmapTransform(new RoundedCornersTransformation(context, 30, 0, RoundedCornersTransformation.CornerType.ALL)).into(ivPic);
                        break;
                }
                LogUtils.i("AAA", "Select里的case..3" + MistakePicRandom[2]);
                ivPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ClickUtils.isFastDoubleClick()) {
                            publicManager.LastMistakeList.add(todayClassBeanList.get(NowSelect).getWord());
                            LogUtils.i("SSS", "添加了错误单词" + todayClassBeanList.get(NowSelect).getWord());
                            nextSelectPager(false);
                        }
                    }
                });
                break;
        }
    }

    /**
     * 下一页
     */
    private void nextSelectPager(boolean isExactness) {

        // Plays the right or wrong feedback sound from the uivoice asset folder and then, after
        // 500 ms, either moves to the next round or ends the test.
        MediaPlayer player2 = new MediaPlayer();
        try {
            AssetFileDescriptor fd;
            if (isExactness == true) {
                fd = getAssets().openFd(dirUIVoicePath + File.separator + "正确.mp3");
            } else {
                fd = getAssets().openFd(dirUIVoicePath + File.separator + "错误.mp3");
            }
            player2.reset();//重置为初始状态
            // An asset descriptor points into the packaged app with an offset and a length, so
            // both must be passed; the descriptor is closed right after setDataSource, before
            // prepare.
            player2.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());//设置一个文件
            fd.close();
            player2.prepare();//缓冲
            // The player is released when playback ends, or in the catch block if loading fails.
            player2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    player2.release();
                }
            });
            player2.start();
        } catch (IOException e) {
            e.printStackTrace();
            player2.release();
        }

        // The delay runs whether or not the sound loaded. With SetShowNum 15, NowSelect 0 to 13
        // advance and rebuild the screen, and at NowSelect 14 nextDialog ends the test.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (NowSelect < SetShowNum - 1) {
                    NowSelect++;
                    SetViews();
                } else {
                    nextDialog();
                }
            }
        }, 500);
    }

    /**
     * 找到正确图片对应的出错图片
     */
    String getShowMistakePic(String showWordName) {
        // For a name like 12-xyz the number is 12, and the loop picks the image3 of the shared
        // word whose image3 starts with 12- (the dash keeps 1 from matching 12-). With several
        // matches the last one wins; with none it returns an empty string.
        String showWordNum = getWordNum(showWordName);
        String showMistaePic = "";
        for (int i = 0; i < PublicManager.publicTodayClassBeanList.size(); i++) {
            if ((PublicManager.publicTodayClassBeanList.get(i).getImage3().startsWith(showWordNum + "-"))) {
                showMistaePic = PublicManager.publicTodayClassBeanList.get(i).getImage3();
            }
        }
        return showMistaePic;
    }

    /**
     * Returns the text before the first dash, the whole name if there is no dash, or an empty
     * string for an empty name.
     */
    String getWordNum(String picName) {
        LogUtils.i("TSS", "Select获取到单词" + picName);
        String wordNum = new String(picName).split("-")[0];
        LogUtils.i("TSS", "Select获取到序号" + wordNum);
        return wordNum;
    }


    //播放当前单词音频
    void playWordVoice(String wordVoice) {
        // A new player is created for each call and none is stopped first, so tapping play during
        // playback starts a second, overlapping copy.
        final MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            String path = "";
            path = dirFileVoicePath + wordVoice;
            LogUtils.i("TFFF", "音乐路径" + path);
            mediaPlayer.reset();//重置为初始状态
            mediaPlayer.setDataSource(path);//设置一个文件
            // prepare blocks until the local file is ready; a file that cannot be opened throws
            // IOException and the player is released in the catch block.
            mediaPlayer.prepare();//缓冲
            mediaPlayer.start();//开始
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.release();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.release();
        }
    }

    //    物理键点击事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys change the music stream with the system volume UI and are consumed. The back
        // key opens the exit popup and then falls through to default, so super.onKeyDown still
        // runs and its result is returned.
        boolean flage = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                flage = true;
                am.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                flage = true;
                am.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                break;
            case KeyEvent.KEYCODE_BACK:
                backPop();
                // 继续交给默认处理
            default:
                flage = super.onKeyDown(keyCode, event);
                break;
        }
        return flage;
    }

    @Override
    public void onDestroy() {
        // Removes the pending timer message so the handler posts nothing more for this destroyed
        // activity.
        handler.removeMessages(88888);
        super.onDestroy();
    }

    /**
     * Each 88888 message adds one to costTime and posts the next one a second later, so one
     * message is pending at a time while the timer runs. arg1 and arg2 are set but not read here.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 88888:
                    Message message111 = Message.obtain();
                    message111.arg1 = 0;
                    message111.arg2 = 1;
                    message111.what = 88888;
                    costTime++;
                    LogUtils.i("当前costTime==" + costTime);
                    sendMessageDelayed(message111, 1000);
                    break;
            }
        }
    };
    String myWord = "";
    String myWordVoice = "";

    private void nextDialog() {
        // Clearing the four listeners stops further taps on the last round from recording answers
        // or calling nextSelectPager again while the popup opens.
        ivSLC0.setOnClickListener(null);
        ivSLC1.setOnClickListener(null);
        ivSLC2.setOnClickListener(null);
        ivSLC3.setOnClickListener(null);
        PublicManager.isZhekeXveLe = true;
        //保存记录数据
        new Thread() {
            public void run() {
                SaveToadayTestScore();
            }
        }.start();
        // For course 3, the time is stored under the key 课程3测试花费时间.
        SharedPrefsStrListUtil.putIntValue(this, "课程" + PublicManager.nowDayClass + "测试花费时间", costTime);
        // Progress only rises. A course already at level 5 or above keeps its value; otherwise the
        // level becomes 5 and is stored as a string under the course number followed by Level.
        if (PublicManager.nowClassProgress < 5) {
            PublicManager.nowClassProgress = 5;
            SharedPrefsStrListUtil.putStringValue(TodayTestActivity.this, PublicManager.nowDayClass + "Level", PublicManager.nowClassProgress + "");
        }
        WebAccess webAccess = new WebAccess(TodayTestActivity.this);
        // Reports level 5 for the course under a name such as course3.
        webAccess.submitStudyLog("course" + PublicManager.nowDayClass, "5");
        LayoutInflater mLayoutInflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentview = mLayoutInflater.inflate(R.layout.pop_tomorrow, null);
        contentview.setFocusable(true);
        contentview.setFocusableInTouchMode(true);
        final PopupWindow popupWindow = new PopupWindow(contentview,
                RadioGroup.LayoutParams.MATCH_PARENT,
                RadioGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.PopupYYYAnimation);
        // The back key on this popup only dismisses it, leaving the finished test screen with no
        // listeners on its images.
        contentview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });

        Button pRe = (Button) contentview.findViewById(R.id.tomorrow_btnRe);
        Button pNext = (Button) contentview.findViewById(R.id.tomorrow_btnNext);

        pRe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting the same intent creates a new instance whose onCreate clears the
                // recorded answers and starts NowSelect and costTime from 0.
                Intent intent = getIntent();
                startActivity(intent);
                // The timer message is removed before finish so the ended activity posts no more
                // messages.
                handler.removeMessages(88888);
                finish();
            }
        });
        pNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TodayTestActivity.this, LastScoreActivity.class);
                startActivity(intent);
                handler.removeMessages(88888);
                finish();
            }
        });
        popupWindow.showAtLocation(btnBack,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    //显示退出弹窗
    void backPop() {
        // Builds a new full-screen confirmation popup on each call. Only the confirm button stops
        // the timer and closes the test; close and cancel just dismiss the popup.
        LayoutInflater mLayoutInflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentview = mLayoutInflater.inflate(R.layout.pop_general, null);
        contentview.setFocusable(true);
        contentview.setFocusableInTouchMode(true);
        final PopupWindow backPopupWindow = new PopupWindow(contentview,
                RadioGroup.LayoutParams.MATCH_PARENT,
                RadioGroup.LayoutParams.MATCH_PARENT);
        backPopupWindow.setFocusable(true);
        backPopupWindow.setOutsideTouchable(false);
        backPopupWindow.setAnimationStyle(R.style.PopupYYYAnimation);
        Button btnPopClose = (Button) contentview.findViewById(R.id.general_close);
        Button btnPopSure = (Button) contentview.findViewById(R.id.general_sure);
        Button btnPopCancle = (Button) contentview.findViewById(R.id.general_cancle);
        //        设置弹出窗-关闭按钮
        btnPopClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPopupWindow.dismiss();
            }
        });
        //        设置弹出窗-确定按钮
        btnPopSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPopupWindow.dismiss();
                handler.removeMessages(88888);
                finish();

            }
        });
        //        设置弹出窗-取消按钮
        btnPopCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPopupWindow.dismiss();
            }
        });
        backPopupWindow.showAtLocation(btnBack,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the call in onPause so MobclickAgent can record when this screen is visible.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    //保存每日测试数据
    void SaveToadayTestScore() {
//        保存错误记录
        List<TodayClassBean> mistakeBeanList = new ArrayList<>();
        // Runs on the background thread started in nextDialog. For each wrong word, every bean in
        // publicSpeakClassBeanList with the same word is added, so a word missed twice, or listed
        // twice there, appears more than once, and words not found there are dropped.
        mistakeBeanList.clear();
        for (int k = 0; k < publicManager.LastMistakeList.size(); k++) {
            for (int i = 0; i < PublicManager.publicSpeakClassBeanList.size(); i++) {
//                如果当前单词等于从总列表中查到的这个单词就将其加到错误列表中
                if (PublicManager.publicSpeakClassBeanList.get(i).getWord().equals(publicManager.LastMistakeList.get(k))) {
                    mistakeBeanList.add(PublicManager.publicSpeakClassBeanList.get(i));
                    LogUtils.i("LSA", "添加了" +
                            "" +
                            "publicManager.LastMistakeList的第" + k + "个:::" + (publicManager.LastMistakeList).get(k));
                    LogUtils.i("LSA", "当前传递mistakeBeanList的大小" + mistakeBeanList.size());
                }
            }
        }
        // For course 3 the beans go under Course_Today_Mistake3, and a companion key
        // Course_Today_Mistake3saved is set to "true".
        SharedPrefsStrListUtil.saveSharedPreferencesTodayClassBeanList(this, mistakeBeanList, "Course_Today_Mistake" + PublicManager.nowDayClass);
        SharedPrefsStrListUtil.putStringValue(this, "Course_Today_Mistake" + PublicManager.nowDayClass + "saved", "true");
//                记录正确
        SharedPrefsStrListUtil.putStrListValue(TodayTestActivity.this, "CourseTestScoreRight" + PublicManager.nowDayClass, PublicManager.LastRigtList);
//                记录错误表
        SharedPrefsStrListUtil.putStrListValue(TodayTestActivity.this, "CourseTestScoreMistake" + PublicManager.nowDayClass, PublicManager.LastMistakeList);
    }
}
