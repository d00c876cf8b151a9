/*
 * Runs a two-picture quiz for one word: the word from todayClassBean is shown and spoken, one
 * image holds that word's own picture and the other a picture reached through one of the bean's
 * mistake entries, and tapping either gives sound and animation feedback. onCreateView builds the
 * class folder paths first, then binds the views, then SetViews fills both images, then the word
 * audio plays, so the paths exist before any image or sound is loaded. SetViews gets the order of
 * roles from RadomNunManager, and setBtnTextAndVoice turns role 0 into the correct picture and
 * role 1 into a wrong one resolved by getShowMistakePic against PublicManager's shared bean list.
 * The bean and the isWordCard flag survive recreation through the saved-instance Bundle.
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
import android.view.animation.ScaleAnimation;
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
import com.dalvetro.jimmyenglish.utils.ClickUtils;
import com.dalvetro.jimmyenglish.utils.LogUtils;
import com.dalvetro.jimmyenglish.utils.PublicManager;
import com.dalvetro.jimmyenglish.utils.RadomNunManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class SelectSimpleFragment extends Fragment {

    Context context;

    //页面控件
    TextView tvWordName;
    ImageView ivSLC0, ivSLC1;
    Button btnPlay;

    //数据来源
    //声明一个类来封装图片与图片序号所对应的单词名（图片名）
    public List<PicShowBean> showBeanList = new ArrayList<>();

    RadomNunManager radomNunManager;
    PublicManager publicManager;
    int nowShowWordNum = 0;
    /**
     * When true, taps on either picture play no right or wrong sound, while the wrong picture
     * still shakes.
     */
    Boolean isWordCard = false;
    String myWord = "";
    /**
     * Set in onCreateView to the Class folder's 课程-<nowDayClass> subfolder with a trailing slash,
     * so image names can be appended directly.
     */
    public String dirFilePath;
    public String dirFileVoicePath;
    String myWordVoice = "";

    /**
     * Captured in onCreate and used for every Glide load and corner transformation, while context
     * is set in onCreateView and used by the touch animation.
     */
    Context fragmentContext;

    /**
     * Used when the framework recreates the fragment; todayClassBean and isWordCard then come only
     * from the Bundle read in onCreate.
     */
    public SelectSimpleFragment() {
    }

    TodayClassBean todayClassBean;

    public SelectSimpleFragment(TodayClassBean todayClassBean) {
        this.todayClassBean = todayClassBean;
    }

    /**
     * Passing true for isWordCard turns off the right and wrong sounds in the picture click
     * handlers.
     */
    public SelectSimpleFragment(Boolean isWordCard, TodayClassBean todayClassBean) {
        this.todayClassBean = todayClassBean;
        this.isWordCard = isWordCard;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        radomNunManager = new RadomNunManager();
        publicManager = new PublicManager();
        fragmentContext = getContext();
        // After recreation these fields hold their defaults, so they are read back from what
        // onSaveInstanceState stored under the same keys.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_select_simple, container, false);
        context = getContext();
        // Both paths are built before SetViews and playWordVoice run, since those calls append
        // file names to them.
        dirFilePath = getContext().getFileStreamPath("Class").getPath() + "/课程-" + PublicManager.nowDayClass + "/";
        dirFileVoicePath = getContext().getFileStreamPath("Class").getPath() + "/课程-" + PublicManager.nowDayClass + "/voice/";

        findViews(view);

        SetViews();

        // Plays the word audio once when the view is created; the play button replays it.
        playWordVoice(todayClassBean.getEnglishAudioName());
        return view;

    }


    //获取页面控件
    void findViews(View view) {
        tvWordName = view.findViewById(R.id.simple_wordname);
        // If the font asset cannot be loaded the exception is swallowed and the TextView keeps its
        // default typeface.
        try {
            //设置单词字体
            Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/American Typewriter Bold.ttf");
            tvWordName.setTypeface(typeFace);
        } catch (Exception e) {
        }

        ivSLC0 = view.findViewById(R.id.simple_pic0);
        ivSLC1 = view.findViewById(R.id.simple_pic1);
        btnPlay = view.findViewById(R.id.simple_play);

    }


    //给控件设置文本与所对应的声音
    void SetViews() {
        tvWordName.setText(todayClassBean.getWord());
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playWordVoice(todayClassBean.getEnglishAudioName());
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.btn_scale_up);
                v.startAnimation(animation);
                PublicManager.playUIVoice("点击.wav");
            }
        });
        //确定两张图片的随机位置
        int[] CNWordRandom = new RadomNunManager().randomArray(0, 1, 2);
        LogUtils.i("ADGN", "获得显示选择随机数" + CNWordRandom[0] + CNWordRandom[1]);

        //给两张图片设置图片与点击效果
        for (int i = 0; i < CNWordRandom.length; i++) {
            // Position i picks the view (0 is ivSLC0, 1 is ivSLC1) and the value stored there
            // picks its role, so an array of {1, 0} puts the wrong picture on the left and the
            // correct one on the right; indexes past 1 match no case.
            switch (i) {
                case 0:
                    setBtnTextAndVoice(ivSLC0, CNWordRandom[i]);
                    break;
                case 1:
                    setBtnTextAndVoice(ivSLC1, CNWordRandom[i]);
                    break;
            }
        }

    }

    /**
     * Loads a picture into ivPic and attaches its feedback according to randomNum: 0 gives the
     * correct picture with the correct sound, 1 gives a wrong picture with the error sound and a
     * shake, and any other value leaves the view untouched.
     */
    void setBtnTextAndVoice(ImageView ivPic, int randomNum) {
        switch (randomNum) {
            case 0:
                int[] PicRandom = new RadomNunManager().randomArray(0, 2, 1);
                // The chosen index is written to a static field of PublicManager, replacing
                // whatever value it held before.
                PublicManager.simpleSelcetPicRandomNum = PicRandom[0];
                // 0 loads image3, 1 loads image2 and 2 loads image1; every load skips Glide's disk
                // cache and rounds all corners with radius 30 and no margin.
                switch (PicRandom[0]) {
                    case 0:
                        Glide.with(fragmentContext).load(dirFilePath + todayClassBean.getImage3())
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .bitmapTransform(new RoundedCornersTransformation(fragmentContext, 30, 0, RoundedCornersTransformation.CornerType.ALL))
                                .into(ivPic);
                        break;
                    case 1:
                        Glide.with(fragmentContext).load(dirFilePath + todayClassBean.getImage2())
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .bitmapTransform(new RoundedCornersTransformation(fragmentContext, 30, 0, RoundedCornersTransformation.CornerType.ALL))
                                .into(ivPic);
                        break;
                    case 2:
                        Glide.with(fragmentContext).load(dirFilePath + todayClassBean.getImage1())
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .bitmapTransform(new RoundedCornersTransformation(fragmentContext, 30, 0, RoundedCornersTransformation.CornerType.ALL))
                                .into(ivPic);
                        break;
                }
                ivPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps that ClickUtils reports as a fast double click are ignored.
                        if (!ClickUtils.isFastDoubleClick()) {

                            // Here the host activity must be a WordActivity, or the cast fails
                            // when the sound is requested.
                            if (!isWordCard) {
                                ((WordActivity) getActivity()).playUIVoice("正确.mp3");
                            }


                        }
                    }
                });
                ivPic.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            Animation animation = AnimationUtils.loadAnimation(context, R.anim.btn_scale_up);
                            v.startAnimation(animation);
                        }
                        // Returning false leaves the event unconsumed, so the click listener above
                        // still receives the tap after the scale animation starts.
                        return false;
                    }
                });
                break;

            case 1:
                int[] MistakePicRandom = new RadomNunManager().randomArray(0, 2, 1);
                // Picks one of the bean's three mistake entries; only its number prefix matters,
                // since getShowMistakePic uses it to find that word's image3 in the shared list.
                switch (MistakePicRandom[0]) {
                    case 0:
                        Glide.with(fragmentContext).load(dirFilePath + getShowMistakePic(todayClassBean.getMistakeChineseAudioName0()))
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .bitmapTransform(new RoundedCornersTransformation(fragmentContext, 30, 0, RoundedCornersTransformation.CornerType.ALL))
                                .into(ivPic);
                        break;
                    case 1:
                        Glide.with(fragmentContext).load(dirFilePath + getShowMistakePic(todayClassBean.getMistakeChineseAudioName1()))
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .bitmapTransform(new RoundedCornersTransformation(fragmentContext, 30, 0, RoundedCornersTransformation.CornerType.ALL))
                                .into(ivPic);
                        break;
                    case 2:
                        Glide.with(fragmentContext).load(dirFilePath + getShowMistakePic(todayClassBean.getMistakeChineseAudioName2()))
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .bitmapTransform(new RoundedCornersTransformation(fragmentContext, 30, 0, RoundedCornersTransformation.CornerType.ALL))
                                .into(ivPic);
                        break;
                }
                ivPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ClickUtils.isFastDoubleClick()) {
                            if (!isWordCard) {
                                // Unlike the correct branch, the error sound goes through the
                                // static WordActivity reference held by PublicManager rather than
                                // getActivity.
                                PublicManager.wordActivity.playUIVoice("错误.mp3");
                            }

                            //选错时抖动图片，参数分别是抖动角度与抖动时间
                            startShakeByViewAnim(v, 10f, 500);
                        }
                    }
                });
                break;

        }
    }

    /**
     * Creates a new MediaPlayer on each call, so repeated taps each get their own player; the
     * player releases itself in the completion listener, or at once if setting the path or
     * preparing throws an IOException.
     */
    void playWordVoice(String wordVoice) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            String path = dirFileVoicePath + wordVoice;
            LogUtils.i("TFFF", "音乐路径" + path);
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            // prepare is synchronous, so the file is read on the calling thread before playback
            // starts.
            mediaPlayer.prepare();
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The captured local mediaPlayer is the same object passed in as mp.
                    mediaPlayer.release();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.release();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Walks the view tree depth-first, clearing each background drawable's callback and then
     * emptying every ViewGroup; AdapterView is skipped because it rejects removeAllViews with an
     * UnsupportedOperationException.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }


    /**
     * 获取单词序号的方法，按“-”切分图片名，取第一段
     */
    String getWordNum(String picName) {
        // For example "12-apple.png" gives "12"; a name containing no "-" is returned whole.
        LogUtils.i("SSS", "Select获取到单词" + picName);
        String wordNum = new String(picName).split("-")[0];
        LogUtils.i("SSS", "Select获取到序号" + wordNum);
        return wordNum;
    }

    /**
     * Returns the image3 name of the bean in PublicManager.publicTodayClassBeanList whose image3
     * begins with the entry's number and a "-"; with several matches the last one in the list
     * wins, and with none the empty starting value is returned.
     */
    String getShowMistakePic(String showWordName) {
        String showWordNum = getWordNum(showWordName);
        String showMistaePic = "";
        for (int i = 0; i < PublicManager.publicTodayClassBeanList.size(); i++) {
            // Appending "-" keeps number 1 from matching a name such as "12-dog.png".
            if (PublicManager.publicTodayClassBeanList.get(i).getImage3().startsWith(showWordNum + "-")) {
                showMistaePic = PublicManager.publicTodayClassBeanList.get(i).getImage3();
            }
        }
        return showMistaePic;
    }


    /**
     * 缩放加抖动的复合动画
     *
     * @param view
     * @param fromScale 最小缩放到多少
     * @param toScale   最大缩放
     * @param degrees   抖动角度
     * @param duration  缩放时间，每次抖动为其十分之一
     */
    private void startShakeByViewAnim(View view, float fromScale, float toScale,
                                      float degrees, long duration) {

        // This ScaleAnimation has no pivot, so it scales from the view's top-left corner, while
        // the rotation pivots on the view's center.
        if (view != null) {
            //缩放动画
            Animation scle = new ScaleAnimation(fromScale, toScale, fromScale, toScale);

            //以自身中心为轴的旋转（抖动）动画
            Animation trans = new RotateAnimation(-degrees, degrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

            //持续时间
            scle.setDuration(duration);
            // Each swing takes a tenth of the scale time: a duration of 500 ms gives 50 ms swings.
            trans.setDuration(duration / 10);

            // 设置动画播放将此属性设置为Animation.REVERSE会导致动画向相反的方向播放
            trans.setRepeatMode(Animation.REVERSE);
            //需要指定重复此动画的次数。如果重复次数为3，则动画将运行4次
            trans.setRepeatCount(10);

            //在AnimationSet容器中添加缩放/旋转动画
            AnimationSet smallAnimationSet = new AnimationSet(false);
            // AnimationSet(false) lets each child keep its own interpolator, so the single long
            // scale and the repeating rotation run side by side.
            smallAnimationSet.addAnimation(scle);
            smallAnimationSet.addAnimation(trans);
            view.startAnimation(smallAnimationSet);

        }

    }

    /**
     * Rotation only: for the call in the wrong-picture handler (10 degrees, 500 ms) each swing
     * takes 50 ms, and with REVERSE and repeat count 10 it plays 11 times, about 550 ms in total,
     * swinging between -10 and +10 degrees.
     */
    private void startShakeByViewAnim(View view, float degrees, long duration1) {
        if (view != null) {

            //以自身中心为轴的旋转（抖动）动画
            Animation trans = new RotateAnimation(-degrees, degrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

            //每次抖动为总时间的十分之一
            trans.setDuration(duration1 / 10);

            // 设置动画播放将此属性设置为Animation.REVERSE会导致动画向相反的方向播放
            trans.setRepeatMode(Animation.REVERSE);
            //需要指定重复此动画的次数。如果重复次数为3，则动画将运行4次
            trans.setRepeatCount(10);

            //在AnimationSet容器中添加旋转动画
            AnimationSet smallAnimationSet = new AnimationSet(false);
            smallAnimationSet.addAnimation(trans);
            view.startAnimation(smallAnimationSet);

        }

    }

    /**
     * Scale only, over the full duration with no rotation; since fillAfter is left unset, the view
     * returns to its normal size when the animation ends.
     */
    private void startShakeByViewAnim(View view, float formScale, float toScale, long duration) {
        if (view != null) {

            //缩放动画
            Animation scle = new ScaleAnimation(formScale, toScale, formScale, toScale);

            //持续时间
            scle.setDuration(duration);

            //在AnimationSet容器中添加缩放动画
            AnimationSet smallAnimationSet = new AnimationSet(false);
            smallAnimationSet.addAnimation(scle);
            view.startAnimation(smallAnimationSet);

        }

    }

}
