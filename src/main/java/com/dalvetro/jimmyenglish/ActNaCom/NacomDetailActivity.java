/*
 * Runs one contest round. Each word in the shared contest list is one level: the word is shown and
 * spoken, and the player picks its picture among four. Pictures are loaded from the course folder
 * named by each word's classDay. The right slot shows one of the word's three images, and the
 * wrong slots show images found through the word's three mistake names. SetViews lays out a level,
 * setPicAndClick binds each slot's image and outcome, and nextSelectPager plays a sound and half a
 * second later advances or ends the round. NowSelect indexes the current level.
 */
package com.dalvetro.jimmyenglish.ActNaCom;

import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalvetro.jimmyenglish.Bean.TodayClassBean;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.utils.ClickUtils;
import com.dalvetro.jimmyenglish.utils.LogUtils;
import com.dalvetro.jimmyenglish.utils.PublicManager;
import com.dalvetro.jimmyenglish.utils.RadomNunManager;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 全国大赛挑战: 题目是 PublicManager.publicNaComClassBeanList 里的单词 (今天抽到的三节课, 已打乱),
 * 每个单词一关, 和今日测试一样看单词选图片. 答错一关挑战失败, 全部答对挑战成功.
 * 结束时打开 NacomFinalActivity, result 为是否成功, step 为通过的关数.
 */
