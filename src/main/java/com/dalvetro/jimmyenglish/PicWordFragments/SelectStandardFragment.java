/*
 * Runs a picture-choice quiz for one word: it shows the word, plays its English audio, and fills
 * four image slots with one picture of the word and three pictures of other words. onCreateView
 * builds the day's image and voice directories from PublicManager.nowDayClass, then binds the
 * views, then SetViews draws the random layout. SetViews fills MistakePicRandom before
 * setBtnTextAndVoice runs for each slot, because the distractor branches read it. Choosing the
 * right picture plays a success sound through the host WordActivity. Choosing a wrong one plays an
 * error sound and shakes the image. Both sounds are skipped when isWordCard is true.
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
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalvetro.jimmyenglish.ActToday.WordActivity;
import com.dalvetro.jimmyenglish.Bean.PicShowBean;
import com.dalvetro.jimmyenglish.Bean.TodayClassBean;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.utils.LogUtils;
import com.dalvetro.jimmyenglish.utils.PublicManager;
import com.dalvetro.jimmyenglish.utils.RadomNunManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Keeps its state in instance fields plus a few static fields; the statics are shared by every
 * instance in the process.
 */
public class SelectStandardFragment extends Fragment {
    Context context;
    ImageView ivSLC0, ivSLC1, ivSLC2, ivSLC3;
    TextView tvWordName;
    Button btnPlay;
    PublicManager publicManager;
    RadomNunManager radomNunManager;
    TodayClassBean todayClassBean;
    Context fragmentContext;
    /**
     * Order of the three distractor words. Entry k decides which of MistakeChineseAudioName0..2
     * supplies the picture for slot value k+1.
     */
    int[] MistakePicRandom;

    public static List<PicShowBean> showBeanList = new ArrayList<PicShowBean>();
    public static String dirPath = "image";
    public static String dirVoicePath = "voice";
    /**
     * Rewritten on every onCreateView, so all instances load from the directory of whichever view
     * was created last.
     */
    public static String dirFilePath;
    public static String dirFileVoicePath;
    int nowShowWordNum = 0;
    Boolean isWordCard = false;//是不是单词卡
    String myWord = "";
    String myWordVoice = "";

    public SelectStandardFragment() {
    }

    /**
     * Arguments given to these constructors live only in fields; when the platform recreates the
     * fragment through the no-arg constructor, onCreate restores them from the saved Bundle
     * instead.
     */
    public SelectStandardFragment(TodayClassBean todayClassBean) {
        this.todayClassBean = todayClassBean;
    }
    public SelectStandardFragment(Boolean isWordCard,TodayClassBean todayClassBean) {
        this.todayClassBean = todayClassBean;
        this.isWordCard=isWordCard;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        radomNunManager = new RadomNunManager();
        publicManager = new PublicManager();
        // Kept from onCreate and used as the Glide context for every image load in
        // setBtnTextAndVoice.
        fragmentContext = getContext();
        // Only a recreated fragment has a Bundle; on first creation the constructor values stay in
        // place.
        if (savedInstanceState != null) {
            todayClassBean = (TodayClassBean) savedInstanceState.getSerializable("todayClassBean");
            isWordCard = savedInstanceState.getBoolean("isWordCard");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putSerializable requires TodayClassBean to be Serializable, or saving state fails when
        // the fragment is stopped.
        outState.putSerializable("todayClassBean", todayClassBean);
        outState.putBoolean("isWordCard", isWordCard);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_standard, container, false);
        context = getContext();
        // getFileStreamPath("Class") points at a "Class" entry under the app's files directory;
        // with nowDayClass = 3 this gives ".../Class/课程-3/", and image names from the bean are
        // appended directly to it.
        dirFilePath = getContext().getFileStreamPath("Class").getPath() + "/课程-" + PublicManager.nowDayClass + "/";
        dirFileVoicePath = getContext().getFileStreamPath("Class").getPath() + "/课程-" + PublicManager.nowDayClass + "/voice/";
        // findViews must run first, because SetViews dereferences tvWordName and btnPlay right
        // away.
        findViews(view);
        SetViews();
        return view;
    }

    void findViews(View view) {
        tvWordName = (TextView) view.findViewById(R.id.standard_wordname);
        // If the asset font cannot be loaded, the exception is swallowed and the word keeps its
        // default typeface.
        try{Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/American Typewriter Bold.ttf");
            tvWordName.setTypeface(typeFace);}catch (Exception e){}

        ivSLC0 = (ImageView) view.findViewById(R.id.standard_pic0);
        ivSLC1 = (ImageView) view.findViewById(R.id.standard_pic1);
        ivSLC2 = (ImageView) view.findViewById(R.id.standard_pic2);
        ivSLC3 = (ImageView) view.findViewById(R.id.standard_pic3);

        btnPlay = (Button) view.findViewById(R.id.standard_playVoice);
    }

