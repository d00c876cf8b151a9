/*
 * Runs a spelling exercise for the lesson words held in PublicManager.publicTodayClassBeanList:
 * each word is shown as a picture, its audio is played, and it is drawn as a row of letter images
 * with some positions blanked out. Four letter tiles can be dragged, and on release TouchListener
 * compares the tile's screen position and tag with the blank hint views. A match fills the blank
 * in tvWordName and rebuilds the row, and a finished word sets isPermissionNext and messages the
 * handler. refreshUI then moves to the next word by rebuilding the whole layout through findViews,
 * or on the last word saves progress and shows the continue dialog. The blank letters and
 * positions live in static fields that SetNoneWord fills before the row and tiles are built, and a
 * one-time tutorial moves the first two tiles into their blanks.
 */
package com.dalvetro.jimmyenglish.ActToday;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalvetro.jimmyenglish.Bean.StepLogBean;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.utils.LogUtils;
import com.dalvetro.jimmyenglish.utils.MyBaseActivity;
import com.dalvetro.jimmyenglish.utils.PublicManager;
import com.dalvetro.jimmyenglish.utils.RadomNunManager;
import com.dalvetro.jimmyenglish.utils.SharedPrefsStrListUtil;
import com.dalvetro.jimmyenglish.utils.StepLogBeanDataSave;
import com.dalvetro.jimmyenglish.utils.WebAccess;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 写单词的
 */

public class SpellActivity extends MyBaseActivity {

    /**
     * Parent of the letter-image row. Each rebuild removes the old row from it and adds a new one,
     * and the tutorial's last step clears all of its children.
     */
    static RelativeLayout rlPicName;//单词显示的地方

    Button btnPlay;//播放
    Button btnNext;//下一个
    Button btnBack;//返回
    Button btnMode;//模式选择

    ImageView ivWordShow;//图片显示
    ImageView ivChoose0;//备选字母
    ImageView ivChoose1;
    ImageView ivChoose2;
    ImageView ivChoose3;

    RelativeLayout rlSpell;//主页面
    ProgressBar pbWord;//进度
    PopupWindow teachPopupWindow;
    TextView tvpb;//页数
    /**
     * Holds the blanked spelling of the current word, such as "_a_". Each accepted drop writes one
     * letter into it, and the result is compared with the real word to decide whether the word is
     * complete.
     */
    public static TextView tvWordName; //显示单词
    /**
     * The row currently inside rlPicName. It is kept so that each rebuild can remove exactly this
     * row before it adds the new one.
     */
    LinearLayout tempLLPicView= null;//拼写字母的布局
    /**
     * True while the tutorial animation runs. The Back key then skips the exit popup.
     * TeachUserSpell2 and handler case 1 clear it.
     */
    boolean isTeach=false;//是否在演示
    /**
     * Set by the first call to addHintPicTextView. Later calls to findViews (next word, mode
     * switch) see it and add the row at once, because onWindowFocusChanged adds a row only once.
     */
    boolean isAddFirstView=false;//是否添加过教学的View
    /**
     * Finger image that is shown and moved alongside the tile during the tutorial, then hidden
     * again.
     */
    View Vfinger;//模拟手指
    float nameX;
    float nameY;

    /**
     * Index of the current word in the lesson list. The progress bar and the page label show it
     * plus one.
     */
    int showWordNum = 0;//显示第几个单词
    boolean isHardMode = false;//是否为困难模式
    /**
     * Static, so it is shared by every instance of this screen. It is set when a word is completed
     * and cleared when the screen moves on (by itself or by Next).
     */
    static boolean isPermissionNext = false;//可以点击跳转下一题
    /**
     * Built in onCreate as the "Class" folder under the app files directory plus a lesson
     * subfolder. Pictures are read from it, and word audio from dirFileVoicePath under it.
     */
    public static String dirFilePath;//获取的文件路径,设为静态的不用再传了.
    public static String dirFileVoicePath;
    /**
     * Set to this activity in onCreate. freshHintPicTextView and Teach_freshHintPicTextView create
     * their row views with it.
     */
    static Context myViewContext;//上下文,添加View

    /**
     * Asset subfolder that playUIVoice reads sound effects from.
     */
    public static String dirUIVoicePath = "uivoice";  // assets目录下的声音文件路径
    private static AudioManager am;//获取系统服务，声音管理器
    /**
     * Written from rlSpell's measured size in onWindowFocusChanged. Only logging reads it.
     */
    private static int containerWidth;//拼写布局的宽，高
    private static int containerHeight;


