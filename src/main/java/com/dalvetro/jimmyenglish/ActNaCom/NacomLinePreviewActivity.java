/*
 * Runs a flash-card pass over a word list. Each card shows the word and its bracketed phonetic
 * symbols, and plays the English recording. Tapping know flips the card and moves on. Tapping not
 * know opens a full-screen card with the Chinese meaning, a picture and both recordings, and
 * moving on from that card queues the word in reviewList. When the end of tempList is passed, the
 * queued words become the next round and the index restarts at zero, so passes repeat until a
 * round ends with nothing queued and a closing popup finishes the activity.
 */
package com.dalvetro.jimmyenglish.ActNaCom;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jzp.rotate3d.Rotate3D;
import com.dalvetro.jimmyenglish.Bean.TodayClassBean;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.utils.LogUtils;
import com.dalvetro.jimmyenglish.utils.PhoneticSymbolUtils;
import com.dalvetro.jimmyenglish.utils.PublicManager;
import com.dalvetro.jimmyenglish.utils.SharedPrefsStrListUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class NacomLinePreviewActivity extends AppCompatActivity {
    Button btnback,btnKnow,btnNotKonw,btnPlay;
    TextView tvProgress,tvWord,tvPhonetic;
    /**
     * Index into tempList of the word on screen; setViews, reviewPop and every play button read
     * the word at this index.
     */
    int nowProgress = 0;
    /**
     * True during the 200 ms between starting the flip and drawing the next word; upPreviewData
     * returns at once while it is set, so repeated taps cannot skip words.
     */
    boolean flipping = false;
    PhoneticSymbolUtils psu;
    MediaPlayer mediaPlayer;
    /**
     * Words of the current round. After addListDate it is the same list object as the unshuffled
     * static list in PublicManager; this class only reassigns it and never adds to it.
     */
    List<TodayClassBean> tempList = new ArrayList<>();
    /**
     * Words marked as not known during the current round, in the order they were marked; they
     * become tempList when the round ends.
     */
    List<TodayClassBean> reviewList = new ArrayList<>();

    RelativeLayout rlParents,rlSon;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nacom_line_preview);
        nowProgress = 0;
        addListDate();
        // psu must exist before setViews runs, because setViews looks up the phonetic symbols
        // through it.
        psu = new PhoneticSymbolUtils(this);
        initViews();
        setViews();
    }


    private void setViews() {
        // Progress is shown one-based: with nowProgress 0 and five words it reads 1/5.
        tvProgress.setText((nowProgress+1)+"/"+tempList.size());
        tvWord.setText(tempList.get(nowProgress).getWord());
        // The phonetic text starts empty; if the lookup throws, the catch leaves it empty and the
        // card shows no symbols, while a non-empty result gets square brackets around it.
        String sp = "";
        try {
            sp = psu.getWordPhoneticsymbol(tempList.get(nowProgress).getClassDay(), tempList.get(nowProgress).getWord());
            if (!"".equals(sp)) {
                sp = "[" + sp + "]";
            }
        }catch (Exception e){}
        tvPhonetic.setText(sp);
        // Every newly drawn card plays its English recording at once.
        playWordVoice(tempList.get(nowProgress),false);
    }

    private void initViews() {
        btnback = (Button)findViewById(R.id.NCLP_btn_back);
        btnKnow = (Button)findViewById(R.id.NCLP_btn_know);
        btnNotKonw = (Button)findViewById(R.id.NCLP_btn_notknow);
        btnPlay = (Button)findViewById(R.id.NCLP_btn_play);

        tvProgress = (TextView)findViewById(R.id.NCLP_tv_progress);
        tvWord = (TextView)findViewById(R.id.NCLP_tv_Word);
        tvPhonetic = (TextView)findViewById(R.id.NCLP_tv_phonetic);

        rlParents = (RelativeLayout)findViewById(R.id.NCLPPOP_RL_parent);
        rlSon = (RelativeLayout)findViewById(R.id.NCLPPOP_RL_son);

        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        btnKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A known word is never added to reviewList, so it does not return in a later
                // round.
                upPreviewData();
            }
        });      btnNotKonw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only opens the detail popup; the word is queued for review by that popup's
                // next button, not here.
                reviewPop();
            }
        });
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playWordVoice(tempList.get(nowProgress),false);
            }
        });
    }

    void upPreviewData(){
        if(flipping){
            return;
        }
        // The index moves first and is then compared with the list size to decide whether the
        // round is over.
        nowProgress++;
        // Passing the last card rebuilds the round at once with no flip. Example: with words a, b,
        // c and b marked not known, moving past c gives index 3, so tempList becomes [b] and
        // reviewList is emptied; moving past b next gives index 1 of 1 and an empty list, which
        // opens the congratulations popup.
        if(nowProgress>=tempList.size()){
            // The queued words are copied into a fresh list before reviewList is cleared, so
            // clearing does not empty the new round, and the static list behind the old tempList
            // is not modified.
            List<TodayClassBean> ttt = new ArrayList<>();
            if(reviewList.size()>0){
                for (int i = 0; i < reviewList.size(); i++) {
                    ttt.add(reviewList.get(i));
                }
            }
            tempList = ttt;
            reviewList.clear();
            if(tempList.size()==0){
                CongratulationsPop();
            }else {
                // The index restarts at zero, and setViews shows the new size, for example 1/1.
                nowProgress=0;
                setViews();
            }
        }else {
            // The same view is given as parent, front and back, so the card turns in place and its
            // text is replaced only after the delay below.
            Rotate3D anim3d = new Rotate3D.Builder(this)
                    .setParentView(rlSon) //设置旋转view
                    .setPositiveView(rlSon) //设置正面view
                    .setNegativeView(rlSon) //设置背面view
                    .create();
            anim3d.transform(); //旋转开始
            flipping = true;
            // The redraw waits 200 ms so the new word appears after the flip starts.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    flipping = false;
                    // The bound is checked again before the next word is drawn.
                    if(nowProgress>=tempList.size()){
                        List<TodayClassBean> ttt = new ArrayList<>();
                        if(reviewList.size()>0){
                            for (int i = 0; i < reviewList.size(); i++) {
                                ttt.add(reviewList.get(i));
                            }
                        }
                        tempList = ttt;
                        reviewList.clear();
                        if(tempList.size()==0){
                            CongratulationsPop();
                        }else {
                            nowProgress = 0;
                            setViews();
                        }
                    }else {
                        setViews();
                    }

                }
            },200);

        }

    }


    void addListDate() {
        // Both static lists are only logged here; only the unshuffled one is used for the cards.
        for (int i = 0; i <PublicManager.publicNaComClassBeanListNotShuffle.size() ; i++) {
            LogUtils.i("ADGN","Line未打乱"+PublicManager.publicNaComClassBeanListNotShuffle.get(i).getWord());
        }
        for (int i = 0; i <PublicManager.publicNaComClassBeanList.size() ; i++) {
            LogUtils.i("ADGN","Line打乱了"+PublicManager.publicNaComClassBeanList.get(i).getWord());
        }
        tempList = PublicManager.publicNaComClassBeanListNotShuffle;
        LogUtils.i("templist的大小"+tempList.size());
        // An empty in-memory list is refilled from SharedPreferences under the key
        // publicNaComClassBeanListNotShuffle and written back into PublicManager; a non-empty one
        // is saved under that key, so a later opening that finds the static list empty can restore
        // it.
        if(tempList.size()<1){
            PublicManager.publicNaComClassBeanListNotShuffle = SharedPrefsStrListUtil.loadSharedPreferencesTodayClassBeanList(this,"publicNaComClassBeanListNotShuffle");
            LogUtils.i("PublicManager.publicNaComClassBeanListNotShuffle!!!");
            tempList = PublicManager.publicNaComClassBeanListNotShuffle;
        }else {
            SharedPrefsStrListUtil.saveSharedPreferencesTodayClassBeanList(this,PublicManager.publicNaComClassBeanListNotShuffle,"publicNaComClassBeanListNotShuffle");
            LogUtils.i("保存PublicManager.publicNaComClassBeanListNotShuffle!!!");
            tempList = PublicManager.publicNaComClassBeanListNotShuffle;
        }
    }


    //没过的Pop
    void reviewPop() {
        // The word is captured once to build the picture path; the texts and buttons below read
        // tempList at nowProgress.
        TodayClassBean tcb = tempList.get(nowProgress);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentview = inflater.inflate(R.layout.pop_linepreview_notknow, null);
        contentview.setFocusable(true); // 这个很重要
        contentview.setFocusableInTouchMode(true);
        // A width and height of -1 are MATCH_PARENT, so the popup covers the screen; being
        // focusable with outside touches off, it takes input until one of its buttons dismisses
        // it.
        final PopupWindow backPopupWindow = new PopupWindow(contentview, -1,
                -1);
        backPopupWindow.setFocusable(true);
        backPopupWindow.setOutsideTouchable(false);
        backPopupWindow.setAnimationStyle(R.style.PopupXXXR2LAnimation);

        Button btnPopBack = (Button) contentview.findViewById(R.id.NCLPPOP_btn_back);
        Button btnPopNext = (Button) contentview.findViewById(R.id.NCLPPOP_btn_next);
        Button btnPopPlayWord = (Button)contentview.findViewById(R.id.NCLPPOP_btn_play);
        Button btnPopPlayMean = (Button)contentview.findViewById(R.id.NCLPPOP_btn_playMean);

        TextView tvWord = (TextView)contentview.findViewById(R.id.NCLPPOP_tv_Word);
        TextView tvPhonetic = (TextView)contentview.findViewById(R.id.NCLPPOP_tv_phonetic);
        TextView tvMean = (TextView)contentview.findViewById(R.id.NCLPPOP_tv_mean);
        ImageView ivShow = (ImageView)contentview.findViewById(R.id.NCLPPOP_iv_Show);

        tvWord.setText(tempList.get(nowProgress).getWord());
        String sp = "";
        try {
            sp = psu.getWordPhoneticsymbol(tempList.get(nowProgress).getClassDay(), tempList.get(nowProgress).getWord());
            if (!"".equals(sp)) {
                sp = "[" + sp + "]";
            }
        }catch (Exception e){}

        tvPhonetic.setText(sp);
        tvMean.setText(tempList.get(nowProgress).getChineseWord());

        btnPopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back only closes the popup without queueing the word, so the main card
                // stays on the same word.
                backPopupWindow.dismiss();

            }
        });

        btnPopNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The word is queued before upPreviewData runs, because upPreviewData increments
                // nowProgress and this read would then pick the next word.
                reviewList.add(tempList.get(nowProgress));
                backPopupWindow.dismiss();
                upPreviewData();

            }
        });
        btnPopPlayWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playWordVoice(tempList.get(nowProgress),false);
            }
        });
        btnPopPlayMean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing true plays the Chinese recording instead of the English one.
                playWordVoice(tempList.get(nowProgress),true);

            }
        });
        // Course files sit in a Class folder inside the app's private files directory, with one
        // subfolder per classDay; the picture is the bean's image3 file, drawn with a corner
        // radius of 30 and no margin on all corners.
        String dirFilePath = getFileStreamPath("Class").getPath() + "/课程-" + tcb.getClassDay() + "/";
        Glide.with(this).load(dirFilePath + tcb.getImage3())
                .bitmapTransform(new RoundedCornersTransformation(
                        this, 30, 0, RoundedCornersTransformation.CornerType.ALL	//圆角大小，边框
                )).into(ivShow);
        // Opening the popup also plays the English recording.
        playWordVoice(tempList.get(nowProgress),false);

        // btnback serves only as the anchor whose window hosts the popup.
        backPopupWindow.showAtLocation(btnback, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }
    /**
     * Plays one recording of the bean from the voice folder of its course: isCN false picks the
     * English audio file and true the Chinese one. Any earlier player is stopped and released
     * first, so only one recording plays at a time.
     */
    void playWordVoice(TodayClassBean bean,boolean isCN){
        try {
            // Exceptions from stopping or releasing the earlier player are swallowed, so a new
            // player is still created.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }catch (Exception e){}
        mediaPlayer = new MediaPlayer();
        String dirFileVoicePath = getFileStreamPath("Class").getPath() + "/课程-";
        try {

            // The path is the course folder for the bean's classDay, then voice/, then the audio
            // file name from the bean.
            String path = dirFileVoicePath + bean.getClassDay() + "/voice/" + bean.getEnglishAudioName();
            if(isCN){
                path = dirFileVoicePath + bean.getClassDay() + "/voice/" + bean.getChineseAudioName();
            }
            LogUtils.i("TFFF", "音乐路径" + path);
            mediaPlayer.reset();

            mediaPlayer.setDataSource(path);
            // prepare is synchronous, so the file is read before start; a missing or unreadable
            // file raises IOException, which the catch below absorbs, leaving the card silent.
            mediaPlayer.prepare();
            mediaPlayer.start();
            //监听播放结束
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The player releases itself when playback ends; the field keeps pointing at
                    // it until the next call or onDestroy.
                    mediaPlayer.release();
                }
            });
        } catch (IOException e) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Any recording still playing is stopped and its player released when the activity is
            // destroyed.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }catch (Exception e){}
    }

    /**
     * Shown when a round ends with nothing queued. It reuses the pop_buymenber layout and sets its
     * message text, and both its button and the back key dismiss it and finish the activity.
     */
    private void CongratulationsPop() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentview = inflater.inflate(R.layout.pop_buymenber, null);
        // The content view has to be focusable to receive the back key handled by the listener
        // below.
        contentview.setFocusable(true); // 这个很重要
        contentview.setFocusableInTouchMode(true);
        final PopupWindow popupWindow = new PopupWindow(contentview, -1, -1);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.PopupYYYAnimation);
        contentview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindow.dismiss();
                    finish();
                    return true;
                }
                // Other keys return false, so they get their normal handling.
                return false;
            }
        });
        TextView tvBuyViewText = (TextView)contentview.findViewById(R.id.pop_member_text);
        tvBuyViewText.setText("恭喜\n这些单词你全都认识");
        Button btnSure = (Button) contentview.findViewById(R.id.pop_member_sure);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                finish();
            }
        });
        // 设置好参数之后再show
        popupWindow.showAtLocation(btnback, Gravity.CENTER, 0, 0);
    }
}
