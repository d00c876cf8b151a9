/*
 * Shows one lesson word with its three pictures, which the learner steps through one tap at a
 * time. Image names, the audio name and the word text come from a TodayClassBean, and the files
 * are loaded from the lesson folder in app storage. onCreateView builds the folder paths and then
 * calls findViews, which wires the buttons and draws the first picture. Each start tap advances
 * nowWordShowNum, loads the next large picture with Glide, plays the word audio, slides a marker
 * and reveals one more thumbnail. After the third picture, a tap resets the step and asks
 * WordActivity for the next page unless the fragment is a word card.
 */
package com.dalvetro.jimmyenglish.PicWordFragments;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalvetro.jimmyenglish.ActToday.WordActivity;
import com.dalvetro.jimmyenglish.Bean.PicAnswerBean;
import com.dalvetro.jimmyenglish.Bean.PicShowBean;
import com.dalvetro.jimmyenglish.Bean.TodayClassBean;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.utils.AssetsFileManager;
import com.dalvetro.jimmyenglish.utils.ClickUtils;
import com.dalvetro.jimmyenglish.utils.PublicManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class WordFragment extends Fragment {
    private Context context;

    //声明变量，关于图片显示部分
    ImageView ivBigShow;
    ImageView ivShow0, ivShow1, ivShow2;
    ImageView ivf0, ivf1, ivf2, ivf3;
    Button btnStart,btnWordVoice;
    TextView tvWordName;

    //声明变量，关于刷选部分
    List<PicShowBean> showWordList = new ArrayList<>();
    public static int SetShowNum = 5;
    /**
     * Counts finished passes through the three pictures. The start button only ever increments it,
     * on the tap after step 2.
     */
    int nowWordListShowNum = 0;//所在页数
    /**
     * Step from 0 to 2 for the picture in the large view. The mapping runs backwards: 0 loads
     * image3, 1 loads image2 and 2 loads image1.
     */
    int nowWordShowNum = 0;//在同时出现的种类，单个图片显示部分
    /**
     * Highest step reached so far. It decides how many thumbnails are visible and which thumbnail
     * loads next. It never decreases, so tapping an earlier thumbnail keeps the later ones shown.
     */
    int maxWordShowNum = 0;//在同时出现的种类，图片列表显示部分
    AssetsFileManager assetsFileManager;
    Bitmap bitmap = null;
    /**
     * When true, finishing the third picture keeps this fragment on screen instead of calling
     * nextViewPager on the host activity.
     */
    Boolean isWordCard=false;

    String[] photos;
    TextView tvTest;
    String showWordName;
    String showWordVoice;

    Button btnTest;

    View thisView;
    public String dirFilePath;//用于存图片的路径
    public String dirFileVoicePath;//用于存音频的路径
    private Context Pcontext;
    private PicShowBean picShowBean;
    private PicAnswerBean picAnswerBean;
    private TodayClassBean todayClassBean;

    /**
     * The framework uses this no-argument form when it re-creates the fragment, and todayClassBean
     * is then filled from the bundle in onCreate.
     */
    public WordFragment() {
    }

    public WordFragment(Context context, PicShowBean picShowBean) {
        Pcontext = context;
        this.picShowBean = picShowBean;
    }

    public WordFragment(PicShowBean picShowBean) {
        this.picShowBean = picShowBean;
    }
    /**
     * findViews reads todayClassBean, so only this constructor and the next one, or a restore
     * after a rotation, leave the fragment able to build its view.
     */
    public WordFragment(TodayClassBean todayClassBean) {
        this.todayClassBean = todayClassBean;
    }
    public WordFragment(Boolean isWordCard,TodayClassBean todayClassBean) {
        this.todayClassBean = todayClassBean;
        this.isWordCard=isWordCard;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The keys match onSaveInstanceState. This runs before onCreateView, so findViews sees
            // the restored bean rather than null.
            todayClassBean = (TodayClassBean) savedInstanceState.getSerializable("todayClassBean");
            isWordCard = savedInstanceState.getBoolean("isWordCard");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putSerializable stores the whole bean in the bundle, which requires TodayClassBean to be
        // Serializable.
        outState.putSerializable("todayClassBean", todayClassBean);
        outState.putBoolean("isWordCard", isWordCard);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_word, container, false);
        context = getContext();
        // The image name is appended straight after this path, so it must end with a slash. For
        // example, if PublicManager.nowDayClass is 3, this gives the app files folder plus
        // "/Class/课程-3/".
        dirFilePath = getContext().getFileStreamPath("Class").getPath() + "/课程-" + PublicManager.nowDayClass + "/";
        dirFileVoicePath = getContext().getFileStreamPath("Class").getPath() + "/课程-" + PublicManager.nowDayClass + "/voice/";

        // Must run after both paths are set, because findViews calls showWordPic, which loads from
        // dirFilePath and plays audio from dirFileVoicePath.
        findViews(view);
        return view;
    }

    //去从父布局中找到对应的控件及逻辑
    void findViews(View view) {
        btnStart = (Button) view.findViewById(R.id.word_btn_start);
        btnWordVoice = (Button)view.findViewById(R.id.btn_wordvoice);
        ivBigShow = (ImageView) view.findViewById(R.id.word_show);

        ivf0 = (ImageView) view.findViewById(R.id.word_fin0);
        ivf1 = (ImageView) view.findViewById(R.id.word_fin1);
        ivf2 = (ImageView) view.findViewById(R.id.word_fin2);
        ivf3 = (ImageView) view.findViewById(R.id.word_fin3);

        ivShow0 = (ImageView) view.findViewById(R.id.word_iv_show0);
        ivShow1 = (ImageView) view.findViewById(R.id.word_iv_show1);
        ivShow2 = (ImageView) view.findViewById(R.id.word_iv_show2);

        tvWordName = (TextView) view.findViewById(R.id.tv_wordname);


        //字体
        try{
            // If the font asset is missing or unreadable, the exception is swallowed and the text
            // view keeps its default typeface.
            Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(),"fonts/American Typewriter Bold.ttf");

            tvWordName.setTypeface(typeFace);
        }catch (Exception e){

        }

        //设置单词音频
        showWordVoice = todayClassBean.getEnglishAudioName();


        //单个图片点击事件
        ivShow0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isFastDoubleClick()) {
                    // Skips the reload when this thumbnail is already the current picture.
                    // Choosing an earlier thumbnail moves nowWordShowNum back but leaves
                    // maxWordShowNum alone, so the next start tap continues from the chosen step.
                    if (nowWordShowNum != 0) {
                        nowWordShowNum = 0;
                        showWordPic();
                    }
                }
            }
        });
        ivShow1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isFastDoubleClick()) {
                    if (nowWordShowNum != 1) {
                        nowWordShowNum = 1;
                        showWordPic();
                    }

                }
            }
        });
        ivShow2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isFastDoubleClick()) {
                    if (nowWordShowNum != 2) {
                        nowWordShowNum = 2;
                        showWordPic();
                    }

                }
            }
        });

        //刷选图片点击进度条
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isFastDoubleClick()) {
                    Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.btn_scale_up);
                    v.startAnimation(animation);
                    PublicManager.playUIVoice("点击.wav");

                    // Trace from a fresh view: the first tap gives step 1 and max 1, and the
                    // second gives step 2 and max 2. The third tap lands here, bumps the pass
                    // count, resets the step to 0 and moves the pager. Nothing is redrawn on this
                    // branch, so a word card keeps showing the last picture until a thumbnail is
                    // tapped.
                    if (nowWordShowNum >= 2) {
                        nowWordListShowNum++;//在选择第三张之后这个自动会加一
                        nowWordShowNum = 0;
                        if(isWordCard==false) {
                            //刷选完毕之后跳转到下一页
                            ((WordActivity) getActivity()).nextViewPager();
                        }

                    } else {
                        nowWordShowNum++;
                        // Keeps maxWordShowNum at the highest step reached. Going back to step 0
                        // and tapping start gives step 1, while max stays 2.
                        if (nowWordShowNum >= maxWordShowNum) {
                            maxWordShowNum = nowWordShowNum;
                        }
                        showWordPic();
                        // Loads the thumbnail for max, not for the current step. With max already
                        // at 2, this reloads the third thumbnail again.
                        showWordListPic(maxWordShowNum);

                        //图片
                        showPicHide(maxWordShowNum);
                    }
                }
            }
        });

        //设置点击后用于播放单词发音
        btnWordVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.btn_scale_up);
                v.startAnimation(animation);
                playWordVoice(showWordVoice);
            }
        });
        // First draw: step 0 shows image3 large, plays the word audio and loads only the first
        // thumbnail. The visibility of the other two stays as the layout sets it until start is
        // tapped.
        showWordPic();

        showWordListPic(0);

        tvWordName.setText(todayClassBean.getWord());
    }


    //去传进来的图片名字中截取出来单词名字部分
    String getWordName(String picName) {
        //举例picName格式  abandon-M.jpeg
        String wordName = new String(picName).split("-")[1].replace(".jpeg", "")
                .replace("1","")
                .replace("2","");
        // Keeps only the text after the first dash, then strips ".jpeg" and every "1" and "2". For
        // example, "cat-dog2.jpeg" gives "dog2.jpeg", then "dog". A name with no dash fails on
        // index 1 with ArrayIndexOutOfBoundsException.
        return wordName;
    }

    //单个图片显示
    void showWordPic() {
        // A single scale animation is loaded per call and used only by the thumbnail of the chosen
        // case.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.btn_scale_up);
        // A step outside 0 to 2 matches no case, so the large picture and marker stay put, but the
        // audio below still plays.
        switch (nowWordShowNum) {
            case 0:
                Glide.with(context).load(dirFilePath + todayClassBean.getImage3())
                        .crossFade()
                        .bitmapTransform(new RoundedCornersTransformation(context, 30, 0, RoundedCornersTransformation.CornerType.ALL))
                        .into(ivBigShow);

                ivShow0.startAnimation(animation);
                // The marker ivf0 moves from wherever it currently sits to the position of ivf1.
                // Each step therefore starts where the previous animation left it, not from the
                // layout position.
                ObjectAnimator y = ObjectAnimator.ofFloat(ivf0, "y", ivf0.getY(), ivf1.getY());
                ObjectAnimator x = ObjectAnimator.ofFloat(ivf0, "x", ivf0.getX(), ivf1.getX());
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(x, y);
                // The x and y animators run together over 500 ms, so the marker travels in a
                // straight line.
                animatorSet.setDuration(500);
                animatorSet.start();
                break;
            case 1:
                Glide.with(context).load(dirFilePath + todayClassBean.getImage2())
                        .crossFade()
                        .bitmapTransform(new RoundedCornersTransformation(context, 30, 0, RoundedCornersTransformation.CornerType.ALL))
                        .into(ivBigShow);
                ivShow1.startAnimation(animation);
                ObjectAnimator y1 = ObjectAnimator.ofFloat(ivf0, "y", ivf0.getY(), ivf2.getY());
                ObjectAnimator x1 = ObjectAnimator.ofFloat(ivf0, "x", ivf0.getX(), ivf2.getX());
                AnimatorSet animatorSet1 = new AnimatorSet();
                animatorSet1.playTogether(x1, y1);
                animatorSet1.setDuration(500);
                animatorSet1.start();
                break;
            case 2:
                Glide.with(context).load(dirFilePath + todayClassBean.getImage1())
                        .crossFade()
                        .bitmapTransform(new RoundedCornersTransformation(context, 30, 0, RoundedCornersTransformation.CornerType.ALL))
                        .into(ivBigShow);
                ivShow2.startAnimation(animation);
                ObjectAnimator y2 = ObjectAnimator.ofFloat(ivf0, "y", ivf0.getY(), ivf3.getY());
                ObjectAnimator x2 = ObjectAnimator.ofFloat(ivf0, "x", ivf0.getX(), ivf3.getX());
                AnimatorSet animatorSet2 = new AnimatorSet();
                animatorSet2.playTogether(x2, y2);
                animatorSet2.setDuration(500);
                animatorSet2.start();
                break;
        }
        //播放单个单词读音
        playWordVoice(showWordVoice);
    }

    //列表图片隐藏显示
    void showPicHide(int maxWordShowNum) {
        // The default branch covers 0 and any other value, showing only the first thumbnail. Steps
        // 1 and 2 reveal one and two more.
        switch (maxWordShowNum) {
            default:
                ivShow0.setVisibility(View.VISIBLE);
                ivShow1.setVisibility(View.INVISIBLE);
                ivShow2.setVisibility(View.INVISIBLE);
                break;
            case 1:
                ivShow0.setVisibility(View.VISIBLE);
                ivShow1.setVisibility(View.VISIBLE);
                ivShow2.setVisibility(View.INVISIBLE);
                break;
            case 2:
                ivShow0.setVisibility(View.VISIBLE);
                ivShow1.setVisibility(View.VISIBLE);
                ivShow2.setVisibility(View.VISIBLE);
                break;
        }
    }

    //刷选图片全部重新加载
    void showWordListPic() {
        // Reloads all three thumbnails in one go with the same backwards image mapping. There is
        // no crossFade, so they appear without a transition.
        tvWordName.setText(todayClassBean.getWord());

        Glide.with(context).load(dirFilePath + todayClassBean.getImage3())
                .bitmapTransform(new RoundedCornersTransformation(context, 30, 0, RoundedCornersTransformation.CornerType.ALL))
                .into(ivShow0);
        Glide.with(context).load(dirFilePath + todayClassBean.getImage2())
                .bitmapTransform(new RoundedCornersTransformation(context, 30, 0, RoundedCornersTransformation.CornerType.ALL))
                .into(ivShow1);
        Glide.with(context).load(dirFilePath + todayClassBean.getImage1())
                .bitmapTransform(new RoundedCornersTransformation(context, 30, 0, RoundedCornersTransformation.CornerType.ALL))
                .into(ivShow2);

    }

    //按进度加载刷选图片
    void showWordListPic(int Max) {
        tvWordName.setText(todayClassBean.getWord());
        // Each step from 0 to 2 loads only the thumbnail it reveals. Any other value falls to
        // default and loads all three.
        switch (Max) {
            case 0:
                Glide.with(context).load(dirFilePath + todayClassBean.getImage3())
                        .bitmapTransform(new RoundedCornersTransformation(context, 30, 0, RoundedCornersTransformation.CornerType.ALL))
                        .into(ivShow0);

                break;
            case 1:
                Glide.with(context).load(dirFilePath + todayClassBean.getImage2())
                        .bitmapTransform(new RoundedCornersTransformation(context, 30, 0, RoundedCornersTransformation.CornerType.ALL))
                        .into(ivShow1);

                break;
            case 2:
                Glide.with(context).load(dirFilePath + todayClassBean.getImage1())
                        .bitmapTransform(new RoundedCornersTransformation(context, 30, 0, RoundedCornersTransformation.CornerType.ALL))
                        .into(ivShow2);
                break;
            default:
                Glide.with(context).load(dirFilePath + todayClassBean.getImage3())
                        .bitmapTransform(new RoundedCornersTransformation(context, 30, 0, RoundedCornersTransformation.CornerType.ALL))
                        .into(ivShow0);
                Glide.with(context).load(dirFilePath + todayClassBean.getImage2())
                        .bitmapTransform(new RoundedCornersTransformation(context, 30, 0, RoundedCornersTransformation.CornerType.ALL))
                        .into(ivShow1);
                Glide.with(context).load(dirFilePath + todayClassBean.getImage1())
                        .bitmapTransform(new RoundedCornersTransformation(context, 30, 0, RoundedCornersTransformation.CornerType.ALL))
                        .into(ivShow2);
                break;
        }

    }

    //播放单词读音
    void playWordVoice(String wordVoice) {
        // Each call makes a new player, so taps that overlap play at the same time. The player is
        // released in the completion listener, or at once when setup throws IOException.
        MediaPlayer mediaPlayer = new MediaPlayer();

        try {
            // The audio name is appended directly to the voice folder, which already ends with
            // "/voice/".
            String path=dirFileVoicePath+wordVoice;
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            // prepare blocks until the file is ready and runs on the calling thread, which is the
            // UI thread for every shown caller.
            mediaPlayer.prepare();
            mediaPlayer.start();

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Releases the captured local player once playback ends. The player cannot be
                    // reused after this, which is why every call builds a new one.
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

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Walks the view tree depth first. It clears each background drawable's callback so the
     * drawable stops referring to its view, then empties each ViewGroup after its children are
     * done.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        // AdapterView is excluded because it manages its own children, and its removeAllViews
        // throws UnsupportedOperationException.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup)view).getChildAt(i));
            }
            ((ViewGroup)view).removeAllViews();
        }
    }
}