    /**
     * Message codes: 1 means the word was completed, so it plays the success sound, shrinks the
     * row, plays the word audio and schedules the advance. 2 means a blank was filled but the word
     * is not done, so it plays the sound only. 88888 is the timer.
     */
    public Handler handler = new Handler() {//语音发出
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Reached only from TouchListener after the filled text equals the real word, with
                // isPermissionNext already set, which the delayed advance in playWordVoiceAndNext
                // checks.
                case 1:
                    playUIVoice("正确.mp3");

                    Animation animation = AnimationUtils.loadAnimation(SpellActivity.this, R.anim.btn_scale_downn);
                    rlPicName.startAnimation(animation);
                    // Reads the word at showWordNum before any advance happens, so the audio is
                    // for the word just finished. refreshUI runs 500 ms later, whatever the clip's
                    // length.
                    playWordVoiceAndNext(PublicManager.publicTodayClassBeanList.get(showWordNum).getEnglishAudioName());
                    isTeach=false;
                    break;
                case 2:
                    playUIVoice("正确.mp3");
                    break;
                // Timer tick. Each tick adds one to costTime and posts itself again after 1000 ms,
                // so costTime counts whole seconds until removeMessages(88888) runs in onDestroy
                // or before finish.
                case 88888://计时函数
                    // A new message is obtained because the one being handled goes back to the
                    // pool once handleMessage returns.
                    Message message = Message.obtain();
                    message.arg1 = 0;
                    message.arg2 = 1;
                    message.what = 88888;
                    costTime++;
                    sendMessageDelayed(message, 1000);
                    break;
            }
        }
    };

    /**
     * Sets up the lesson paths and mode, chooses the starting word from saved progress, builds the
     * views, starts the seconds timer and, after 500 ms, runs the tutorial if it has never been
     * shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spell);//拼写单词
        // Cleared so that the first focus gain in onWindowFocusChanged adds the letter row once
        // the layout has a measured width.
        isFocusWindowed = false;
        showWordNum = 0;
        dirFilePath = getFileStreamPath("Class").getPath() + "/课程-" + PublicManager.nowDayClass + "/";
        dirFileVoicePath = getFileStreamPath("Class").getPath() + "/课程-" + PublicManager.nowDayClass + "/voice/";

        // The mode is stored as the string "true" or "false". A missing key falls back to "false",
        // and any value other than "true" gives easy mode.
        String sMode = SharedPrefsStrListUtil.getStringValue(this, "isHardMode",  "false");
        if ("true".equals(sMode)) {
            isHardMode = true;
        } else {
            isHardMode = false;
        }

        // Resumes from the count that nextStepLog saved. With 10 words and a saved step of 4, the
        // screen opens on index 4, the fifth word. A finished lesson has saved 10, which fails the
        // check, so it starts again at index 0.
        StepLogBean slb = new StepLogBeanDataSave(this).getDataBean("CourseStepLog" + PublicManager.nowDayClass);
        int now1step=slb.getNow1Step();
        int  SetShowNum=PublicManager.publicTodayClassBeanList.size()  ;
        if (now1step < SetShowNum) {
            showWordNum = now1step;
        }
        LogUtils.i("NEXT","now1step:" + now1step+"   SetShowNum:" + SetShowNum);
        findViews();
        // Stored after findViews. It is read only later, when a drop or the tutorial rebuilds the
        // row.
        myViewContext=this;//记载上下文,为了添加View
        // The first tick is sent at once. Each tick then reposts itself every second.
        Message message = new Message();
        message.what = 88888;
        handler.sendMessage(message);
        //新手教学
        new Handler().postDelayed(new Runnable()
        {
            public void run()
            {
                String isTeached=SharedPrefsStrListUtil.getStringValue(SpellActivity.this,"isTeachUserSpell","false");

                if ("false".equals(isTeached)){
                    TeachUserSpell();
                    SharedPrefsStrListUtil.putStringValue(SpellActivity.this,"isTeachUserSpell","true");
                }
            }
        }, 500);
    }

    /**
     * Binds every view of the freshly set layout and fills it for showWordNum. It is called again
     * after each setContentView (next word, mode switch) because that call replaces the whole view
     * tree, so all references and listeners must be bound again. It blanks the word, loads the
     * picture, plays the audio, wires the buttons and drag listeners, and fills the four tiles.
     */
    private void findViews() {
        //新手演示
        Vfinger= findViewById(R.id.spell_teach_finger);

        am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);//获取系统服务，声音管理器

        pbWord = (ProgressBar) findViewById(R.id.spell_progressBar);
        pbWord.setMax(PublicManager.publicTodayClassBeanList.size());
        // The progress bar runs from 1 to the lesson size. Index 0 of an 8-word lesson shows 1 and
        // the label "1/8".
        pbWord.setProgress(showWordNum + 1);//设置进度

        tvpb = (TextView) findViewById(R.id.spell_tv_pb);
        tvpb.setText(showWordNum + 1 + "/" + PublicManager.publicTodayClassBeanList.size());

        tvWordName = (TextView) findViewById(R.id.spell_tv_name);

        ivWordShow = (ImageView) findViewById(R.id.spell_iv);
        ivChoose0 = (ImageView) findViewById(R.id.spell_civ0);
        ivChoose1 = (ImageView) findViewById(R.id.spell_civ1);
        ivChoose2 = (ImageView) findViewById(R.id.spell_civ2);
        ivChoose3 = (ImageView) findViewById(R.id.spell_civ3);

        rlSpell = (RelativeLayout) findViewById(R.id.spell_rl);//拼写Lay
        rlPicName = (RelativeLayout) findViewById(R.id.spell_rl_picname);
        // SetNoneWord has to run here, before the tile block below, because it fills WordRP0-3,
        // WordRPAt0-3 and nowHardWordNum, which the tiles and the row both read.
        tvWordName.setText(SetNoneWord());

        // On the first build this is false and onWindowFocusChanged adds the row once rlPicName
        // has been measured. On every later build the row is added here, using the width AllWeight
        // already holds.
        if(isAddFirstView){
            rlPicName.addView(addHintPicTextView());
        }

        // The picture path is dirFilePath plus the word's image file name. The image is drawn with
        // all corners rounded by a radius of 30.
        Glide.with(this).load(dirFilePath + PublicManager.publicTodayClassBeanList.get(showWordNum).getImage3())
                .bitmapTransform(new RoundedCornersTransformation(this, 30, 0, RoundedCornersTransformation.CornerType.ALL))
                .into(ivWordShow);

        btnPlay = (Button) findViewById(R.id.spell_play);
        btnNext = (Button) findViewById(R.id.spell_next);
        btnBack = (Button) findViewById(R.id.spell_back);
        btnMode = (Button) findViewById(R.id.spell_mode);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animation = AnimationUtils.loadAnimation(SpellActivity.this, R.anim.btn_scale_up);
                v.startAnimation(animation);
                PublicManager.playUIVoice("点击.wav");
                backPop();
            }
        });

        // Plays the word audio once each time the layout is built. The play button below replays
        // the same clip.
        playWordVoice(PublicManager.publicTodayClassBeanList.get(showWordNum).getEnglishAudioName());
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animation = AnimationUtils.loadAnimation(SpellActivity.this, R.anim.btn_scale_up);
                v.startAnimation(animation);
                playWordVoice(PublicManager.publicTodayClassBeanList.get(showWordNum).getEnglishAudioName());
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next only advances once the current word is spelled. Until then it plays the
                // shake sound and changes nothing.
                if (!isPermissionNext) {//没拼好不允许跳转
                    playUIVoice("抖动.wav");
                } else {//允许下一步
                    refreshUI();
                    isPermissionNext = false;//这个用了需要重置
                }

            }
        });

        if (isHardMode) {
            btnMode.setBackgroundResource(R.drawable.btn_spell_hard);
        }
        // Toggles the mode, saves it, and rebuilds the whole layout for the same showWordNum. A
        // new set of blanks and tiles is drawn for that word, and any letters already placed are
        // dropped.
        btnMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isHardMode = !isHardMode;//转换模式
                if (isHardMode) {
                    btnMode.setBackgroundResource(R.drawable.btn_spell_hard);
                    SharedPrefsStrListUtil.putStringValue(SpellActivity.this, "isHardMode","true" );
                } else {
                    btnMode.setBackgroundResource(R.drawable.btn_spell_easy);
                    SharedPrefsStrListUtil.putStringValue(SpellActivity.this, "isHardMode","false" );
                }
                setContentView(R.layout.activity_spell);//拼写单词
                findViews();
            }
        });


        //拖动监听

        drag(ivChoose0, ivWordShow);
        // Each tile gets its own TouchListener with zero delay, so dragging starts with the first
        // move. The drop test compares against hint views found by id, not against ivWordShow.
        drag(ivChoose1, ivWordShow);
        drag(ivChoose2, ivWordShow);
        drag(ivChoose3, ivWordShow);

        LogUtils.i("XXX", "Name...tvWordName目标" + tvWordName.getX() + "..." + tvWordName.getY());
        LogUtils.i("XXX", "Name...rlPicName目标" + rlPicName.getX() + "..." + rlPicName.getY());

        // randomWord receives the blank letters and the count 4 and returns four strings. Each
        // tile shows one of them and carries it as its tag, which the drop test and the tap sound
        // use. Easy mode and hard mode with two blanks pass WordRP0-1, three blanks add WordRP2,
        // and any other count passes all four. A null click listener still marks each tile
        // clickable, so its own touch handling takes the down event and later events keep reaching
        // TouchListener.
        if (!isHardMode) {
            RadomNunManager radomNunManager = new RadomNunManager();
            String[] RamdonWord = radomNunManager.randomWord(WordRP0, WordRP1, 4);
            ivChoose0.setImageResource(getWordPic(RamdonWord[0]));
            ivChoose1.setImageResource(getWordPic(RamdonWord[1]));
            ivChoose2.setImageResource(getWordPic(RamdonWord[2]));
            ivChoose3.setImageResource(getWordPic(RamdonWord[3]));
            ivChoose0.setTag(RamdonWord[0]);
            ivChoose1.setTag(RamdonWord[1]);
            ivChoose2.setTag(RamdonWord[2]);
            ivChoose3.setTag(RamdonWord[3]);
            ivChoose0.setOnClickListener(null);
            ivChoose1.setOnClickListener(null);
            ivChoose3.setOnClickListener(null);
            ivChoose2.setOnClickListener(null);
        } else if(nowHardWordNum==2){
            RadomNunManager radomNunManager = new RadomNunManager();
            String[] RamdonWord = radomNunManager.randomWord(WordRP0, WordRP1, 4);
            ivChoose0.setImageResource(getWordPic(RamdonWord[0]));
            ivChoose1.setImageResource(getWordPic(RamdonWord[1]));
            ivChoose2.setImageResource(getWordPic(RamdonWord[2]));
            ivChoose3.setImageResource(getWordPic(RamdonWord[3]));
            ivChoose0.setTag(RamdonWord[0]);
            ivChoose1.setTag(RamdonWord[1]);
            ivChoose2.setTag(RamdonWord[2]);
            ivChoose3.setTag(RamdonWord[3]);
            ivChoose0.setOnClickListener(null);
            ivChoose1.setOnClickListener(null);
            ivChoose3.setOnClickListener(null);
            ivChoose2.setOnClickListener(null);
        }else if(nowHardWordNum==3){
            RadomNunManager radomNunManager = new RadomNunManager();
            String[] RamdonWord = radomNunManager.randomWord(WordRP0, WordRP1,WordRP2, 4);
            ivChoose0.setImageResource(getWordPic(RamdonWord[0]));
            ivChoose1.setImageResource(getWordPic(RamdonWord[1]));
            ivChoose2.setImageResource(getWordPic(RamdonWord[2]));
            ivChoose3.setImageResource(getWordPic(RamdonWord[3]));
            ivChoose0.setTag(RamdonWord[0]);
            ivChoose1.setTag(RamdonWord[1]);
            ivChoose2.setTag(RamdonWord[2]);
            ivChoose3.setTag(RamdonWord[3]);
            ivChoose0.setOnClickListener(null);
            ivChoose1.setOnClickListener(null);
            ivChoose3.setOnClickListener(null);
            ivChoose2.setOnClickListener(null);
        }else {
            RadomNunManager radomNunManager = new RadomNunManager();
            String[] RamdonWord = radomNunManager.randomWord(WordRP0, WordRP1,WordRP2,WordRP3, 4);
            ivChoose0.setImageResource(getWordPic(RamdonWord[0]));
            ivChoose1.setImageResource(getWordPic(RamdonWord[1]));
            ivChoose2.setImageResource(getWordPic(RamdonWord[2]));
            ivChoose3.setImageResource(getWordPic(RamdonWord[3]));
            ivChoose0.setTag(RamdonWord[0]);
            ivChoose1.setTag(RamdonWord[1]);
            ivChoose2.setTag(RamdonWord[2]);
            ivChoose3.setTag(RamdonWord[3]);
            ivChoose0.setOnClickListener(null);
            ivChoose1.setOnClickListener(null);
            ivChoose3.setOnClickListener(null);
            ivChoose2.setOnClickListener(null);
        }


    }

    /**
     * Guards the single row added in onWindowFocusChanged. Focus comes back after every popup, so
     * without this guard the rows would pile up.
     */
    boolean isFocusWindowed=false;//窗口已聚焦
    /**
     * Total row width that is split evenly among the letters. It stays 800 until
     * onWindowFocusChanged replaces it with rlPicName's measured width.
     */
    private int AllWeight = 800;//全部宽度
    /**
     * Seconds since onCreate, counted by the 88888 timer. It is sent with the finishing step log
     * and stored when the last word is done.
     */
    public int costTime = 0;//花费时间,秒
    /**
     * The blanked letters, one character each, for blanks 0 to 3. They are static, so every
     * instance shares them, and each SetNoneWord call overwrites them.
     */
    static String WordRP0;
    static String WordRP1;
    static String WordRP2;
    static String WordRP3;
    /**
     * Positions in the word of blanks 0 to 3, paired with WordRP0-3. A filled letter is written
     * back at these indexes, and the row marks these cells as hints.
     */
    static int WordRPAt0 = 0;
    static int WordRPAt1 = 0;
    static int WordRPAt2 = 0;
    static int WordRPAt3 = 0;

    static String nowWordName;

    /**
     * Returns word with the single character at place replaced by replaceWord. ("cat", "_", 1)
     * gives "c_t", and ("c_t", "a", 1) gives "cat" again. A place greater than the length makes
     * StringBuffer.replace throw.
     */
    static String getReplaceWord(String word, String replaceWord, int place) {
        StringBuffer buffer = new StringBuffer(word);
        buffer.replace( place, place + 1, replaceWord);
        return buffer.toString();
    }

    /**
     * Picks two blank positions in the current word and returns the word with both set to "_". It
     * draws two indexes from 0 to length-1 and draws again, up to 100 times, while the two letters
     * are equal or either is a space. For example, "cat" with indexes 0 and 2 gives "_a_". In hard
     * mode the result is then replaced by SetHardNoneWord, which draws its own positions.
     */
    String SetNoneWord() {//将原有单词挖空
        String word = PublicManager.publicTodayClassBeanList.get(showWordNum).getWord();
        int wordNum = word.length();

        RadomNunManager radomNunManager = new RadomNunManager();
        int[] whiceWord2Show = radomNunManager.randomArray(0, wordNum - 1, 2);//设置2个单词
        WordRPAt0 = whiceWord2Show[0];
        WordRPAt1 = whiceWord2Show[1];
        WordRP0 = word.charAt(whiceWord2Show[0]) + "";//随即取得2个单词的位置
        WordRP1 = word.charAt(whiceWord2Show[1]) + "";

        // The loop ends early by setting tempMaxNum to -1 once a draw passes. If 100 draws all
        // fail, the last draw is kept anyway.
        int tempMaxNum = 100;
        for (int i = 0; i < tempMaxNum; i++) {
            boolean isPass = true;

            // Rejecting equal letters keeps the two blanks' tags apart, since a drop is accepted
            // by comparing the tile tag with WordRP0 or WordRP1.
            if (WordRP0.equals(WordRP1) || " ".equals(WordRP0) || " ".equals(WordRP1)) {
                radomNunManager = new RadomNunManager();
                int[] whiceWord3Show = radomNunManager.randomArray(0, wordNum - 1, 2);
                WordRPAt0 = whiceWord3Show[0];
                WordRPAt1 = whiceWord3Show[1];
                WordRP0 = word.charAt(whiceWord3Show[0]) + "";
                WordRP1 = word.charAt(whiceWord3Show[1]) + "";
                LogUtils.i("SPELLRW", "第" + tempMaxNum + "次:" + WordRP0 + ".." + WordRP1 + "__" + WordRPAt0 + ".." + WordRPAt1);
                isPass = false;
            }
            if (isPass) {
                tempMaxNum = -1;
            }
        }

        // Blanks are applied by index, so the word keeps its length and each hint cell lines up
        // with its letter.
        word = getReplaceWord(word, "_", WordRPAt0);
        word = getReplaceWord(word, "_", WordRPAt1);
        //随机取值,
        LogUtils.i("SPELLRW", "单词是" + word + "字数是" + wordNum);
        if (isHardMode) {
            word = SetHardNoneWord();
        }
        return word;
    }

    /**
     * Hard-mode blanking. The blank count depends on how many letters the word has once spaces are
     * removed. Two letters give two blanks, three give three, and any other count gives four. So
     * "dog" becomes "___", while "apple" (five letters) gets four of its five letters blanked.
     * Positions are drawn over the full word, spaces included, and drawn again while any chosen
     * character is a space. Unlike the easy mode, equal letters are allowed.
     */
    String SetHardNoneWord() {


        String word = PublicManager.publicTodayClassBeanList.get(showWordNum).getWord();
        String nosWord = word.replaceAll(" ", "");

        int wordNum = word.length();

        // nowHardWordNum is read by findViews, the row builders and TouchListener to choose how
        // many blanks they handle, so it has to be set before any of them runs for this word.
        nowHardWordNum = nosWord.length();

        LogUtils.i("ADGN", word + "困难选择:" + nowHardWordNum + "个");
        if (nowHardWordNum == 2) {
            //需要替换2个
            RadomNunManager radomNunManager = new RadomNunManager();
            int[] whiceWord2Show = radomNunManager.randomArray(0, wordNum - 1, 2);
            WordRPAt0 = whiceWord2Show[0];
            WordRPAt1 = whiceWord2Show[1];
            WordRP0 = word.charAt(whiceWord2Show[0]) + "";
            WordRP1 = word.charAt(whiceWord2Show[1]) + "";
        } else if (nowHardWordNum == 3) {
            RadomNunManager radomNunManager2 = new RadomNunManager();
            int[] whiceWord2Show = radomNunManager2.randomArray(0, wordNum - 1, 3);
            WordRPAt0 = whiceWord2Show[0];
            WordRPAt1 = whiceWord2Show[1];
            WordRPAt2 = whiceWord2Show[2];
            WordRP0 = word.charAt(whiceWord2Show[0]) + "";
            WordRP1 = word.charAt(whiceWord2Show[1]) + "";
            WordRP2 = word.charAt(whiceWord2Show[2]) + "";
            for (int i = 0; i < whiceWord2Show.length; i++) {
                LogUtils.i("ADGN", "3拆解:" + whiceWord2Show[i]);
            }
        } else {
            RadomNunManager radomNunManager = new RadomNunManager();
            int[] whiceWord2Show = radomNunManager.randomArray(0, wordNum - 1, 4);
            WordRPAt0 = whiceWord2Show[0];
            WordRPAt1 = whiceWord2Show[1];
            WordRPAt2 = whiceWord2Show[2];
            WordRPAt3 = whiceWord2Show[3];
            WordRP0 = word.charAt(whiceWord2Show[0]) + "";
            WordRP1 = word.charAt(whiceWord2Show[1]) + "";
            WordRP2 = word.charAt(whiceWord2Show[2]) + "";
            WordRP3 = word.charAt(whiceWord2Show[3]) + "";
        }
        //重新随机,直到选中的位置都不是空格
        int tempMaxNum = 100;
        for (int i = 0; i < tempMaxNum; i++) {
            boolean isPass = true;
            if (nowHardWordNum == 2) {
                if (" ".equals(WordRP0) || " ".equals(WordRP1)) {
                    RadomNunManager radomNunManager = new RadomNunManager();
                    int[] whiceWord2Show = radomNunManager.randomArray(0, wordNum - 1, 2);
                    WordRPAt0 = whiceWord2Show[0];
                    WordRPAt1 = whiceWord2Show[1];
                    WordRP0 = word.charAt(whiceWord2Show[0]) + "";
                    WordRP1 = word.charAt(whiceWord2Show[1]) + "";
                    LogUtils.i("SPELLRW", "第" + tempMaxNum + "次:" + WordRP0 + ".." + WordRP1 + "__" + WordRPAt0 + ".." + WordRPAt1);
                    isPass = false;
                }
            } else if (nowHardWordNum == 3) {
                if (" ".equals(WordRP0) || " ".equals(WordRP1) || " ".equals(WordRP2)) {
                    RadomNunManager radomNunManager = new RadomNunManager();
                    int[] whiceWord2Show = radomNunManager.randomArray(0, wordNum - 1, 3);
                    WordRPAt0 = whiceWord2Show[0];
                    WordRPAt1 = whiceWord2Show[1];
                    WordRPAt2 = whiceWord2Show[2];
                    WordRP0 = word.charAt(whiceWord2Show[0]) + "";
                    WordRP1 = word.charAt(whiceWord2Show[1]) + "";
                    WordRP2 = word.charAt(whiceWord2Show[2]) + "";
                    isPass = false;
                }
            } else {
                if (" ".equals(WordRP0) || " ".equals(WordRP1) || " ".equals(WordRP2) || " ".equals(WordRP3)) {
                    RadomNunManager radomNunManager = new RadomNunManager();
                    int[] whiceWord2Show = radomNunManager.randomArray(0, wordNum - 1, 4);
                    WordRPAt0 = whiceWord2Show[0];
                    WordRPAt1 = whiceWord2Show[1];
                    WordRPAt2 = whiceWord2Show[2];
                    WordRPAt3 = whiceWord2Show[3];
                    WordRP0 = word.charAt(whiceWord2Show[0]) + "";
                    WordRP1 = word.charAt(whiceWord2Show[1]) + "";
                    WordRP2 = word.charAt(whiceWord2Show[2]) + "";
                    WordRP3 = word.charAt(whiceWord2Show[3]) + "";
                    isPass = false;
                }
            }
            if (isPass) {
                tempMaxNum = -1;
            }
        }
        LogUtils.i("ADGN", "AT数分别是" + WordRPAt0 + "..." + WordRPAt1 + "..." + WordRPAt2 + "..." + WordRPAt3);
        LogUtils.i("ADGN", "WD数分别是" + WordRP0 + "..." + WordRP1 + "..." + WordRP2 + "..." + WordRP3);
        // Blanks 0 and 1 always apply. Blank 2 is added for a count of 3, and blanks 2 and 3 for
        // any count other than 2 or 3.
        word = getReplaceWord(word, "_", WordRPAt0);
        word = getReplaceWord(word, "_", WordRPAt1);
        if (nowHardWordNum == 3) {
            word = getReplaceWord(word, "_", WordRPAt2);
        } else if (nowHardWordNum != 2) {
            word = getReplaceWord(word, "_", WordRPAt2);
            word = getReplaceWord(word, "_", WordRPAt3);
        }
        LogUtils.i("SPELLRW", "单词是" + word + "字数是" + wordNum);


        return word;
    }

    /**
     * Builds the first row for the current word: one ImageView per character, each AllWeight
     * divided by the word length wide. With AllWeight 800 and "apple", each cell is 160 px. A
     * blank position gets the hint image, a fixed Spell_HintWord id and its letter as tag, so the
     * drop handler can find it with findViewById. Every other cell gets the normal letter image.
     * The word must not be empty, since its length is the divisor.
     */
    private  View addHintPicTextView() {//新增字母的布局方式
        // Marks that a row exists, so later findViews calls add the row themselves rather than
        // waiting for a focus change.
        isAddFirstView=true;
        String word = PublicManager.publicTodayClassBeanList.get(showWordNum).getWord();
        int wordNum = word.length();//得到字码长度
        LogUtils.i("ADGN", "动态添加布局,rlPicName的宽是" + AllWeight);
        int viewSize = AllWeight / wordNum;

        LogUtils.i("TVV", "开始添加View");
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        tempLLPicView = new LinearLayout(this);
        tempLLPicView.setLayoutParams(lp);// 将布局管理器LayoutParams布局参数设置LinearLayout
        tempLLPicView.setOrientation(LinearLayout.HORIZONTAL);// 设置线性布局为水平布局
        ViewGroup.LayoutParams vlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ViewGroup.LayoutParams vlp2 = new ViewGroup.LayoutParams(viewSize, ViewGroup.LayoutParams.WRAP_CONTENT);//控住普通的

        for (int i = 0; i < wordNum; i++) {
            LogUtils.i("TVV", "设置图片布局");
            ImageView iv1 = new ImageView(SpellActivity.this);// 定义一个ImageView对象
            iv1.setLayoutParams(vlp2);
            // Hard mode with a count of 3 marks three hint cells, other hard counts except 2 mark
            // four, and easy mode or a count of 2 marks two. This matches how many blanks
            // SetNoneWord and SetHardNoneWord set.
            if (isHardMode) {
                if (nowHardWordNum != 2) {
                    if (nowHardWordNum == 3) {
                        if (i == WordRPAt0) {
                            iv1.setImageResource(getHintWordPic("" + word.charAt(i)));
                            iv1.setId(R.id.Spell_HintWord_00);
                            iv1.setTag(WordRP0);
                        } else if (i == WordRPAt1) {
                            iv1.setImageResource(getHintWordPic("" + word.charAt(i)));
                            iv1.setId(R.id.Spell_HintWord_01);
                            iv1.setTag(WordRP1);
                        } else if (i == WordRPAt2) {
                            iv1.setImageResource(getHintWordPic("" + word.charAt(i)));
                            iv1.setId(R.id.Spell_HintWord_02);
                            iv1.setTag(WordRP2);
                        } else {
                            // Characters outside a-z and A-Z map to resource 0, so a space is
                            // drawn as an empty cell of the same width.
                            iv1.setImageResource(getWordPic("" + word.charAt(i)));
                        }
                    } else {
                        if (i == WordRPAt0) {
                            iv1.setImageResource(getHintWordPic("" + word.charAt(i)));//需要挖去的设置镂空图
                            iv1.setId(R.id.Spell_HintWord_00);
                            iv1.setTag(WordRP0);
                        } else if (i == WordRPAt1) {
                            iv1.setImageResource(getHintWordPic("" + word.charAt(i)));
                            iv1.setId(R.id.Spell_HintWord_01);
                            iv1.setTag(WordRP1);
                        } else if (i == WordRPAt2) {
                            iv1.setImageResource(getHintWordPic("" + word.charAt(i)));
                            iv1.setId(R.id.Spell_HintWord_02);
                            iv1.setTag(WordRP2);
                        } else if (i == WordRPAt3) {
                            iv1.setImageResource(getHintWordPic("" + word.charAt(i)));
                            iv1.setId(R.id.Spell_HintWord_03);
                            iv1.setTag(WordRP3);
                        } else {
                            iv1.setImageResource(getWordPic("" + word.charAt(i)));
                        }
                    }
                } else {
                    if (i == WordRPAt0) {
                        iv1.setImageResource(getHintWordPic("" + word.charAt(i)));//需要挖去的设置镂空图
                        iv1.setId(R.id.Spell_HintWord_00);
                        iv1.setTag(WordRP0);
                    } else if (i == WordRPAt1) {
                        iv1.setImageResource(getHintWordPic("" + word.charAt(i)));
                        iv1.setId(R.id.Spell_HintWord_01);
                        iv1.setTag(WordRP1);
                    } else {
                        iv1.setImageResource(getWordPic("" + word.charAt(i)));
                    }
                }
            } else {
                if (i == WordRPAt0) {
                    iv1.setImageResource(getHintWordPic("" + word.charAt(i)));//需要挖去的设置镂空图
                    iv1.setId(R.id.Spell_HintWord_00);
                    iv1.setTag(WordRP0);
                } else if (i == WordRPAt1) {
                    iv1.setImageResource(getHintWordPic("" + word.charAt(i)));
                    iv1.setId(R.id.Spell_HintWord_01);
                    iv1.setTag(WordRP1);
                } else {
                    iv1.setImageResource(getWordPic("" + word.charAt(i)));
                }
            }

            tempLLPicView.addView(iv1);// 将线性布局要显示的值添加到LinearLayout布局中

        }


        return tempLLPicView;
    }

    /**
     * Rebuilds the row after a letter has been placed. reWord is the new text and reWordNum the
     * position just filled. A cell keeps its hint image, id and tag only while its blank is still
     * open, so a filled position can no longer be found by id and cannot be dropped on again. Hard
     * mode with three or more blanks checks each blank position for a remaining "_". Easy mode and
     * two blanks rely on the count of "_" left.
     */
    private void freshHintPicTextView(String reWord, int reWordNum) {

        LogUtils.i("TVV", reWord+"修改位置是"  + reWordNum + "原有空缺位置是"  + WordRPAt0+"..." + WordRPAt1+"..." + WordRPAt2 +"..." + WordRPAt3);
        if (tempLLPicView != null) {
            // Removes only the previous row, so other children of rlPicName stay in place.
            rlPicName.removeView(tempLLPicView);
        }
        String word = reWord;
        String rightWord = PublicManager.publicTodayClassBeanList.get(showWordNum).getWord();
        int wordNum = rightWord.length();//得到字码长度
        int hintNum=getHintNum(word);//获取需要隐藏的字符数·
        int viewSize = AllWeight / wordNum;

        LogUtils.i("TVV", "开始添加View");
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout view = new LinearLayout(myViewContext);
        view.setLayoutParams(lp);// 将布局管理器LayoutParams布局参数设置LinearLayout
        view.setOrientation(LinearLayout.HORIZONTAL);// 设置线性布局为水平布局
        ViewGroup.LayoutParams vlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ViewGroup.LayoutParams vlp2 = new ViewGroup.LayoutParams(viewSize, ViewGroup.LayoutParams.WRAP_CONTENT);//控住普通的

        for (int i = 0; i < wordNum; i++) {
            ImageView iv1 = new ImageView(myViewContext);// 定义一个ImageView对象
            iv1.setLayoutParams(vlp2);

            // A blank stays a hint only when it is one of the chosen positions, is not the cell
            // just filled, and still reads "_" in reWord. For "___" with "o" placed at 1, giving
            // "_o_", cells 0 and 2 stay hints with ids 00 and 02.
            if(isHardMode&&nowHardWordNum!=2){//困难模式,3个及以上的空缺
                if(nowHardWordNum==3){
                    if (i == WordRPAt0&& i != reWordNum&&(word.charAt(WordRPAt0)+"").equals("_")) {//添加需要特殊标记的
                        iv1.setImageResource(getHintWordPic("" + rightWord.charAt(i)));//需要挖去的设置镂空图
                        iv1.setId(R.id.Spell_HintWord_00);
                        iv1.setTag(WordRP0);
                        LogUtils.i("TVV", "设置特殊(1位置)布局" + rightWord.charAt(i) + R.id.Spell_HintWord_00 + WordRP0);
                        LogUtils.i("TVV", "设置特殊(1位置)布局" +  WordRPAt0);
                    } else if (i == WordRPAt1&& i != reWordNum&&(word.charAt(WordRPAt1)+"").equals("_")) {
                        iv1.setImageResource(getHintWordPic("" + rightWord.charAt(i)));
                        iv1.setId(R.id.Spell_HintWord_01);
                        iv1.setTag(WordRP1);
                        LogUtils.i("TVV", "设置特殊(1位置)布局" + rightWord.charAt(i) +   R.id.Spell_HintWord_01 + WordRP1);
                        LogUtils.i("TVV", "设置特殊(2位置)布局" );
                    }else if (i == WordRPAt2&& i != reWordNum&&(word.charAt(WordRPAt2)+"").equals("_")) {
                        iv1.setImageResource(getHintWordPic("" + rightWord.charAt(i)));
                        iv1.setId(R.id.Spell_HintWord_02);
                        iv1.setTag(WordRP2);
                        LogUtils.i("TVV", "设置特殊(1位置)布局" + rightWord.charAt(i) +   R.id.Spell_HintWord_01 + WordRP1);
                        LogUtils.i("TVV", "设置特殊(2位置)布局" );
                    }  else {
                        iv1.setImageResource(getWordPic("" + rightWord.charAt(i)));
                        LogUtils.i("TVV", "设置(修改过)普通布局" + i);
                    }
                }else {
                    if (i == WordRPAt0&& i != reWordNum&&(word.charAt(WordRPAt0)+"").equals("_")) {//添加需要特殊标记的
                        iv1.setImageResource(getHintWordPic("" + rightWord.charAt(i)));//需要挖去的设置镂空图
                        iv1.setId(R.id.Spell_HintWord_00);
                        iv1.setTag(WordRP0);
                        LogUtils.i("TVV", "设置特殊(1位置)布局" + rightWord.charAt(i) + R.id.Spell_HintWord_00 + WordRP0);
                        LogUtils.i("TVV", "设置特殊(1位置)布局" +  WordRPAt0);
                    } else if (i == WordRPAt1&& i != reWordNum&&(word.charAt(WordRPAt1)+"").equals("_")) {
                        iv1.setImageResource(getHintWordPic("" + rightWord.charAt(i)));
                        iv1.setId(R.id.Spell_HintWord_01);
                        iv1.setTag(WordRP1);
                        LogUtils.i("TVV", "设置特殊(1位置)布局" + rightWord.charAt(i) +   R.id.Spell_HintWord_01 + WordRP1);
                        LogUtils.i("TVV", "设置特殊(2位置)布局" );
                    }else if (i == WordRPAt2&& i != reWordNum&&(word.charAt(WordRPAt2)+"").equals("_")) {
                        iv1.setImageResource(getHintWordPic("" + rightWord.charAt(i)));
                        iv1.setId(R.id.Spell_HintWord_02);
                        iv1.setTag(WordRP2);
                        LogUtils.i("TVV", "设置特殊(1位置)布局" + rightWord.charAt(i) +   R.id.Spell_HintWord_01 + WordRP1);
                        LogUtils.i("TVV", "设置特殊(2位置)布局" );
                    } else  if (i == WordRPAt3&& i != reWordNum&&(word.charAt(WordRPAt3)+"").equals("_")) {
                        iv1.setImageResource(getHintWordPic("" + rightWord.charAt(i)));
                        iv1.setId(R.id.Spell_HintWord_03);
                        iv1.setTag(WordRP3);
                        LogUtils.i("TVV", "设置特殊(1位置)布局" + rightWord.charAt(i) +   R.id.Spell_HintWord_01 + WordRP1);
                        LogUtils.i("TVV", "设置特殊(2位置)布局" );
                    } else {
                        iv1.setImageResource(getWordPic("" + rightWord.charAt(i)));
                        LogUtils.i("TVV", "设置(修改过)普通布局" + i);
                    }
                }
            }else {
                // With one "_" left, blank 0 or blank 1 stays a hint unless it was just filled.
                // Trace "cat" blanked to "_a_": dropping "c" at 0 gives "ca_", so cell 0 becomes a
                // normal letter and cell 2 keeps id 01. Dropping "t" then gives "cat" with no "_"
                // left, so every cell is drawn as a normal letter.
                if (hintNum == 1) {
                    if (i == WordRPAt0&& i != reWordNum) {//添加需要特殊标记的
                        iv1.setImageResource(getHintWordPic("" + rightWord.charAt(i)));//需要挖去的设置镂空图
                        iv1.setId(R.id.Spell_HintWord_00);
                        iv1.setTag(WordRP0);
                        LogUtils.i("TVV", "设置特殊(1位置)布局" + rightWord.charAt(i) + R.id.Spell_HintWord_00 + WordRP0);
                        LogUtils.i("TVV", "设置特殊(1位置)布局" +  WordRPAt0);
                    } else if (i == WordRPAt1&& i != reWordNum) {
                        iv1.setImageResource(getHintWordPic("" + rightWord.charAt(i)));
                        iv1.setId(R.id.Spell_HintWord_01);
                        iv1.setTag(WordRP1);
                        LogUtils.i("TVV", "设置特殊(1位置)布局" + rightWord.charAt(i) +   R.id.Spell_HintWord_01 + WordRP1);
                        LogUtils.i("TVV", "设置特殊(2位置)布局" );
                    } else {
                        iv1.setImageResource(getWordPic("" + rightWord.charAt(i)));
                        LogUtils.i("TVV", "设置(修改过)普通布局" + i);
                    }
                } else {
                    iv1.setImageResource(getWordPic("" + rightWord.charAt(i)));
                    LogUtils.i("TVV", "设置普通布局");
                }
            }
            view.addView(iv1);// 将线性布局要显示的值添加到LinearLayout布局中
        }

        tempLLPicView=view;
        rlPicName.addView(tempLLPicView);
    }

    /**
     * Counts the "_" characters in reWord. "_a_" gives 2 and "cat" gives 0.
     */
    static int getHintNum(String reWord) {
        int hintNum=0;
        for (int i = 0; i < reWord.length(); i++) {
            if((reWord.charAt(i)+"").equals("_")){
                hintNum++;
            }
        }

        return hintNum;
    }

    /**
     * Plays one word clip from the lesson voice folder on a new MediaPlayer each time. prepare()
     * blocks until the local file is ready. The player releases itself on completion, or at once
     * if loading throws an IOException. Each tap starts its own player, so fast taps overlap.
     */
    void playWordVoice(String wordVoice) {
        final MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            String path = dirFileVoicePath + wordVoice;
            LogUtils.i("TFFF", "音乐路径" + path);

            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.release();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.i("TFFF", "播放单词音频报错" + e.toString());
            mediaPlayer.release();
        }
    }

    /**
     * Plays the word clip like playWordVoice, then separately posts refreshUI after 500 ms without
     * waiting for the clip to end. The posted check skips the advance if isPermissionNext was
     * cleared in the meantime, because Next already called refreshUI, which clears it. Without
     * that check the list would skip a word.
     */
    void playWordVoiceAndNext(String wordVoice) {
        final MediaPlayer player2 = new MediaPlayer();
        try {
            String path = dirFileVoicePath + wordVoice;
            LogUtils.i("TFFF", "音乐路径" + path);
            player2.reset();
            player2.setDataSource(path);
            player2.prepare();
            player2.start();
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.i("TFFF", "播放单词音频(AndNext)报错" + e.toString());
            player2.release();
        }
        // Registered after the try, so it is also set on a player already released by the catch.
        // The release inside it is wrapped to ignore any exception.
        player2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                try {
                    player2.release();
                } catch (Exception e) {

                }
            }
        });
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isPermissionNext) {//Next已经跳转过就不再跳转
                    refreshUI();
                }
            }
        }, 500);
    }

    // 播放UI的声音效果
    void playUIVoice(String wordVoice) {
        final MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            // assets目录下的声音文件
            AssetFileDescriptor fd = getAssets().openFd(dirUIVoicePath + File.separator + wordVoice);
            mediaPlayer.reset();
            mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            fd.close();
            mediaPlayer.prepare();
            mediaPlayer.start();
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


    // 播放字母的发音
    void playZMVoice(String ZMtag) {
        final MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            // assets目录下的字母音频
            AssetFileDescriptor fd = getAssets().openFd("zimu" + File.separator + ZMtag + ".mp3");
            mediaPlayer.reset();
            mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            fd.close();
            mediaPlayer.prepare();
            mediaPlayer.start();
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

    /**
     * Moves to the next word or finishes the lesson. With 10 words, index 8 becomes 9 and the
     * layout is rebuilt through findViews. At index 9 the else branch records the lesson level,
     * shows the dialog and submits the study log.
     */
    void refreshUI() {
        // Cleared first so the next word must be spelled before Next or the delayed advance can
        // move on again.
        isPermissionNext = false;//下一个单词也要拼好才能跳转
        LogUtils.i("XXX", "Name目标" + tvWordName.getX() + "..." + tvWordName.getY());
        if (showWordNum < PublicManager.publicTodayClassBeanList.size() - 1) {
            showWordNum++;

            setContentView(R.layout.activity_spell);//拼写单词
            findViews();
        } else {//进行下一步跳转
            //跳转完成写本机记录
            if (PublicManager.nowClassProgress < 2) {
                PublicManager.nowClassProgress = 2;
                SharedPrefsStrListUtil.putStringValue(this, PublicManager.nowDayClass + "Level", PublicManager.nowClassProgress + "");

            }


            // The dialog also calls nextStepLog with the full word count, so the finished step is
            // saved before the study log below is submitted.
            nextDialog();
            new WebAccess(this).submitStudyLog("course" + PublicManager.nowDayClass, "2");
        }
    }

    /**
     * Records how many words of this lesson are done and uploads the count. A nowNum below the
     * saved step is ignored, so leaving early never lowers stored progress. A nowNum at or above
     * size counts as finished: the full size and costTime are sent and stored. Example with 10
     * words: leaving on index 4 stores 4, and leaving on index 9 stores 9.
     */
    public void nextStepLog(int nowNum) {
        String no = nowNum+ "";
        int SetShowNum = PublicManager.publicTodayClassBeanList.size();
        LogUtils.i("NEXT", "当前页面" + no);

        StepLogBeanDataSave slbds = new StepLogBeanDataSave(this);
        StepLogBean tempSlbean = slbds.getDataBean("CourseStepLog" + PublicManager.nowDayClass);
        int savedStep = tempSlbean.getNow1Step();
        if (Integer.parseInt(no) < savedStep) {
            LogUtils.i("NEXT", "这课的这个step上传过了,不上传,现在是" + no + ".已上传是" + savedStep);
        } else if (nowNum >= SetShowNum) {
            LogUtils.i("NEXT", "SetShowNum" + SetShowNum + "...花费时间" +costTime);
            LogUtils.i("NEXT", "学完第" + no + "个单词");
            //最后,返回服务器用户学习的课的情况,哪一步
            new WebAccess(this).submitStudyStepLog("course" + PublicManager.nowDayClass, "1", SetShowNum + "",costTime+"");
            //写本地数据
            StepLogBean slbean = new StepLogBeanDataSave(this).getDataBean("CourseStepLog" + PublicManager.nowDayClass);
            slbean.setCourse(PublicManager.nowDayClass);//课数
            slbean.setNow1Step(SetShowNum);//已上传学完哪页
            slbean.setAllStepNum(SetShowNum);
            new StepLogBeanDataSave(this).setDataBean("CourseStepLog" + PublicManager.nowDayClass, slbean);
        } else {
            LogUtils.i("NEXT", "学完第" + no + "个单词");
            //最后,返回服务器用户学习的课的情况,哪一步
            new WebAccess(this).submitStudyStepLog("course" + PublicManager.nowDayClass, "1", no,"0");
            //写本地数据
            StepLogBean slbean = new StepLogBeanDataSave(this).getDataBean("CourseStepLog" + PublicManager.nowDayClass);
            slbean.setCourse(PublicManager.nowDayClass);//课数
            // Re-read the stored bean before writing, so setting the step, course and total keeps
            // any other values the bean already holds.
            slbean.setNow1Step(no);//已上传学完哪页
            slbean.setAllStepNum(SetShowNum);
            new StepLogBeanDataSave(this).setDataBean("CourseStepLog" + PublicManager.nowDayClass, slbean);
        }
    }

    /**
     * Back opens the exit popup unless the tutorial is running, and then still passes the key to
     * the superclass. The volume keys change the music stream with the system volume panel and
     * return true so the key is not handled again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (!isTeach) {
                    backPop();
                }
                result = super.onKeyDown(keyCode, event);
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                //当onKeyDown()返回true的时候，则说明当前按键已由activity处理完成，不需要调整音量。
                //当onKeyDown()返回false的时候，则说明当前按键没有被activity处理过，则需要调整音量。
                am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                result = true;
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    /**
     * Saves the finished step, stores costTime under a per-lesson key, and shows a full-screen
     * popup with close, repeat and next buttons. maxNum becomes the list size whenever showWordNum
     * is below it. Here showWordNum is the last index, so with 10 words it is 9, maxNum becomes
     * 10, and nextStepLog takes its finished branch.
     */
    private void nextDialog() {//继续复习还是下一步
        int maxNum = showWordNum;
        if (PublicManager.publicTodayClassBeanList.size() > maxNum) {
            maxNum = PublicManager.publicTodayClassBeanList.size();
        }
        nextStepLog(maxNum);
        SharedPrefsStrListUtil.putIntValue(this, "课程"+PublicManager.nowDayClass+"拼写花费时间", costTime);
        View contentview = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_reornext, null);
        contentview.setFocusable(true); // 这个很重要
        contentview.setFocusableInTouchMode(true);
        final PopupWindow popupWindow = new PopupWindow(contentview,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);// 这个很重要
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.PopupYYYAnimation);

        // Back inside the popup only dismisses it and returns true, so the key does not reach
        // onKeyDown and open the exit popup as well.
        contentview.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        popupWindow.dismiss();
                        result = true;
                        break;
                    case KeyEvent.KEYCODE_VOLUME_UP:
                        break;
                    case KeyEvent.KEYCODE_VOLUME_DOWN:
                        break;
                    default:
                        break;
                }
                return result;
            }
        });


        Button pClose, pRe, pNext;
        pClose = (Button) contentview.findViewById(R.id.reornext_btnClose);
        pRe = (Button) contentview.findViewById(R.id.reornext_btnRe);
        pNext = (Button) contentview.findViewById(R.id.reornext_btnNext);
        pClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Repeat restarts this screen by starting its own intent and finishing this one. The new
        // instance reads the saved step, which now equals the list size, so onCreate's check fails
        // and it starts again from word 0.
        pRe.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showWordNum=0;
                Intent intent = getIntent();
                startActivity(intent);
                // The timer is stopped before finish so this instance stops counting while the new
                // screen starts its own count from zero.
                handler.removeMessages(88888);
                finish();

            }
        });
        // Next opens PicSelectActivity and finishes this screen, stopping the timer first.
        pNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SpellActivity.this, PicSelectActivity.class);
                startActivity(intent);//跳转到下一页
                handler.removeMessages(88888);
                finish();
            }
        });
        popupWindow.showAtLocation(btnBack, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Stops the self-posting timer. Otherwise ticks would keep running on a handler that holds
     * this destroyed activity.
     */
    @Override
    protected void onDestroy() {
        handler.removeMessages(88888);
        super.onDestroy();

    }

    /**
     * The first time the window gains focus the layout has been measured, so AllWeight takes
     * rlPicName's real width and the letter row is added with cells that fit it. Later focus
     * gains, for example after a popup closes, only update AllWeight and the logged sizes.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) { //当界面初始化完成时 调用
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus){
            containerHeight = rlSpell.getHeight();//获取拼写布局的高
            containerWidth = rlSpell.getWidth();
            LogUtils.i("ADGN", "rlSpell的宽高是" + containerWidth + "..." + containerHeight);
            LogUtils.i("ADGN", "rlPicName的宽高是" + this.rlPicName.getWidth() + "..." + this.rlPicName.getHeight());
            AllWeight = this.rlPicName.getWidth();
            if(!isFocusWindowed) {
                rlPicName.addView(addHintPicTextView());
                isFocusWindowed=true;
            }
        }
    }



    /**
     * Attaches a TouchListener with no delay to the tile v. targetView is kept by the listener,
     * but the drop test uses the hint views instead.
     */
    public void drag(View v, View targetView) {
        v.setOnTouchListener(new TouchListener(0, targetView));
    }

    /**
     * Per-tile drag state. The down event records the tile's home and start positions, moves shift
     * the tile with the finger, and the up event checks for a drop on a matching blank, a tap, or
     * a miss, then snaps the tile back home. Each tile has its own instance, so positions never
     * mix between tiles.
     */
    private class TouchListener implements View.OnTouchListener {
        private long delay;
        private long downTime;
        View targView;
        boolean isFirst = true;
        float firstX, firstY;
        float clickSX,clickSY;
        float lastX,lastY;
        private float downX, downY;
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    downTime = System.currentTimeMillis();
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    // isFirst stays true, so the home position is taken at every touch down. Each
                    // release snaps the tile back, so at touch down the tile is already at that
                    // home spot.
                    if (isFirst) {
                        firstX = v.getX();
                        firstY = v.getY();
                    }
                    // Start of this touch, compared on release to tell a tap from a drag.
                    clickSX=v.getX();
                    clickSY=v.getY();
                    LogUtils.i("XXX","开始触摸时v的位置是"+clickSX+".."+clickSY);
                    LogUtils.i("XXX", "开始触摸");
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Moves the tile by the change in raw screen position since the last event. If
                    // the last raw x was 500 and the finger is now at 520, distanceX is -20 and
                    // the tile's x grows by 20. The zero-duration animator set applies the new
                    // position at once.
                    if (System.currentTimeMillis() - downTime >= delay) {
                        //已经触发了长按事件，处理拖动逻辑
                        //屏幕的绝对位置
                        float distanceX = lastX - event.getRawX();
                        float distanceY = lastY - event.getRawY();

                        float nextY = v.getY() - distanceY;
                        float nextX = v.getX() - distanceX;

                        ObjectAnimator y = ObjectAnimator.ofFloat(v, "y", v.getY(), nextY);
                        ObjectAnimator x = ObjectAnimator.ofFloat(v, "x", v.getX(), nextX);
                        AnimatorSet as = new AnimatorSet();
                        as.playTogether(x, y);
                        as.setDuration(0);
                        as.start();
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                    }
                    break;
                // On release the hint views are looked up by id. Filled or unused blanks have no
                // cell with that id and give null, and getPointX and getPointY return 99999999 for
                // null, so they can never fall within range. A drop counts only when the tile's
                // screen corner is within 200 px of a hint's on both axes and the tile tag equals
                // that blank's letter.
                case MotionEvent.ACTION_UP:
                    LogUtils.i("XXX","正确目标"+tvWordName.getX()+"..."+tvWordName.getY());
                    LogUtils.i("XXX","抬起字符"+v.getTag().toString()+"..."+v.getX()+"..."+v.getY());
                    View hintView00 = findViewById(R.id.Spell_HintWord_00);
                    View hintView01 = findViewById(R.id.Spell_HintWord_01);
                    View hintView02 = findViewById(R.id.Spell_HintWord_02);
                    View hintView03 = findViewById(R.id.Spell_HintWord_03);
                    // These calls only log screen positions and change nothing.
                    getCenterPoint(tvWordName);
                    getCenterPoint(v);
                    getCenterPoint(hintView00);
                    getCenterPoint(hintView01);

                    // Hard mode with three or more blanks takes this branch: a count of 3 tests
                    // three targets, and any larger count tests four. Easy mode and hard mode with
                    // two blanks share the two-target branch further down.
                    if(isHardMode&&nowHardWordNum!=2){//如果差不多是对的释放,则挖空文字改变,那么就要依赖tag和位置了
                        if (isHardMode) {
                            LogUtils.i("hard步骤1触摸操作" + nowHardWordNum);
                            if (nowHardWordNum == 3) {
                                // Example: a tile at screen (300, 1400) and hint 00 at (340, 1250)
                                // differ by 40 and 150, both under 200, so with a matching tag the
                                // drop is accepted.
                                if (Math.abs(getPointX(v) - getPointX(hintView00)) < 200 && Math.abs(getPointY(v) - getPointY(hintView00)) < 200&&v.getTag().toString().equals(WordRP0)) {//适配于中间3个挖空的
                                    String nowWordName = tvWordName.getText().toString();//挖空的原拼写
                                    // Writes the letter over the "_" at its blank position. "___"
                                    // with WordRP0 "d" at 0 becomes "d__".
                                    nowWordName = getReplaceWord(nowWordName, WordRP0, WordRPAt0);//替换挖空
                                    tvWordName.setText(nowWordName);
                                    tvWordName.setVisibility(View.VISIBLE);
                                    // The row is rebuilt from the new text, so the filled cell
                                    // loses its hint id and the remaining blanks keep theirs.
                                    freshHintPicTextView(nowWordName, WordRPAt0);
                                    // Completion is an exact, case-sensitive match with the lesson
                                    // word. Only then is Next unlocked and message 1 sent. A
                                    // partial fill sends message 2.
                                    if (PublicManager.publicTodayClassBeanList.get(showWordNum).getWord().equals(nowWordName)) {
                                        isPermissionNext = true;
                                        Message message = new Message();
                                        message.what = 1;
                                        handler.sendMessage(message);
                                    } else {
                                        Message message = new Message();
                                        message.what = 2;
                                        handler.sendMessage(message);
                                    }
                                    // The used tile is hidden. The snap-back below still moves it
                                    // home, and it stays hidden until the next word's layout is
                                    // built.
                                    v.setVisibility(View.INVISIBLE);
                                } else if (Math.abs(getPointX(v) - getPointX(hintView01)) < 200 && Math.abs(getPointY(v) - getPointY(hintView01)) < 200&&v.getTag().toString().equals(WordRP1)) {
                                    String nowWordName = tvWordName.getText().toString();//挖空的原拼写
                                    nowWordName = getReplaceWord(nowWordName, WordRP1, WordRPAt1);
                                    tvWordName.setText(nowWordName);
                                    tvWordName.setVisibility(View.VISIBLE);
                                    freshHintPicTextView(nowWordName, WordRPAt1);
                                    if (PublicManager.publicTodayClassBeanList.get(showWordNum).getWord().equals(nowWordName)) {
                                        isPermissionNext = true;
                                        Message message = new Message();
                                        message.what = 1;
                                        handler.sendMessage(message);
                                    } else {
                                        Message message = new Message();
                                        message.what = 2;
                                        handler.sendMessage(message);
                                    }
                                    v.setVisibility(View.INVISIBLE);
                                } else if (Math.abs(getPointX(v) - getPointX(hintView02)) < 200 && Math.abs(getPointY(v) - getPointY(hintView02)) < 200&&v.getTag().toString().equals(WordRP2)) {
                                    String nowWordName = tvWordName.getText().toString();//挖空的原拼写
                                    nowWordName = getReplaceWord(nowWordName, WordRP2, WordRPAt2);
                                    tvWordName.setText(nowWordName);
                                    tvWordName.setVisibility(View.VISIBLE);
                                    freshHintPicTextView(nowWordName, WordRPAt2);
                                    LogUtils.i("触摸操作3fresh" + nowHardWordNum);
                                    if (PublicManager.publicTodayClassBeanList.get(showWordNum).getWord().equals(nowWordName)) {
                                        isPermissionNext = true;

                                        Message message = new Message();
                                        message.what = 1;
                                        handler.sendMessage(message);
                                    } else {
                                        Message message = new Message();
                                        message.what = 2;
                                        handler.sendMessage(message);
                                    }
                                    v.setVisibility(View.INVISIBLE);
                                } else {//放回原位置的替代方案
                                    LogUtils.i("XXX", "错误结束触摸时v的位置是" + v.getX() + ".." + v.getY());
                                    if(Math.abs(v.getX()-clickSX)<5&&Math.abs(v.getY()-clickSY)<5){//如果说点击抖动小于5就默认为点击了
                                        String zmTag = (String) v.getTag();
                                        playZMVoice(zmTag);//错误的点击字符的发音
                                    }else {
                                        playUIVoice("错误.mp3");
                                    }
                                }
                            } else if (nowHardWordNum > 3) {
                                // Count above 3. SetHardNoneWord caps the blanks at four, so four
                                // targets are tested here even when the word has more letters.
                                if (Math.abs(getPointX(v) - getPointX(hintView00)) < 200 && Math.abs(getPointY(v) - getPointY(hintView00)) < 200&&v.getTag().toString().equals(WordRP0)) {
                                    String nowWordName = tvWordName.getText().toString();//挖空的原拼写
                                    nowWordName = getReplaceWord(nowWordName, WordRP0, WordRPAt0);//替换挖空
                                    tvWordName.setText(nowWordName);
                                    tvWordName.setVisibility(View.VISIBLE);
                                    freshHintPicTextView(nowWordName, WordRPAt0);
                                    if (PublicManager.publicTodayClassBeanList.get(showWordNum).getWord().equals(nowWordName)) {
                                        isPermissionNext = true;
                                        Message message = new Message();
                                        message.what = 1;
                                        handler.sendMessage(message);
                                    } else {
                                        Message message = new Message();
                                        message.what = 2;
                                        handler.sendMessage(message);
                                    }
                                    v.setVisibility(View.INVISIBLE);
                                } else if (Math.abs(getPointX(v) - getPointX(hintView01)) < 200 && Math.abs(getPointY(v) - getPointY(hintView01)) < 200&&v.getTag().toString().equals(WordRP1)) {
                                    String nowWordName = tvWordName.getText().toString();//挖空的原拼写
                                    nowWordName = getReplaceWord(nowWordName, WordRP1, WordRPAt1);
                                    tvWordName.setText(nowWordName);
                                    tvWordName.setVisibility(View.VISIBLE);
                                    freshHintPicTextView(nowWordName, WordRPAt1);
                                    if (PublicManager.publicTodayClassBeanList.get(showWordNum).getWord().equals(nowWordName)) {
                                        isPermissionNext = true;
                                        Message message = new Message();
                                        message.what = 1;
                                        handler.sendMessage(message);
                                    } else {
                                        Message message = new Message();
                                        message.what = 2;
                                        handler.sendMessage(message);
                                    }
                                    v.setVisibility(View.INVISIBLE);
                                } else if (Math.abs(getPointX(v) - getPointX(hintView02)) < 200 && Math.abs(getPointY(v) - getPointY(hintView02)) < 200&&v.getTag().toString().equals(WordRP2)) {
                                    String nowWordName = tvWordName.getText().toString();//挖空的原拼写
                                    nowWordName = getReplaceWord(nowWordName, WordRP2, WordRPAt2);
                                    tvWordName.setText(nowWordName);
                                    tvWordName.setVisibility(View.VISIBLE);
                                    freshHintPicTextView(nowWordName, WordRPAt2);
                                    LogUtils.i("触摸操作3fresh" + nowHardWordNum);
                                    if (PublicManager.publicTodayClassBeanList.get(showWordNum).getWord().equals(nowWordName)) {
                                        isPermissionNext = true;
                                        Message message = new Message();
                                        message.what = 1;
                                        handler.sendMessage(message);
                                    } else {
                                        Message message = new Message();
                                        message.what = 2;
                                        handler.sendMessage(message);
                                    }
                                    v.setVisibility(View.INVISIBLE);
                                } else if (Math.abs(getPointX(v) - getPointX(hintView03)) < 200 && Math.abs(getPointY(v) - getPointY(hintView03)) < 200&&v.getTag().toString().equals(WordRP3)) {
                                    LogUtils.i("hard步骤2...X轴是否正确" +(Math.abs(getPointX(v) - getPointX(hintView03)) < 200));
                                    LogUtils.i("hard步骤2...Y轴是否正确" +(Math.abs(getPointY(v) - getPointY(hintView03)) < 200));
                                    LogUtils.i("hard步骤2...Tag是否正确" +v.getTag().toString().equals(WordRP3));

                                    if(!v.getTag().toString().equals(WordRP3)){
                                        LogUtils.i("ADGN", "WD数分别是" + WordRP0 + "..." + WordRP1 + "..." + WordRP2 + "..." + WordRP3);
                                        LogUtils.i("v包含的Tag是" +v.getTag().toString()+"...Word3是" +WordRP3);

                                    }
                                    LogUtils.i("hard步骤3触摸操作" + nowHardWordNum);
                                    String nowWordName = tvWordName.getText().toString();//挖空的原拼写
                                    nowWordName = getReplaceWord(nowWordName, WordRP3, WordRPAt3);
                                    tvWordName.setText(nowWordName);
                                    tvWordName.setVisibility(View.VISIBLE);
                                    LogUtils.i("触摸操作>3fresh" + nowHardWordNum);
                                    freshHintPicTextView(nowWordName, WordRPAt3);
                                    if (PublicManager.publicTodayClassBeanList.get(showWordNum).getWord().equals(nowWordName)) {
                                        isPermissionNext = true;
                                        Message message = new Message();
                                        message.what = 1;
                                        handler.sendMessage(message);
                                    } else {
                                        Message message = new Message();
                                        message.what = 2;
                                        handler.sendMessage(message);
                                    }
                                    v.setVisibility(View.INVISIBLE);
                                } else {//放回原位置的替代方案
                                    LogUtils.i("XXX", "错误结束触摸时v的位置是" + v.getX() + ".." + v.getY());
                                    if(Math.abs(v.getX()-clickSX)<5&&Math.abs(v.getY()-clickSY)<5){//如果说点击抖动小于5就默认为点击了
                                        String zmTag = (String) v.getTag();
                                        playZMVoice(zmTag);//错误的点击字符的发音
                                    }else {
                                        playUIVoice("错误.mp3");
                                    }
                                }
                            }
                        } else {
                            LogUtils.i("XXX", "错误结束触摸时v的位置是" + v.getX() + ".." + v.getY());
                            if(Math.abs(v.getX()-clickSX)<5&&Math.abs(v.getY()-clickSY)<5){//如果说点击抖动小于5就默认为点击了
                                String zmTag = (String) v.getTag();
                                playZMVoice(zmTag);//错误的点击字符的发音
                            }else {
                                playUIVoice("错误.mp3");
                            }
                        }
                    }else { if (Math.abs(getPointX(v) - getPointX(hintView00)) < 200 && Math.abs(getPointY(v) - getPointY(hintView00)) < 200&&v.getTag().toString().equals(WordRP0)) {
                        String nowWordName = tvWordName.getText().toString();//挖空的原拼写
                        nowWordName = getReplaceWord(nowWordName, WordRP0, WordRPAt0);//替换挖空
                        tvWordName.setText(nowWordName);
                        tvWordName.setVisibility(View.VISIBLE);
                        freshHintPicTextView(nowWordName, WordRPAt0);
                        if (PublicManager.publicTodayClassBeanList.get(showWordNum).getWord().equals(nowWordName)) {
                            isPermissionNext = true;
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.what = 2;
                            handler.sendMessage(message);
                        }
                        v.setVisibility(View.INVISIBLE);
                    } else if (Math.abs(getPointX(v) - getPointX(hintView01)) < 200 && Math.abs(getPointY(v) - getPointY(hintView01)) < 200&&v.getTag().toString().equals(WordRP1)) {
                        String nowWordName = tvWordName.getText().toString();//挖空的原拼写
                        nowWordName = getReplaceWord(nowWordName, WordRP1, WordRPAt1);
                        tvWordName.setText(nowWordName);
                        tvWordName.setVisibility(View.VISIBLE);
                        freshHintPicTextView(nowWordName, WordRPAt1);
                        if (PublicManager.publicTodayClassBeanList.get(showWordNum).getWord().equals(nowWordName)) {
                            isPermissionNext = true;
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.what = 2;
                            handler.sendMessage(message);
                        }
                        v.setVisibility(View.INVISIBLE);
                    } else {//放回原位置的替代方案
                        LogUtils.i("XXX", "错误结束触摸时v的位置是" + v.getX() + ".." + v.getY());
                        if(Math.abs(v.getX()-clickSX)<5&&Math.abs(v.getY()-clickSY)<5){//如果说点击抖动小于5就默认为点击了
                            String zmTag = (String) v.getTag();
                            playZMVoice(zmTag);//错误的点击字符的发音
                        }else {
                            playUIVoice("错误.mp3");
                        }
                    }
                    }

                    //回到原位
                    ObjectAnimator y = ObjectAnimator.ofFloat(v, "y", v.getY(), firstY);
                    ObjectAnimator x = ObjectAnimator.ofFloat(v, "x", v.getX(), firstX);
                    AnimatorSet as = new AnimatorSet();
                    as.playTogether(x, y);
                    as.setDuration(0);
                    as.start();

                    break;
            }

            // Returning false lets the tile's own touch handling run too. Because the tile is
            // clickable, that handling consumes the down event, so move and up events still arrive
            // here.
            return false;
        }

        private TouchListener() {
        }

        /**
         * delay is the time in ms after touch down before moves drag the tile. drag passes 0, so
         * every move drags.
         */
        private TouchListener(long delay, View targView) {
            this.delay = delay;
            this.targView = targView;
        }
    }

    /**
     * Maps one letter, either case, to its normal letter image, so "A" and "a" give the same
     * resource. Any other string, including a space, gives 0.
     */
    int getWordPic(String letter) {

        int drawInt = 0;

        switch (letter) {
            case "a":
                drawInt = R.drawable.a;
                break;
            case "b":
                drawInt = R.drawable.b;
                break;
            case "c":
                drawInt = R.drawable.c;
                break;
            case "d":
                drawInt = R.drawable.d;
                break;
            case "e":
                drawInt = R.drawable.e;
                break;
            case "f":
                drawInt = R.drawable.f;
                break;
            case "g":
                drawInt = R.drawable.g;
                break;
            case "h":
                drawInt = R.drawable.h;
                break;
            case "i":
                drawInt = R.drawable.i;
                break;
            case "j":
                drawInt = R.drawable.j;
                break;
            case "k":
                drawInt = R.drawable.k;
                break;
            case "l":
                drawInt = R.drawable.l;
                break;
            case "m":
                drawInt = R.drawable.m;
                break;
            case "n":
                drawInt = R.drawable.n;
                break;
            case "o":
                drawInt = R.drawable.o;
                break;
            case "p":
                drawInt = R.drawable.p;
                break;
            case "q":
                drawInt = R.drawable.q;
                break;
            case "r":
                drawInt = R.drawable.r;
                break;
            case "s":
                drawInt = R.drawable.s;
                break;
            case "t":
                drawInt = R.drawable.t;
                break;
            case "u":
                drawInt = R.drawable.u;
                break;
            case "v":
                drawInt = R.drawable.v;
                break;
            case "w":
                drawInt = R.drawable.w;
                break;
            case "x":
                drawInt = R.drawable.x;
                break;
            case "y":
                drawInt = R.drawable.y;
                break;
            case "z":
                drawInt = R.drawable.z;
                break;
            case "A":
                drawInt = R.drawable.a;
                break;
            case "B":
                drawInt = R.drawable.b;
                break;
            case "C":
                drawInt = R.drawable.c;
                break;
            case "D":
                drawInt = R.drawable.d;
                break;
            case "E":
                drawInt = R.drawable.e;
                break;
            case "F":
                drawInt = R.drawable.f;
                break;
            case "G":
                drawInt = R.drawable.g;
                break;
            case "H":
                drawInt = R.drawable.h;
                break;
            case "I":
                drawInt = R.drawable.i;
                break;
            case "J":
                drawInt = R.drawable.j;
                break;
            case "K":
                drawInt = R.drawable.k;
                break;
            case "L":
                drawInt = R.drawable.l;
                break;
            case "M":
                drawInt = R.drawable.m;
                break;
            case "N":
                drawInt = R.drawable.n;
                break;
            case "O":
                drawInt = R.drawable.o;
                break;
            case "P":
                drawInt = R.drawable.p;
                break;
            case "Q":
                drawInt = R.drawable.q;
                break;
            case "R":
                drawInt = R.drawable.r;
                break;
            case "S":
                drawInt = R.drawable.s;
                break;
            case "T":
                drawInt = R.drawable.t;
                break;
            case "U":
                drawInt = R.drawable.u;
                break;
            case "V":
                drawInt = R.drawable.v;
                break;
            case "W":
                drawInt = R.drawable.w;
                break;
            case "X":
                drawInt = R.drawable.x;
                break;
            case "Y":
                drawInt = R.drawable.y;
                break;
            case "Z":
                drawInt = R.drawable.z;
                break;
            default:
                break;
        }
        return drawInt;
    }

    /**
     * Maps one letter, either case, to its outline hint image, or 0 for other strings. In hard
     * mode the result is always replaced by one underline image, so hard-mode blanks do not show
     * the letter's shape.
     */
    int getHintWordPic(String letter) {
        int drawInt = 0;

        switch (letter) {
            case "a":
                drawInt = R.drawable.a_1;
                break;
            case "b":
                drawInt = R.drawable.b_1;
                break;
            case "c":
                drawInt = R.drawable.c_1;
                break;
            case "d":
                drawInt = R.drawable.d_1;
                break;
            case "e":
                drawInt = R.drawable.e_1;
                break;
            case "f":
                drawInt = R.drawable.f_1;
                break;
            case "g":
                drawInt = R.drawable.g_1;
                break;
            case "h":
                drawInt = R.drawable.h_1;
                break;
            case "i":
                drawInt = R.drawable.i_1;
                break;
            case "j":
                drawInt = R.drawable.j_1;
                break;
            case "k":
                drawInt = R.drawable.k_1;
                break;
            case "l":
                drawInt = R.drawable.l_1;
                break;
            case "m":
                drawInt = R.drawable.m_1;
                break;
            case "n":
                drawInt = R.drawable.n_1;
                break;
            case "o":
                drawInt = R.drawable.o_1;
                break;
            case "p":
                drawInt = R.drawable.p_1;
                break;
            case "q":
                drawInt = R.drawable.q_1;
                break;
            case "r":
                drawInt = R.drawable.r_1;
                break;
            case "s":
                drawInt = R.drawable.s_1;
                break;
            case "t":
                drawInt = R.drawable.t_1;
                break;
            case "u":
                drawInt = R.drawable.u_1;
                break;
            case "v":
                drawInt = R.drawable.v_1;
                break;
            case "w":
                drawInt = R.drawable.w_1;
                break;
            case "x":
                drawInt = R.drawable.x_1;
                break;
            case "y":
                drawInt = R.drawable.y_1;
                break;
            case "z":
                drawInt = R.drawable.z_1;
                break;
            case "A":
                drawInt = R.drawable.a_1;
                break;
            case "B":
                drawInt = R.drawable.b_1;
                break;
            case "C":
                drawInt = R.drawable.c_1;
                break;
            case "D":
                drawInt = R.drawable.d_1;
                break;
            case "E":
                drawInt = R.drawable.e_1;
                break;
            case "F":
                drawInt = R.drawable.f_1;
                break;
            case "G":
                drawInt = R.drawable.g_1;
                break;
            case "H":
                drawInt = R.drawable.h_1;
                break;
            case "I":
                drawInt = R.drawable.i_1;
                break;
            case "J":
                drawInt = R.drawable.j_1;
                break;
            case "K":
                drawInt = R.drawable.k_1;
                break;
            case "L":
                drawInt = R.drawable.l_1;
                break;
            case "M":
                drawInt = R.drawable.m_1;
                break;
            case "N":
                drawInt = R.drawable.n_1;
                break;
            case "O":
                drawInt = R.drawable.o_1;
                break;
            case "P":
                drawInt = R.drawable.p_1;
                break;
            case "Q":
                drawInt = R.drawable.q_1;
                break;
            case "R":
                drawInt = R.drawable.r_1;
                break;
            case "S":
                drawInt = R.drawable.s_1;
                break;
            case "T":
                drawInt = R.drawable.t_1;
                break;
            case "U":
                drawInt = R.drawable.u_1;
                break;
            case "V":
                drawInt = R.drawable.v_1;
                break;
            case "W":
                drawInt = R.drawable.w_1;
                break;
            case "X":
                drawInt = R.drawable.x_1;
                break;
            case "Y":
                drawInt = R.drawable.y_1;
                break;
            case "Z":
                drawInt = R.drawable.z_1;
                break;
            default:
                break;
        }

        if (isHardMode) {
            drawInt = R.drawable.icon_xiahua2;
        }

        return drawInt;
    }

    /**
     * Despite its name, it only logs v's top-left screen position and returns nothing. A null v is
     * skipped.
     */
    void getCenterPoint(View v) {
        if (v != null) {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            // Gets the numbers of the location
            int x = location[0];
            int y = location[1];
            LogUtils.i("XXX", "坐标为" + x + ".." + y);
        }
    }

    /**
     * Screen x of v's top-left corner. A null v gives 99999999, which is far enough away that
     * every 200 px proximity test fails.
     */
    int getPointX(View v) {
        int x = 99999999;
        if (v == null) {

        } else {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            // Gets the numbers of the location
            x = location[0];
            int y = location[1];
            LogUtils.i("XXX", "坐标为" + x + ".." + y + "返回X坐标");
        }
        return x;
    }

    /**
     * Screen y of v's top-left corner, with the same 99999999 result for a null v.
     */
    int getPointY(View v) {
        int y = 99999999;
        if (v == null) {

        } else {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            // Gets the numbers of the location
            int x = location[0];
            y = location[1];
            LogUtils.i("XXX", "坐标为" + x + ".." + y + "返回Y坐标");
        }
        return y;
    }

    /**
     * Set by SetHardNoneWord to the word's letter count without spaces, and -1 until then. In easy
     * mode it keeps the value from an earlier hard-mode word, which is harmless because every
     * branch tests isHardMode first.
     */
    int nowHardWordNum = -1;

    /**
     * First tutorial step. It shows a full-screen popup that blocks touches, finds the tile whose
     * tag is WordRP0, and saves its home position. The tile and the finger are then animated for 1
     * s toward a point above the blanks. Afterwards both are hidden and the row is redrawn as if
     * blank 0 were filled. tvWordName is not changed, so the user still has to fill both blanks
     * after the tutorial.
     */
    private void TeachUserSpell() {
        isTeach=true;
        teachNoDoPop();
        if(isTeach){

            LogUtils.i("mySpell","WordRP0是"+WordRP0);
            LogUtils.i("mySpell","Tag分别是.."+"0:"+ivChoose0.getTag()+

                    "...1:"+ivChoose1.getTag()
                    +"...2:"+ivChoose2.getTag()+"...3:"+ivChoose3.getTag());

            // The tiles are searched in order and the first matching tag wins. randomWord was
            // given WordRP0, so the tiles in the shown flow carry it.
            if (   ivChoose0.getTag().equals(WordRP0)   ){
                V1= ivChoose0;
                LogUtils.i("mySpell","V1是ivChoose0");

            }else if( ivChoose1.getTag().equals(WordRP0) ){
                V1= ivChoose1;
                LogUtils.i("mySpell","V1是ivChoose1");

            }else if( ivChoose2.getTag().equals(WordRP0) ){
                V1= ivChoose2;
                LogUtils.i("mySpell","V1是ivChoose2");

            }else if(  ivChoose3.getTag().equals(WordRP0)  ){
                V1= ivChoose3;
                LogUtils.i("mySpell","V1是ivChoose3");

            }

            View hintView00 = findViewById(R.id.Spell_HintWord_00);
            View hintView01 = findViewById(R.id.Spell_HintWord_01);

            getCenterPoint(V1);
            getCenterPoint(hintView00);
            getCenterPoint(hintView01);

            // The target is 300 px above hint 01's screen y, and its x is the mean of hint 00's x
            // in its parent and its screen x. For example, hint 01 at screen y 900 gives 600, and
            // hint 00 at local x 100 and screen x 140 gives 120.
            float f00Y = getPointY(hintView01)-300;
            float f00X = (hintView00.getX()+ getPointX(hintView00))/2;

            V1x=V1.getX();
            V1y=V1.getY();
            ObjectAnimator y = ObjectAnimator.ofFloat(V1, "y", V1.getY(), f00Y);
            ObjectAnimator x = ObjectAnimator.ofFloat(V1, "x", V1.getX(), f00X);
            AnimatorSet as = new AnimatorSet();
            as.playTogether(x, y);
            as.setDuration(1000);
            as.start();

            //手指动画启动
            Vfinger.setVisibility(View.VISIBLE);
            // The finger starts at the tile's position and ends 100 px to the right of the tile's
            // path, so it is drawn beside the tile rather than over it.
            ObjectAnimator yFinger = ObjectAnimator.ofFloat(Vfinger, "y", V1.getY(), f00Y);
            ObjectAnimator xFinger = ObjectAnimator.ofFloat(Vfinger, "x", V1.getX()+100, 100+f00X);
            AnimatorSet asFinger = new AnimatorSet();
            asFinger.playTogether(xFinger, yFinger);
            asFinger.setDuration(1000);
            asFinger.start();

            new android.os.Handler().postDelayed(new Runnable()
            {
                public void run()
                {
                    V1.setVisibility(View.INVISIBLE);
                    Vfinger.setVisibility(View.INVISIBLE);
                    String nowWordName = tvWordName.getText().toString();//挖空的原拼写
                    nowWordName = getReplaceWord(nowWordName, WordRP0, WordRPAt0);//替换挖空
                    // The filled text is kept only in tempWordString and passed to the teach row
                    // builder. The real spelling in tvWordName stays blanked.
                    tempWordString=nowWordName;
                    Teach_freshHintPicTextView(nowWordName, WordRPAt0);

                }
            }, 1000);
        }
    }
    /**
     * Home positions of the two tutorial tiles, restored when TeachUserSpell2 finishes.
     */
    Float V1x = 0.0F, V1y = 0.0F, V2x = 0.0F, V2y = 0.0F;
    String tempWordString="";
    View V1=null;
    View V2=null;
    /**
     * Second tutorial step, triggered by the teach row builder. It animates the tile tagged
     * WordRP1 toward hint 01 for 1 s. After 1.2 s it puts both tiles back at their homes and shows
     * them again, closes the tutorial popup, hides the finger, and rebuilds a fresh row from
     * addHintPicTextView. The blank positions have not changed since SetNoneWord, so the fresh row
     * shows the same two blanks as before the tutorial.
     */
    private void TeachUserSpell2() {

        isTeach=true;

        if(isTeach){
            LogUtils.i("mySpell","WordRP1是"+WordRP1);
            LogUtils.i("mySpell","Tag分别是.."+"0:"+ivChoose0.getTag()+

                    "...1:"+ivChoose1.getTag()
                    +"...2:"+ivChoose2.getTag()+"...3:"+ivChoose3.getTag());

            if (   ivChoose0.getTag().equals(WordRP1)   ){
                V2= ivChoose0;
                LogUtils.i("mySpell","V2是ivChoose0");

            }else if( ivChoose1.getTag().equals(WordRP1) ){
                V2= ivChoose1;
                LogUtils.i("mySpell","V2是ivChoose1");

            }else if( ivChoose2.getTag().equals(WordRP1) ){
                V2= ivChoose2;
                LogUtils.i("mySpell","V2是ivChoose2");

            }else if(  ivChoose3.getTag().equals(WordRP1)  ){
                V2= ivChoose3;
                LogUtils.i("mySpell","V2是ivChoose3");
            }

            View hintView01 = findViewById(R.id.Spell_HintWord_01);
            float f00Y = getPointY(hintView01)-300;
            // Same target rule as step one, but x comes from hint 01 alone. The finger's 900 ms
            // run ends before the tile's 1000 ms run.
            float f00X = (hintView01.getX()+ getPointX(hintView01))/2 ;
            V2x=V2.getX();
            V2y=V2.getY();
            ObjectAnimator y = ObjectAnimator.ofFloat(V2, "y", V2.getY(), f00Y);
            ObjectAnimator x = ObjectAnimator.ofFloat(V2, "x", V2.getX(), f00X);
            AnimatorSet as = new AnimatorSet();
            as.playTogether(x, y);
            as.setDuration(1000);
            as.start();

            //手指动画启动
            Vfinger.setVisibility(View.VISIBLE);
            ObjectAnimator yFinger = ObjectAnimator.ofFloat(Vfinger, "y", V2.getY(), f00Y);
            ObjectAnimator xFinger = ObjectAnimator.ofFloat(Vfinger, "x", V2.getX()+100, 100+f00X);
            AnimatorSet asFinger = new AnimatorSet();
            asFinger.playTogether(xFinger, yFinger);
            asFinger.setDuration(900);
            asFinger.start();


            new android.os.Handler().postDelayed(new Runnable()
            {
                public void run()
                {
                    isTeach=false;
                    V1.setX(V1x);
                    V1.setY(V1y);
                    V2.setX(V2x);
                    V2.setY(V2y);
                    V1.setVisibility(View.VISIBLE);
                    V2.setVisibility(View.VISIBLE);
                    teachPopupWindow.dismiss();
                    Vfinger.setVisibility(View.INVISIBLE);
                    //恢复原本的挖空提示
                    rlPicName.removeAllViews();
                    rlPicName.addView(addHintPicTextView());

                }
            }, 1200);
        }

    }

    /**
     * Tutorial version of the row rebuild. With exactly one "_" left, it keeps blank 0 or blank 1
     * as a hint unless it is reWordNum, draws the other cells as normal letters, and when it
     * builds the blank 1 cell it schedules TeachUserSpell2 200 ms later to continue the tutorial.
     * Any other "_" count shows the tutorial tiles again and closes the popup for each cell
     * instead of drawing letters.
     */
    private void Teach_freshHintPicTextView(String reWord, int reWordNum) {
        LogUtils.i("TVV", "修改位置是"  + reWordNum+"本来改位置是"+WordRPAt0+"..."+WordRPAt1);
        if (tempLLPicView != null) {
            rlPicName.removeView(tempLLPicView);
        }
        String word = reWord;
        String rightWord = PublicManager.publicTodayClassBeanList.get(showWordNum).getWord();
        int wordNum = rightWord.length();//得到字码长度
        int hintNum=getHintNum(word);//获取需要隐藏的字符数·
        int viewSize = AllWeight / wordNum;

        LogUtils.i("TVV", "开始添加View");
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout view = new LinearLayout(myViewContext);
        view.setLayoutParams(lp);// 将布局管理器LayoutParams布局参数设置LinearLayout
        view.setOrientation(LinearLayout.HORIZONTAL);// 设置线性布局为水平布局
        ViewGroup.LayoutParams vlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ViewGroup.LayoutParams vlp2 = new ViewGroup.LayoutParams(viewSize, ViewGroup.LayoutParams.WRAP_CONTENT);//控住普通的

        for (int i = 0; i < wordNum; i++) {
            ImageView iv1 = new ImageView(myViewContext);// 定义一个ImageView对象
            iv1.setLayoutParams(vlp2);
            if (hintNum == 1) {
                if (i == WordRPAt0&& i != reWordNum) {//添加需要特殊标记的
                    iv1.setImageResource(getHintWordPic("" + rightWord.charAt(i)));//需要挖去的设置镂空图
                    iv1.setId(R.id.Spell_HintWord_00);
                    iv1.setTag(WordRP0);
                    LogUtils.i("TVV", "设置特殊(0位置)布局" + rightWord.charAt(i) + R.id.Spell_HintWord_00 + WordRP0);
                    LogUtils.i("TVV", "设置特殊(0位置)布局" +  WordRPAt0);

                } else if (i == WordRPAt1&& i != reWordNum) {
                    iv1.setImageResource(getHintWordPic("" + rightWord.charAt(i)));
                    iv1.setId(R.id.Spell_HintWord_01);
                    iv1.setTag(WordRP1);
                    LogUtils.i("TVV", "设置特殊(2位置)布局" + rightWord.charAt(i) +   R.id.Spell_HintWord_01 + WordRP1);
                    LogUtils.i("TVV", "设置特殊(2位置)布局" );
                    //新手教学
                    new android.os.Handler().postDelayed(new Runnable()
                    {
                        public void run()
                        {
                            TeachUserSpell2();//准备选择V2
                        }
                    }, 200);
                } else {
                    iv1.setImageResource(getWordPic("" + rightWord.charAt(i)));
                    LogUtils.i("TVV", "设置(修改过)普通布局" + i);
                }
            } else {
                //回显状态就关闭教学
                V1.setVisibility(View.VISIBLE);
                V2.setVisibility(View.VISIBLE);
                teachPopupWindow.dismiss();
            }
            view.addView(iv1);// 将线性布局要显示的值添加到LinearLayout布局中
        }

        tempLLPicView=view;
        rlPicName.addView(tempLLPicView);
    }
    //新手指导Popupwindow
    private void teachNoDoPop() {

        // Empty full-screen popup used during the tutorial. Being focusable and covering the
        // screen, it takes all touches and keys, and its key listener swallows Back, so the user
        // can neither drag tiles nor leave until TeachUserSpell2 or the teach row builder
        // dismisses it.
        View contentview = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_null, null);
        contentview.setFocusable(false); // 这个很重要
        contentview.setFocusableInTouchMode(false);
        teachPopupWindow = new PopupWindow(contentview,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        teachPopupWindow.setFocusable(true);// 这个很重要
        teachPopupWindow.setOutsideTouchable(false);
        teachPopupWindow.setAnimationStyle(R.style.PopupYYYAnimation);

        contentview.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        result = true;
                        break;
                }
                return result;
            }
        });
        teachPopupWindow.showAtLocation(btnBack, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Exit confirmation. Sure saves progress with nextStepLog(showWordNum), stops the timer and
     * finishes. Close and cancel only dismiss the popup. The current word is not counted as done:
     * leaving on index 4 of 10 saves 4, unless a higher step was saved before.
     */
    void backPop() {//退出单词界面
        View contentview = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_general, null);
        contentview.setFocusable(true); // 这个很重要
        contentview.setFocusableInTouchMode(true);
        final PopupWindow backPopupWindow = new PopupWindow(contentview,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        backPopupWindow.setFocusable(true);// 这个很重要
        backPopupWindow.setOutsideTouchable(false);
        backPopupWindow.setAnimationStyle(R.style.PopupYYYAnimation);

        Button btnPopClose = (Button) contentview.findViewById(R.id.general_close);
        Button btnPopSure = (Button) contentview.findViewById(R.id.general_sure);
        Button btnPopCancle = (Button) contentview.findViewById(R.id.general_cancle);

        btnPopClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backPopupWindow.dismiss();
            }
        });
        btnPopSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextStepLog(showWordNum);
                backPopupWindow.dismiss();
                handler.removeMessages(88888);
                finish();
            }
        });
        btnPopCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backPopupWindow.dismiss();
            }
        });
        backPopupWindow.showAtLocation(btnBack, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
    /**
     * Reports this screen's resume to the Umeng analytics agent, paired with onPause below.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Reports the pause to the Umeng analytics agent, closing the span opened in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
