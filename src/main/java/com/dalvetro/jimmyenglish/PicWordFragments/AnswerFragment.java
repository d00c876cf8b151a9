/*
 * Shows one English word with its picture and asks the learner to pick its Chinese meaning from
 * four buttons, each with a button that plays that choice's audio. The fragment gets a
 * TodayClassBean from a constructor, or from saved state after re-creation. onCreateView builds
 * the course folder paths from PublicManager.nowDayClass and then runs findViews and initView,
 * which leads to setWord2View. setWord2View shuffles the correct and wrong meanings onto the
 * buttons through setBtnTextAndVoice, attaches the answer checks through ChooseBtnManager, and
 * plays the English word at once. The answer check compares button text with the correct meaning
 * and plays a right or wrong sound unless the fragment is in word-card mode. playWordVoice reads
 * the static voice path, so that path must be set before any sound plays.
 */
package com.dalvetro.jimmyenglish.PicWordFragments;

import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalvetro.jimmyenglish.ActToday.WordActivity;
import com.dalvetro.jimmyenglish.Bean.TodayClassBean;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.utils.IsChineseManager;
import com.dalvetro.jimmyenglish.utils.LogUtils;
import com.dalvetro.jimmyenglish.utils.PublicManager;
import com.dalvetro.jimmyenglish.utils.RadomNunManager;

import java.io.IOException;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * A simple {@link Fragment} subclass.
 */
public class AnswerFragment extends Fragment {


    TextView tvWordName;
    Button btnVoiceWord;
    Button btnChose0, btnChose1, btnChose2, btnChose3;
    Button btnVoice0, btnVoice1, btnVoice2, btnVoice3;
    ImageView ivWordShow;

    Context context;
    TodayClassBean todayClassBean;
    public static String dirVoicePath = "voice";
    /**
     * Static, so it is shared by every instance and overwritten by each onCreateView. A player
     * started later uses the course of whichever fragment built its view last.
     */
    public static String dirFileVoicePath;
    /**
     * Also static and rewritten on each onCreateView. findViews reads it for the picture, so it
     * must be set before findViews runs.
     */
    public static String dirFilePath;
    IsChineseManager isChineseManager;
    /**
     * When true, a correct tap only logs, and a wrong tap plays no sound.
     */
    Boolean isWordCard = false;

    /**
     * Scratch value reused across setBtnTextAndVoice calls. It holds the text of the last choice
     * assigned.
     */
    String myWord = "";
    String myWordVoice = "";
    String[] photos;

    /**
     * Android re-creates fragments through the no-argument constructor. The bean then comes only
     * from saved state in onCreate.
     */
    public AnswerFragment() {
    }


    public AnswerFragment(TodayClassBean todayClassBean) {
        this.todayClassBean = todayClassBean;
    }

    public AnswerFragment(Boolean isWordCard, TodayClassBean todayClassBean) {
        this.todayClassBean = todayClassBean;
        this.isWordCard = isWordCard;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isChineseManager = new IsChineseManager();
        // Restores what onSaveInstanceState stored under the same two keys. Without this, a
        // re-created fragment would have a null bean and would fail in findViews.
        if (savedInstanceState != null) {
            todayClassBean = (TodayClassBean) savedInstanceState.getSerializable("todayClassBean");
            isWordCard = savedInstanceState.getBoolean("isWordCard");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("todayClassBean", todayClassBean);
        outState.putBoolean("isWordCard", isWordCard);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_answer, container, false);
        context = getContext();
        // Example: if nowDayClass is 3, this gives <files>/Class/课程-3/, and the voice folder below
        // is <files>/Class/课程-3/voice/.
        dirFilePath = getContext().getFileStreamPath("Class").getPath() + "/课程-" + PublicManager.nowDayClass + "/";//当前课程含有信息的文件夹路径
        dirFileVoicePath = getContext().getFileStreamPath("Class").getPath() + "/课程-" + PublicManager.nowDayClass + "/voice/";//当前课程的语音文件夹路径
        // Must follow the path assignments, because findViews loads the picture from dirFilePath.
        findViews(view);
        initView();
        return view;
    }