    void SetViews() {
        tvWordName.setText(todayClassBean.getWord());
        // The word's audio plays once as soon as the view is built, and again on each press of
        // btnPlay.
        playWordVoice(todayClassBean.getEnglishAudioName());
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playWordVoice(todayClassBean.getEnglishAudioName());
                Animation animation= AnimationUtils.loadAnimation(getContext(), R.anim.btn_scale_up);
                v.startAnimation(animation);
            }
        });
        // One value per slot; the value in 0..3 selects that slot's picture: 0 is the correct
        // word, 1 to 3 are the three distractors.
        int[] CNWordRandom = new RadomNunManager().randomArray(0, 3, 4);

        LogUtils.i("AAA", "4个图片随机" + CNWordRandom[0] + CNWordRandom[1] + CNWordRandom[2] + CNWordRandom[3]);
        LogUtils.i("ADGN", "获得显示选择随机数" + CNWordRandom[0] + CNWordRandom[1]);
        // Must be assigned before the slot loop below, since setBtnTextAndVoice indexes it for
        // values 1 to 3.
        MistakePicRandom = new RadomNunManager().randomArray(0, 2, 3);
        LogUtils.i("AAA", "333个图片随机" + MistakePicRandom[0] + MistakePicRandom[1] + MistakePicRandom[2]);
        // Slot i receives CNWordRandom[i]. For example, {2,0,3,1} puts the correct picture in
        // ivSLC1 and the second distractor in ivSLC0.
        for (int i = 0; i < CNWordRandom.length; i++) {
            switch (i) {
                case 0:
                    setBtnTextAndVoice(ivSLC0, CNWordRandom[i]);
                    break;//设置随机按钮文字和声音
                case 1:
                    setBtnTextAndVoice(ivSLC1, CNWordRandom[i]);
                    break;//设置随机按钮文字和声音
                case 2:
                    setBtnTextAndVoice(ivSLC2, CNWordRandom[i]);
                    break;//设置随机按钮文字和声音
                case 3:
                    setBtnTextAndVoice(ivSLC3, CNWordRandom[i]);
                    break;//设置随机按钮文字和声音
            }
        }
    }

    /**
     * Loads one picture into ivPic and attaches its click behaviour. Value 0 loads one of the
     * bean's three own images. Values 1 to 3 load the Image3 of the word named by
     * MistakeChineseAudioNameN, where N = MistakePicRandom[value-1].
     */
    void setBtnTextAndVoice(ImageView ivPic, int randomNum) {

        switch (randomNum) {
            case 0://正确图片
                int[] PicRandom = new RadomNunManager().randomArray(0, 2, 1);
                // If the drawn index equals the shared PublicManager.simpleSelcetPicRandomNum, it
                // moves one step modulo 3. For example, a draw of 2 against a shared value of 2
                // becomes 0, which loads Image3. This keeps the picture different from the one
                // that shared index selects; the mapping is 0 to Image3, 1 to Image2, 2 to Image1.
                switch (PicRandom[0] == PublicManager.simpleSelcetPicRandomNum ? (PicRandom[0] + 1) % 3 : PicRandom[0]) {
                    case 0:
                        // Disk caching is off, so each load reads the file again. Every picture
                        // gets 30-pixel rounded corners with no margin.
                        Glide.with(fragmentContext)
                                .load(dirFilePath + todayClassBean.getImage3())
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .bitmapTransform(new RoundedCornersTransformation(context, 30, 0, RoundedCornersTransformation.CornerType.ALL))
                                .into(ivPic);
                        break;
                    case 1:
                        Glide.with(fragmentContext)
                                .load(dirFilePath + todayClassBean.getImage2())
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .bitmapTransform(new RoundedCornersTransformation(context, 30, 0, RoundedCornersTransformation.CornerType.ALL))
                                .into(ivPic);
                        break;
                    case 2:
                        Glide.with(fragmentContext)
                                .load(dirFilePath + todayClassBean.getImage1())
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .bitmapTransform(new RoundedCornersTransformation(context, 30, 0, RoundedCornersTransformation.CornerType.ALL))
                                .into(ivPic);
                        break;
                }
                ivPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Casts getActivity(), so outside word-card mode the host must be a
                        // WordActivity; the wrong-answer handlers use the static
                        // PublicManager.wordActivity instead.
                        if(!isWordCard){((WordActivity)getActivity()).playUIVoice("正确.mp3");}

                    }
                });
                // Only the correct picture gets this press feedback: it shrinks on press and grows
                // on release. Returning false leaves the event unconsumed, so the click listener
                // above still fires.
                ivPic.setOnTouchListener(new View.OnTouchListener() {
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
                break;
            case 1:
                // Cases 1, 2 and 3 differ only in which MistakePicRandom entry they read, and each
                // entry picks one of the three distractor names.
                switch (MistakePicRandom[0]) {//第一张错误图片
                    case 0:
                        Glide.with(fragmentContext)
                                .load(dirFilePath + getShowMistakePic(todayClassBean.getMistakeChineseAudioName0()))
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .bitmapTransform(new RoundedCornersTransformation(context, 30, 0, RoundedCornersTransformation.CornerType.ALL))
                                .into(ivPic);
                        break;
                    case 1:
                        Glide.with(fragmentContext)
                                .load(dirFilePath + getShowMistakePic(todayClassBean.getMistakeChineseAudioName1()))
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .bitmapTransform(new RoundedCornersTransformation(context, 30, 0, RoundedCornersTransformation.CornerType.ALL))
                                .into(ivPic);
                        break;
                    case 2:
                        Glide.with(fragmentContext)
                                .load(dirFilePath + getShowMistakePic(todayClassBean.getMistakeChineseAudioName2()))
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .bitmapTransform(new RoundedCornersTransformation(context, 30, 0, RoundedCornersTransformation.CornerType.ALL))
                                .into(ivPic);
                        break;
                }
                ivPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!isWordCard){
                        PublicManager.wordActivity.playUIVoice("错误.mp3");
                        }
                        // Shakes the tapped image for about half a second; the handler does not
                        // disable the image or record the wrong answer.
                        SelectStandardFragment.this.startShakeByViewAnim(v, 10.0f, 500);
                        // The log rebuilds all three distractor names on each tap, and each
                        // rebuild rescans the shared class list.
                        LogUtils.i("AAA", "Select里的case.." + getShowMistakePic(todayClassBean.getMistakeChineseAudioName0()) + getShowMistakePic(todayClassBean.getMistakeChineseAudioName1()) + getShowMistakePic(todayClassBean.getMistakeChineseAudioName2()) + "其中的::" + MistakePicRandom[0]);

                    }
                });
                break;
            case 2:
                switch (MistakePicRandom[1]) {//第二张错误图片
                    case 0:
                        Glide.with(fragmentContext)
                                .load(dirFilePath + getShowMistakePic(todayClassBean.getMistakeChineseAudioName0()))
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .bitmapTransform(new RoundedCornersTransformation(context, 30, 0, RoundedCornersTransformation.CornerType.ALL))
                                .into(ivPic);
                        break;
                    case 1:
                        Glide.with(fragmentContext)
                                .load(dirFilePath + getShowMistakePic(todayClassBean.getMistakeChineseAudioName1()))
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .bitmapTransform(new RoundedCornersTransformation(context, 30, 0, RoundedCornersTransformation.CornerType.ALL))
                                .into(ivPic);
                        break;
                    case 2:
                        Glide.with(fragmentContext)
                                .load(dirFilePath + getShowMistakePic(todayClassBean.getMistakeChineseAudioName2()))
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .bitmapTransform(new RoundedCornersTransformation(context, 30, 0, RoundedCornersTransformation.CornerType.ALL))
                                .into(ivPic);
                        break;
                }
                ivPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!isWordCard){
                        PublicManager.wordActivity.playUIVoice("错误.mp3");}
                        SelectStandardFragment.this.startShakeByViewAnim(v, 10.0f, 500);
                        LogUtils.i("AAA", "Select里的case.." + getShowMistakePic(todayClassBean.getMistakeChineseAudioName0()) + getShowMistakePic(todayClassBean.getMistakeChineseAudioName1()) + getShowMistakePic(todayClassBean.getMistakeChineseAudioName2()) + "其中的::" + MistakePicRandom[1]);
                    }
                });
                break;
            case 3:
                switch (MistakePicRandom[2]) {//第三张错误图片
                    case 0:
                        Glide.with(fragmentContext)
                                .load(dirFilePath + getShowMistakePic(todayClassBean.getMistakeChineseAudioName0()))
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .bitmapTransform(new RoundedCornersTransformation(context, 30, 0, RoundedCornersTransformation.CornerType.ALL))
                                .into(ivPic);
                        break;
                    case 1:
                        Glide.with(fragmentContext)
                                .load(dirFilePath + getShowMistakePic(todayClassBean.getMistakeChineseAudioName1()))
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .bitmapTransform(new RoundedCornersTransformation(context, 30, 0, RoundedCornersTransformation.CornerType.ALL))
                                .into(ivPic);
                        break;
                    case 2:
                        Glide.with(fragmentContext)
                                .load(dirFilePath + getShowMistakePic(todayClassBean.getMistakeChineseAudioName2()))
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .bitmapTransform(new RoundedCornersTransformation(context, 30, 0, RoundedCornersTransformation.CornerType.ALL))
                                .into(ivPic);
                        break;
                }
                ivPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!isWordCard){
                        PublicManager.wordActivity.playUIVoice("错误.mp3");}
                        SelectStandardFragment.this.startShakeByViewAnim(v, 10.0f, 500);
                        LogUtils.i("AAA", "Select里的case.." + getShowMistakePic(todayClassBean.getMistakeChineseAudioName0()) + getShowMistakePic(todayClassBean.getMistakeChineseAudioName1()) + getShowMistakePic(todayClassBean.getMistakeChineseAudioName2()) + "其中的::" + MistakePicRandom[2]);
                    }
                });
                break;
        }
    }

    //取名字中“-”之前的序号
    String getWordNum(String picName) {
        LogUtils.i("TSS", "Select获取到单词" + picName);
        // Returns the text before the first "-", so "12-apple.png" yields "12". A name without "-"
        // is returned whole, and a null name throws before the split.
        String wordNum = new String(picName).split("-")[0];
        LogUtils.i("TSS", "Select获取到序号" + wordNum);
        return wordNum;
    }

    //根据数字序号找到Image3名字
    String getShowMistakePic(String showWordName) {
        // Reduces the distractor name to its number prefix, then looks for the class entry whose
        // Image3 shares that prefix.
        String showWordNum = getWordNum(showWordName);
        String showMistaePic = "";
        for (int i = 0; i < PublicManager.publicTodayClassBeanList.size(); i++) {
            // The trailing "-" in the prefix keeps "7" from matching "17-…". Matching continues to
            // the end of the list, so the last match wins.
            if (PublicManager.publicTodayClassBeanList.get(i).getImage3().startsWith(showWordNum + "-")) {
                showMistaePic = PublicManager.publicTodayClassBeanList.get(i).getImage3();
            }
        }
        // Returns "" when no entry matches; the caller then hands Glide the bare directory path.
        return showMistaePic;
    }

    /**
     * Plays a voice file from the day's voice directory. Each call creates its own MediaPlayer, so
     * repeated taps can play overlapping copies.
     */
    void playWordVoice(String wordVoice) {
        //单词语音
        final MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            String path = dirFileVoicePath + wordVoice;
            LogUtils.i("TFFF", "音乐路径" + path);
            mediaPlayer.reset();//重置为初始状态
            mediaPlayer.setDataSource(path);
            // prepare() is synchronous, so the file is read on the calling UI thread before
            // playback starts.
            mediaPlayer.prepare();
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Each player releases itself when playback ends.
                    mediaPlayer.release();
                }
            });
        } catch (IOException e) {
            // If the file is missing or unreadable, the player is released at once; the exception
            // is only printed, so no sound plays and the screen carries on.
            mediaPlayer.release();
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Walks the view tree depth-first. It detaches background drawable callbacks, then empties
     * each ViewGroup after its children are processed.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        // AdapterView is skipped because its removeAllViews throws UnsupportedOperationException;
        // its children are left untouched.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    /**
     * @param view
     * @param shakeDegrees 抖动角度
     * @param duration     抖动所需时间
     */
    private void startShakeByViewAnim(View view, float shakeDegrees, long duration) {
        // A null view simply produces no animation.
        if (null == view) {
            return;
        }
        // Rotates about the view's centre, from -shakeDegrees to +shakeDegrees.
        Animation rotateAnim = new RotateAnimation(-shakeDegrees, shakeDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // With the 500 ms used by the click handlers, each sweep lasts 50 ms. Ten reversing
        // repeats make 11 sweeps, about 550 ms in all.
        rotateAnim.setDuration(duration / 10);
        rotateAnim.setRepeatMode(Animation.REVERSE);
        rotateAnim.setRepeatCount(10);
        // Passing false lets the rotation keep its own interpolator instead of one shared by the
        // set.
        AnimationSet smallAnimationSet = new AnimationSet(false);
        smallAnimationSet.addAnimation(rotateAnim);
        view.startAnimation(smallAnimationSet);
    }
}