public class NacomDetailActivity extends AppCompatActivity {
    Button btnBack, btnPlay;
    ImageView ivSLC0, ivSLC1, ivSLC2, ivSLC3;
    TextView tvWordName, tvPb;
    ProgressBar pbWord;
    List<TodayClassBean> ncList = new ArrayList<>();
    int NowSelect = 0;
    /**
     * Set after a tap until the next word shows, so one word is answered once.
     */
    boolean isAnswered = false;
    /**
     * Order of the three mistake names for the current level, drawn again for every level.
     */
    int[] MistakePicRandom;
    /**
     * 课程文件夹前缀, 后面接 classDay, 例如 <files>/Class/课程-3/
     */
    String dirFilePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nacom_detail);
        // Example: a word with classDay "3" loads its files from <files>/Class/课程-3/.
        dirFilePath = getFileStreamPath("Class").getPath() + "/课程-";
        // NacomFinalActivity clears the shared list, so the round works on its own copy.
        ncList.addAll(PublicManager.publicNaComClassBeanList);
        LogUtils.i("ADGN", "大赛题目数量" + ncList.size());
        findViews();
        // findViews runs before this check. With an empty list the page closes before SetViews
        // would read index 0.
        if (ncList.size() < 1) {
            Toast.makeText(this, "获取大赛课程出错", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        SetViews();
    }

    private void findViews() {
        btnBack = (Button) findViewById(R.id.ncdetail_btnback);
        btnPlay = (Button) findViewById(R.id.ncdetail_playVoice);
        tvWordName = (TextView) findViewById(R.id.ncdetail_wordname);
        try {
            Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/American Typewriter Bold.ttf");
            tvWordName.setTypeface(typeFace);
        } catch (Exception e) {
        }
        ivSLC0 = (ImageView) findViewById(R.id.ncdetail_pic0);
        ivSLC1 = (ImageView) findViewById(R.id.ncdetail_pic1);
        ivSLC2 = (ImageView) findViewById(R.id.ncdetail_pic2);
        ivSLC3 = (ImageView) findViewById(R.id.ncdetail_pic3);
        pbWord = (ProgressBar) findViewById(R.id.ncdetail_progressBar);
        pbWord.setMax(ncList.size());
        tvPb = (TextView) findViewById(R.id.ncdetail_tv_pb);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublicManager.playUIVoice("点击.wav");
                finish();
            }
        });
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replays the current level's word on demand.
                playWordVoice(ncList.get(NowSelect));
            }
        });
    }

    /**
     * Shows word NowSelect: the right picture and three wrong ones of the same course in random
     * slots, as TodayTestActivity does.
     */
    void SetViews() {
        // Reset for each new level, so exactly one tap per level is accepted.
        isAnswered = false;
        TodayClassBean bean = ncList.get(NowSelect);
        tvWordName.setText(bean.getWord());
        pbWord.setProgress(NowSelect + 1);
        tvPb.setText((NowSelect + 1) + "/" + ncList.size());
        // 0 是正确图片, 1~3 是错误图片
        int[] CNWordRandom = RadomNunManager.randomArray(0, 3, 4);
        // 错误图片的顺序
        MistakePicRandom = RadomNunManager.randomArray(0, 2, 3);
        setPicAndClick(ivSLC0, CNWordRandom[0]);
        setPicAndClick(ivSLC1, CNWordRandom[1]);
        setPicAndClick(ivSLC2, CNWordRandom[2]);
        setPicAndClick(ivSLC3, CNWordRandom[3]);
        // The word is spoken automatically each time a level appears.
        playWordVoice(bean);
    }

    void setPicAndClick(ImageView ivPic, int randomNum) {
        TodayClassBean bean = ncList.get(NowSelect);
        String picName;
        final boolean isRight;
        if (randomNum == 0) {
            // 三张正确图片中随机一张
            switch (RadomNunManager.randomNum(0, 2)) {
                case 0:
                    picName = bean.getImage3();
                    break;
                case 1:
                    picName = bean.getImage2();
                    break;
                default:
                    picName = bean.getImage1();
                    break;
            }
            isRight = true;
        } else {
            String mistakeName;
            // Slot values 1 to 3 map to MistakePicRandom indexes 0 to 2.
            switch (MistakePicRandom[randomNum - 1]) {
                case 0:
                    mistakeName = bean.getMistakeChineseAudioName0();
                    break;
                case 1:
                    mistakeName = bean.getMistakeChineseAudioName1();
                    break;
                default:
                    mistakeName = bean.getMistakeChineseAudioName2();
                    break;
            }
            picName = getShowMistakePic(bean.getClassDay(), mistakeName);
            isRight = false;
        }
        // Example: classDay "3" with picture "5-cat.png" loads <files>/Class/课程-3/5-cat.png.
        Glide.with(this).load(dirFilePath + bean.getClassDay() + "/" + picName)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .bitmapTransform(new RoundedCornersTransformation(this, 30, 0, RoundedCornersTransformation.CornerType.ALL))
                .into(ivPic);
        ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastDoubleClick also drops taps that come too close together.
                if (!isAnswered && !ClickUtils.isFastDoubleClick()) {
                    isAnswered = true;
                    nextSelectPager(isRight);
                }
            }
        });
    }

    /**
     * 找到错误选项对应的图片: 序号相同的同一课程单词的 Image3
     */
    String getShowMistakePic(String classDay, String showWordName) {
        // Takes the text before the first "-". For example, "5-cat.mp3" gives "5", and the word of
        // the same classDay whose Image3 starts with "5-" supplies the picture. Concatenating with
        // "" turns null into "null" instead of throwing. When several words match, the last one
        // wins, and when none matches the name stays "".
        String showWordNum = ("" + showWordName).split("-")[0];
        String showMistaePic = "";
        for (int i = 0; i < ncList.size(); i++) {
            TodayClassBean tcb = ncList.get(i);
            if (("" + classDay).equals(tcb.getClassDay()) && tcb.getImage3().startsWith(showWordNum + "-")) {
                showMistaePic = tcb.getImage3();
            }
        }
        return showMistaePic;
    }

    /**
     * A wrong answer ends the round as lost; the last right answer ends it as won. Otherwise the
     * next word follows after the sound has started.
     */
    private void nextSelectPager(final boolean isExactness) {
        if (isExactness) {
            PublicManager.playUIVoice("正确.mp3");
        } else {
            PublicManager.playUIVoice("错误.mp3");
        }
        LogUtils.i("ADGN", "大赛第" + (NowSelect + 1) + "关" + (isExactness ? "正确" : "错误"));
        // The half-second delay lets the answer sound start before the screen changes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Nothing happens if the user has already left the page during the delay.
                if (isFinishing()) {
                    return;
                }
                if (!isExactness) {
                    // 通过的关数
                    intoFinalActivity(false, NowSelect);
                } else if (NowSelect < ncList.size() - 1) {
                    NowSelect++;
                    SetViews();
                } else {
                    // A win reports every level as passed.
                    intoFinalActivity(true, ncList.size());
                }
            }
        }, 500);
    }

    void intoFinalActivity(boolean result, int passedStep) {
        Intent intent = new Intent(NacomDetailActivity.this, NacomFinalActivity.class);
        intent.putExtra("result", result);
        // step is sent as a string.
        intent.putExtra("step", "" + passedStep);
        startActivity(intent);
        finish();
    }

    void playWordVoice(TodayClassBean bean) {
        // A new player is made for each playback and released when it completes or when loading
        // fails.
        final MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            String path = dirFilePath + bean.getClassDay() + "/voice/" + bean.getEnglishAudioName();
            LogUtils.i("TFFF", "音乐路径" + path);
            mediaPlayer.setDataSource(path);
            // prepare runs synchronously, which is why the voice file is read from a local path.
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.release();
                }
            });
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.release();
        }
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