    void findViews(View view) {
        tvWordName = view.findViewById(R.id.ansewr_name);
        // If the font fails to load, the error is swallowed and the default typeface stays.
        try {
            Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/American Typewriter Bold.ttf");
            tvWordName.setTypeface(typeFace);
        } catch (Exception e) {

        }
        btnVoiceWord = view.findViewById(R.id.ansewr_voice_word);
        btnVoice0 = view.findViewById(R.id.ansewr_voice0);
        btnVoice1 = view.findViewById(R.id.ansewr_voice1);
        btnVoice2 = view.findViewById(R.id.ansewr_voice2);
        btnVoice3 = view.findViewById(R.id.ansewr_voice3);
        btnChose0 = view.findViewById(R.id.ansewr_choose0);
        btnChose1 = view.findViewById(R.id.ansewr_choose1);
        btnChose2 = view.findViewById(R.id.ansewr_choose2);
        btnChose3 = view.findViewById(R.id.ansewr_choose3);
        ivWordShow = view.findViewById(R.id.ansewr_picshow);
        // Loads Image3 from the course folder, with all corners rounded at radius 30 and margin 0.
        Glide.with(getContext()).load(dirFilePath + todayClassBean.getImage3()).bitmapTransform(new RoundedCornersTransformation(getContext(), 30, 0, RoundedCornersTransformation.CornerType.ALL)).into(ivWordShow);
    }

    void initView() {

        String showWordName = todayClassBean.getWord();
        // Used only for the log below. A name without "-" yields the whole name, and a null Image3
        // throws here.
        String showWordNum = todayClassBean.getImage3().split("-")[0];
        LogUtils.i("UUU", "序号为" + showWordNum + "单词为" + showWordName);


        setWord2View();

    }

    void setWord2View() {

        tvWordName.setText(todayClassBean.getWord());
        // These texts follow a fixed order and are replaced by the shuffle loop further down, so
        // the visible order comes from that loop.
        btnChose0.setText(todayClassBean.getChineseWord());
        btnChose1.setText(todayClassBean.getMistakeChineseWord0());
        btnChose2.setText(todayClassBean.getMistakeChineseWord1());
        btnChose3.setText(todayClassBean.getMistakeChineseWord2());

        // Scales the button down on press and back up on release. Returning false lets the touch
        // go on, so the click listener set in ChooseBtnManager still fires.
        btnChose0.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.btn_scale_downn);
                    v.startAnimation(animation);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.btn_scale_up);
                    v.startAnimation(animation);
                }
                return false;
            }
        });
        btnChose1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.btn_scale_downn);
                    v.startAnimation(animation);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.btn_scale_up);
                    v.startAnimation(animation);
                }
                return false;
            }
        });
        btnChose2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.btn_scale_downn);
                    v.startAnimation(animation);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.btn_scale_up);
                    v.startAnimation(animation);
                }
                return false;
            }
        });
        btnChose3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.btn_scale_downn);
                    v.startAnimation(animation);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.btn_scale_up);
                    v.startAnimation(animation);
                }
                return false;
            }
        });

        // Replays the English word and also plays a click sound through PublicManager.
        btnVoiceWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playWordVoice(todayClassBean.getEnglishAudioName());
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.btn_scale_up);
                v.startAnimation(animation);
                PublicManager.playUIVoice("点击.wav");
            }
        });

        //将四个选项随机分配到按钮上

        RadomNunManager radomNunManager = new RadomNunManager();
        // Each entry is treated as an index from 0 to 3: 0 is the correct meaning, and 1 to 3 are
        // the wrong ones. Entries must be distinct for each choice to appear exactly once.
        int[] CNWordRandom = radomNunManager.randomArray(0, 3, 4);
        LogUtils.i("ADGN", "获得显示选择随机数" + CNWordRandom[0] + CNWordRandom[1] + CNWordRandom[2] + CNWordRandom[3]);
        // Button i gets choice CNWordRandom[i]. For example, {2,0,3,1} puts MistakeChineseWord1 on
        // btnChose0, ChineseWord on btnChose1, MistakeChineseWord2 on btnChose2 and
        // MistakeChineseWord0 on btnChose3.
        for (int i = 0; i < CNWordRandom.length; i++) {
            switch (i) {
                case 0:
                    setBtnTextAndVoice(btnChose0, btnVoice0, CNWordRandom[i]);
                    break;
                case 1:
                    setBtnTextAndVoice(btnChose1, btnVoice1, CNWordRandom[i]);
                    break;
                case 2:
                    setBtnTextAndVoice(btnChose2, btnVoice2, CNWordRandom[i]);
                    break;
                case 3:
                    setBtnTextAndVoice(btnChose3, btnVoice3, CNWordRandom[i]);
                    break;
            }
        }


        //设置选项的点击判断
        ChooseBtnManager(btnChose0);
        ChooseBtnManager(btnChose1);
        ChooseBtnManager(btnChose2);
        ChooseBtnManager(btnChose3);

        // Plays the English word as soon as the view is built.
        playWordVoice(todayClassBean.getEnglishAudioName());

    }

    /*
    给选项按钮设置文字，并给对应的发音按钮设置点击播放
     */
    void setBtnTextAndVoice(Button btn, Button btnVoice, int randomNum) {
        // Each case sets the text and attaches the matching audio, so a voice button always plays
        // the choice shown beside it. A value outside 0 to 3 changes no listener and reuses the
        // previous myWord as the button text.
        switch (randomNum) {
            case 0:
                myWord = todayClassBean.getChineseWord();
                btnVoice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playWordVoice(todayClassBean.getChineseAudioName());
                        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.btn_scale_up);
                        v.startAnimation(animation);

                    }
                });
                break;
            case 1:
                myWord = todayClassBean.getMistakeChineseWord0();
                btnVoice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playWordVoice(todayClassBean.getMistakeChineseAudioName0());
                        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.btn_scale_up);
                        v.startAnimation(animation);

                    }
                });
                break;
            case 2:
                myWord = todayClassBean.getMistakeChineseWord1();
                btnVoice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playWordVoice(todayClassBean.getMistakeChineseAudioName1());
                        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.btn_scale_up);
                        v.startAnimation(animation);

                    }
                });
                break;
            case 3:
                myWord = todayClassBean.getMistakeChineseWord2();
                btnVoice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playWordVoice(todayClassBean.getMistakeChineseAudioName2());
                        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.btn_scale_up);
                        v.startAnimation(animation);

                    }
                });
                break;
        }

        // The text set here becomes the key ChooseBtnManager compares against, so the text and the
        // correctness check cannot drift apart.
        btn.setText(myWord);
        LogUtils.i("ADGN", "当前按钮:" + randomNum + "当前单词" + myWord + "当前声音" + myWordVoice);

    }


    /*
    判断选择答案是否正确
     */
    void ChooseBtnManager(Button btn) {
        final Button myBtn = btn;
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String btnText = myBtn.getText().toString();

                // Correctness is by text alone. A wrong meaning whose text equals ChineseWord
                // would also count as correct.
                if (btnText.equals(todayClassBean.getChineseWord())) {
                    if (isWordCard) {
                        LogUtils.i("SSS", "学习卡片切换");
                    } else {
                        ((WordActivity) getActivity()).playUIVoice("正确.mp3");
                    }

                } else {
                    if (!isWordCard) {
                        // The wrong-answer sound goes through the activity reference held in
                        // PublicManager, not through getActivity().
                        PublicManager.wordActivity.playUIVoice("错误.mp3");
                    }
                }

            }
        });
    }

    /*
    播放单词声音
     */
    void playWordVoice(String wordVoice) {
        // A new player is made on every call, so rapid taps can play sounds over each other.
        // prepare() is synchronous and blocks the calling thread until the file is ready.
        final MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            String path = dirFileVoicePath + wordVoice;
            LogUtils.i("TFFF", "音乐路径" + path);
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.start();
            // Each player releases itself when playback ends, so no player is kept in a field.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.release();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.release();
        }
    }

    /**
     * Adds nothing beyond super. Players made by playWordVoice are not tracked here and release
     * themselves.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
