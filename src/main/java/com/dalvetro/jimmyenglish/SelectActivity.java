/*
 * Runs a picture quiz: for each chosen word it shows the English word, plays its voice and fills
 * four image views, one with a picture of that word and three with pictures of other words. A tap
 * on the right picture adds the word to PublicManager.LastRigtList, and a tap on a wrong one adds
 * it to LastMistakeList. onCreate first builds ShowBeanList from image asset names grouped by the
 * number before "-". It then builds AnswerBeanList from voice asset names, in the same order, and
 * only after that binds the views. NowSelect indexes both lists, and each tap advances it and
 * redraws the same views until the last question opens LastScoreActivity.
 */
package com.dalvetro.jimmyenglish;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalvetro.jimmyenglish.ActToday.LastScoreActivity;
import com.dalvetro.jimmyenglish.ActToday.SpellActivity;
import com.dalvetro.jimmyenglish.Bean.PicAnswerBean;
import com.dalvetro.jimmyenglish.Bean.PicShowBean;
import com.dalvetro.jimmyenglish.utils.AssetsFileManager;
import com.dalvetro.jimmyenglish.utils.IsChineseManager;
import com.dalvetro.jimmyenglish.utils.LogUtils;
import com.dalvetro.jimmyenglish.utils.PublicManager;
import com.dalvetro.jimmyenglish.utils.RadomNunManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SelectActivity extends AppCompatActivity {
    /**
     * Static, so it is shared by every instance; onKeyDown uses it for the volume keys.
     */
    private static AudioManager am;
    AssetsFileManager assetsFileManager;
    IsChineseManager isChineseManager;
    PublicManager publicManager;
    public static String dirPath = "image";
    public static String dirVoicePath = "voice";
    /**
     * Static, so the count that getAllShowBean cuts down on one creation is the starting value for
     * the next creation of this activity.
     */
    public static int SetShowNum = 15;//设定的出题目数量,
    /**
     * Built once in onCreate; entry i of AnswerBeanList belongs to entry i here, because
     * getAllAnswerBean appends exactly one answer per show bean, in this list's order.
     */
    List<PicShowBean> ShowBeanList = new ArrayList<PicShowBean>();
    List<PicAnswerBean> AnswerBeanList = new ArrayList<PicAnswerBean>();
    /**
     * Holds the image asset listing after getAllShowBean, but each getSingleAnswerBean call
     * overwrites it with the voice listing.
     */
    String[] photos;
    Context context;
    Button  btnBack,btnPlay;
    TextView tvWordName;
    ProgressBar pbWord;
    ImageView ivSLC0,ivSLC1,ivSLC2,ivSLC3;
    MediaPlayer mediaPlayer;
    int nowWordListShowNum = 0;
    int nowWordShowNum = 0;
    Bitmap bitmap = null;
    /**
     * Index of the current question into both bean lists, from 0 to SetShowNum-1.
     */
    int NowSelect = 0;//当前选择的题
    String myWord = "";//自己的词汇
    String myWordVoice = "";
    /**
     * Values from randomArray(0,2,3); entries 0, 1 and 2 tell which mistake slot feeds the views
     * that got 1, 2 and 3 from CNWordRandom.
     */
    int[] MistakePicRandom;//mistake0,mistake1随机排列的数
    String showWordVoice;//显示的英文单词对应的发音
    /**
     * Order matters here: ShowBeanList must exist and SetShowNum be final before the answers are
     * built, the progress bar max is set and SetViews reads both lists at NowSelect 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);
        am=(AudioManager) getSystemService(Context.AUDIO_SERVICE);
        assetsFileManager = new AssetsFileManager(this);
        mediaPlayer = new MediaPlayer();
        isChineseManager = new IsChineseManager();
        RadomNunManager RadomNunManager = new RadomNunManager();
        // The count becomes the length of the array returnSettedArray gives for it, the same call
        // getAllShowBean makes to choose word numbers.
        SetShowNum = RadomNunManager.returnSettedArray(SetShowNum).length;
        getAllShowBean();
        getAllAnswerBean();
        context = this;
        publicManager = new PublicManager();
        findViews();
        SetViews();
        // Emptied at the start of each round, so LastScoreActivity sees only this round's misses.
        PublicManager.LastMistakeList.clear();//错误列表清空处理
    }

    void findViews()
    {
        tvWordName = (TextView) findViewById(R.id.lastSelect_wordname);
        ivSLC0 = (ImageView) findViewById(R.id.lastSelect_pic0);
        ivSLC1 = (ImageView) findViewById(R.id.lastSelect_pic1);
        ivSLC2 = (ImageView) findViewById(R.id.lastSelect_pic2);
        ivSLC3 = (ImageView) findViewById(R.id.lastSelect_pic3);
        btnPlay = (Button) findViewById(R.id.lastSelect_playVoice);
        btnBack = (Button) findViewById(R.id.lastSelect_btnback);
        pbWord = (ProgressBar) findViewById(R.id.lastSelect_progressBar);
        // Uses the final SetShowNum, which may be smaller than the setting if too few words had
        // three pictures.
        pbWord.setMax(SetShowNum);
    }
    void SetViews()
    {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Progress shows the question as 1-based, so the first question fills 1 of SetShowNum.
        tvWordName.setText(ShowBeanList.get(NowSelect).getWord());
        pbWord.setProgress(NowSelect+1);
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NowSelect is read when the button is tapped, so it always plays the current
                // word.
                playWordVoice(AnswerBeanList.get(NowSelect).getShowWordVoice());
            }
        });
        //设置的4个Image如何处理
        RadomNunManager RadomNunManager = new RadomNunManager();
        // Each of the four views gets one value from this array: 0 marks the correct picture, and
        // 1 to 3 mark the wrong ones.
        int[] CNWordRandom = RadomNunManager.randomArray(0,3,4);
        LogUtils.i("AAA", "4个图片随机" + CNWordRandom[0] + CNWordRandom[1] + CNWordRandom[2] + CNWordRandom[3]);

        LogUtils.i("ADGN", "获得显示选择随机数" + CNWordRandom[0]+CNWordRandom[1]);
        //选择错误中文发音
        RadomNunManager radomNunManager = new RadomNunManager();
        // Drawn once per question, so the three wrong views read different entries of one draw.
        MistakePicRandom = radomNunManager.randomArray(0,2,3);
        LogUtils.i("AAA", "333个图片随机"+MistakePicRandom[0]+MistakePicRandom[1]+MistakePicRandom[2]);
        // Calling setOnClickListener again on each new question replaces the previous question's
        // listener on the same view.
        for (int i = 0 ;i<CNWordRandom.length;i++)
        {
            switch (i)
            {
                case 0:
                    setBtnTextAndVoice(ivSLC0,CNWordRandom[i]);
                    break;
                case 1:
                    setBtnTextAndVoice(ivSLC1,CNWordRandom[i]);
                    break;
                case 2:
                    setBtnTextAndVoice(ivSLC2,CNWordRandom[i]);
                    break;
                case 3:
                    setBtnTextAndVoice(ivSLC3,CNWordRandom[i]);
                    break;
            }

        }


        // The word is spoken as soon as a question is drawn, on the first question and after every
        // tap.
        playWordVoice(AnswerBeanList.get(NowSelect).getShowWordVoice());
    }
    /**
     * Fills one image view according to its role value and gives it a click handler. Role 0 gets
     * one of the three pictures of the current word and counts as right. Roles 1 to 3 take the
     * mistake voice chosen by MistakePicRandom[role-1], turn it into a picture through
     * getShowMistakePic, and count as wrong.
     */
    void setBtnTextAndVoice(ImageView ivPic,int RandomNum)
    {
        switch (RandomNum)
        {
            case 0:
                RadomNunManager radomNunManager = new RadomNunManager();
                // One number in 0..2 picks which of the word's three pictures is shown.
                int[] PicRandom = radomNunManager.randomArray(0,2,1);
                int standardPicRandom = PicRandom[0];
                //规避重合
                if(standardPicRandom== PublicManager.simpleSelcetPicRandomNum)
                {
                    // If it equals PublicManager.simpleSelcetPicRandomNum it moves one step on,
                    // wrapping around: 2 becomes (2+1)%3 = 0, so image3 is shown instead of
                    // image1.
                    standardPicRandom = (standardPicRandom+1)%3;
                }
                // 0 shows image3, 1 shows image2 and 2 shows image1, which are the first, second
                // and third matching file names found in getAllShowBean.
                switch (standardPicRandom)
                {
                    case 0:
                        Glide.with(context).load("file:///android_asset/"+dirPath+"/"+ShowBeanList.get(NowSelect).getImage3()).into(ivPic);
                        break;
                    case 1:
                        Glide.with(context).load("file:///android_asset/"+dirPath+"/"+ShowBeanList.get(NowSelect).getImage2()).into(ivPic);
                        break;
                    case 2:
                        Glide.with(context).load("file:///android_asset/"+dirPath+"/"+ShowBeanList.get(NowSelect).getImage1()).into(ivPic);
                        break;
                }
                // Both handlers play a UI sound and then call nextSelectPager; they differ only in
                // the sound and in which shared list receives the word.
                ivPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playUIVoice("正确.mp3");
                        PublicManager.LastRigtList.add(ShowBeanList.get(NowSelect).getWord());
                        nextSelectPager();
                    }
                });
                break;
            case 1:
                // The mistake voice name, such as "12-x.mp3", leads to the first image whose name
                // starts with "12-".
                switch (MistakePicRandom[0])
                {
                    case 0:
                        Glide.with(context).load("file:///android_asset/" + dirPath +"/"+getShowMistakePic(AnswerBeanList.get(NowSelect).getMistakeWordVoice0())).into(ivPic);
                        break;
                    case 1:
                        Glide.with(context).load("file:///android_asset/" + dirPath +"/"+getShowMistakePic(AnswerBeanList.get(NowSelect).getMistakeWordVoice1())).into(ivPic);
                        break;
                    case 2:
                        Glide.with(context).load("file:///android_asset/" + dirPath +"/"+getShowMistakePic(AnswerBeanList.get(NowSelect).getMistakeWordVoice2())).into(ivPic);
                        break;
                }
                LogUtils.i("AAA", "Select里的case..1"+MistakePicRandom[0]);
                ivPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playUIVoice("错误.mp3");
                        PublicManager.LastMistakeList.add(ShowBeanList.get(NowSelect).getWord());
                        LogUtils.i("LSA", "PublicManager.LastMistakeList添加了"+ShowBeanList.get(NowSelect).getWord()+"当前大小" +PublicManager.LastMistakeList.size());
                        nextSelectPager();
                    }
                });
                break;
            case 2:
                switch (MistakePicRandom[1])
                {
                    case 0:
                        Glide.with(context).load("file:///android_asset/" + dirPath +"/"+getShowMistakePic(AnswerBeanList.get(NowSelect).getMistakeWordVoice0())).into(ivPic);
                        break;
                    case 1:
                        Glide.with(context).load("file:///android_asset/" + dirPath +"/"+getShowMistakePic(AnswerBeanList.get(NowSelect).getMistakeWordVoice1())).into(ivPic);
                        break;
                    case 2:
                        Glide.with(context).load("file:///android_asset/" + dirPath +"/"+getShowMistakePic(AnswerBeanList.get(NowSelect).getMistakeWordVoice2())).into(ivPic);
                        break;
                }
                LogUtils.i("AAA", "Select里的case..2"+MistakePicRandom[1]);
                ivPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playUIVoice("错误.mp3");
                        PublicManager.LastMistakeList.add(ShowBeanList.get(NowSelect).getWord());
                        LogUtils.i("LSA", "PublicManager.LastMistakeList添加了"+ShowBeanList.get(NowSelect).getWord()+"当前大小" +PublicManager.LastMistakeList.size());
                        nextSelectPager();
                    }
                });
                break;
            case 3:
                switch (MistakePicRandom[2])
                {
                    case 0:
                        Glide.with(context).load("file:///android_asset/" + dirPath +"/"+getShowMistakePic(AnswerBeanList.get(NowSelect).getMistakeWordVoice0())).into(ivPic);
                        break;
                    case 1:
                        Glide.with(context).load("file:///android_asset/" + dirPath +"/"+getShowMistakePic(AnswerBeanList.get(NowSelect).getMistakeWordVoice1())).into(ivPic);
                        break;
                    case 2:
                        Glide.with(context).load("file:///android_asset/" + dirPath +"/"+getShowMistakePic(AnswerBeanList.get(NowSelect).getMistakeWordVoice2())).into(ivPic);
                        break;
                }
                LogUtils.i("AAA", "Select里的case..3"+MistakePicRandom[2]);
                ivPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playUIVoice("错误.mp3");
                        PublicManager.LastMistakeList.add(ShowBeanList.get(NowSelect).getWord());
                        LogUtils.i("LSA", "PublicManager.LastMistakeList添加了"+ShowBeanList.get(NowSelect).getWord()+"当前大小" +PublicManager.LastMistakeList.size());
                        nextSelectPager();
                    }
                });
                break;
        }
    }

    /**
     * Moves to the next question or ends the round. With SetShowNum 15, a tap at NowSelect 13
     * shows question 15, and a tap at NowSelect 14 opens the score screen.
     */
    private void nextSelectPager()
    {
        if (NowSelect<SetShowNum-1)
        {
            NowSelect ++;
            SetViews();
        }else
        {
            // This activity is not finished here, so it stays below LastScoreActivity in the back
            // stack.
            Intent intent = new Intent(SelectActivity.this, LastScoreActivity.class);
            startActivity(intent);
        }
    }
    /**
     * Maps a voice file name to an image file with the same number prefix. If several images
     * match, the last one in the listing wins; if none matches, it returns an empty string.
     */
    String getShowMistakePic(String showWordName)
    {
        String showWordNum = getWordNum(showWordName);
        String showMistaePic = "";
        // A local listing, so the shared photos field is left as it is.
        String[] photos = null;
        try {
            AssetManager assets = context.getAssets();
            photos = assets.list(dirPath);

        } catch (Exception e) {
            System.out.println("异常信息:" + e.toString());
        }
        LogUtils.i("TSS", "Select获取到大小"+ photos.length);
        for (int i = 0;i<photos.length;i++) {
            if (photos[i].startsWith(showWordNum + "-"))
            {
                showMistaePic =photos[i];
                LogUtils.i("TSS", "Select获取到显示的英文单词的路径" + photos[i]);
            }
        }
        return showMistaePic;
    }
    /**
     * Returns the text before the first "-", such as "12" for "12-x.mp3", or the whole name if it
     * contains no "-".
     */
    String getWordNum(String picName) {
        LogUtils.i("TSS","Select获取到单词"+picName);
        String wordNum =new String(picName).split("-")[0];
        LogUtils.i("TSS","Select获取到序号"+wordNum);
        return wordNum;
    }


    /**
     * Picks the quiz words. Each number from returnSettedArray is tried as a file-name prefix in
     * the image folder, and a number becomes a question only if more than two images start with it
     * plus "-". Its word comes from PublicManager.getWordName on those names.
     */
    void getAllShowBean()
    {
        //统计Assets里总共含有的图片数量
        int AssetsPicNum = 0;
        try {
            AssetManager assets = getAssets();
            // Also kept in the photos field; the loop below searches this listing.
            photos = assets.list(dirPath);
            AssetsPicNum = photos.length;
            for (String photo : photos) {
            }
        } catch (Exception e) {
            System.out.println("异常信息:" + e.toString());
        }
        LogUtils.i("ADGN", "Assets文件大小是" + AssetsPicNum);
        //计算随机数个图片显示出来
        RadomNunManager radomNunManager = new RadomNunManager();
        int[] whicePic2Show = radomNunManager.returnSettedArray(SetShowNum);
        LogUtils.i("UUU", "拿到图片的大小是"+whicePic2Show.length+"..."+SetShowNum);
        int j =0;
        // j moves on after every attempt, including numbers with fewer than three images; the
        // quiz is cut to the words found when whicePic2Show runs out.
        while (ShowBeanList.size()<SetShowNum && j<whicePic2Show.length)
        {
            List<String> list = new ArrayList<String>();
            String wordName = "";
            for (int i = 0;i<photos.length;i++)
            {
                // The "-" is needed so that 1 does not match files of 12 or 13.
                if (photos[i].startsWith(whicePic2Show[j]+"-"))
                {
                    LogUtils.i("UUU", "拿到图片"+photos[i]+"当前j是"+j+"当前数组里的数是"+whicePic2Show[j]);
                    list.add(photos[i]);
                    if (PublicManager.getWordName(photos[i])!="")
                    {
                        wordName = PublicManager.getWordName(photos[i]);
                    }
                }
            }
            // With images "5-a", "5-b" and "5-c", list holds three names and word 5 becomes a
            // question; with only two it is skipped.
            if (list.size()>2)
            {
                PicShowBean picShowBean = new PicShowBean();
                picShowBean.setImage3(list.get(0));
                picShowBean.setImage2(list.get(1));
                picShowBean.setImage1(list.get(2));

                picShowBean.setWord(wordName);
                ShowBeanList.add(picShowBean);
            }
            j++;
        }
        // Shrinks the count to the questions actually found; the progress bar, nextSelectPager and
        // getSingleAnswerBean all use this value.
        SetShowNum = ShowBeanList.size();
        LogUtils.i("UUU", "List的大小是" + ShowBeanList.size());
    }

    /**
     * Does nothing when ShowBeanList is empty, so AnswerBeanList then stays empty too.
     */
    void getAllAnswerBean()
    {
        if (ShowBeanList.size() >= 1)
        {
            //循环遍历出showBeanList中显示的单词列表
            for (int i = 0;i<ShowBeanList.size();i++)
            {
                String showWordName = ShowBeanList.get(i).getWord();
                // The number is taken from image3's name; every image of a question shares it, so
                // any of them would give the same number.
                String showWordNum  = ShowBeanList.get(i).getImage3().split("-")[0];
                LogUtils.i("UUU", "序号为" + showWordNum + "单词为" + showWordName);
                getSingleAnswerBean(showWordName,showWordNum);
            }
        }
    }
    /**
     * Builds one answer from the voice folder. It finds the English voice by the word between "-"
     * and "." in the name. It takes the Chinese voice with the same number as the correct meaning.
     * It then takes Chinese voices of other numbers for three wrong meanings.
     */
    void getSingleAnswerBean(String showWordName,String showWordNum)
    {

        PicAnswerBean answerBen = new PicAnswerBean();
        answerBen.setShowWord(showWordName);
        try {
            AssetManager assets = getAssets();
            photos = assets.list(dirVoicePath);
        } catch (Exception e) {
            System.out.println("异常信息:" + e.toString());
        }
        for (int i = 0;i<photos.length;i++)
        {
            // Matches the English voice of the word, such as "7-cat.mp3" for cat; if several names
            // match, the last one wins.
            if (photos[i].contains("-"+showWordName+"."))
            {
                answerBen.setShowWordVoice(photos[i]);
                LogUtils.i("ADGN","获取到显示的英文单词的发音"+photos[i]);
            }
            if (photos[i].startsWith(showWordNum+"-"))
            {

                // Of the files with this number, only the ones isChinese accepts become the
                // correct meaning.
                if (isChineseManager.isChinese(photos[i]))
                {
                    // The meaning is the text between the first and second "-", with ".mp3"
                    // removed.
                    String correctWordCN = photos[i].split("-")[1].replace(".mp3","");
                    answerBen.setCorrectWord(correctWordCN);
                    answerBen.setCorrectWordVoice(photos[i]);
                    LogUtils.i("ADGN","正确的中文意义是"+correctWordCN+"中文发音"+photos[i]);

                }
            }
        }
        //数量乱序使用
        RadomNunManager radomNunManager2 = new RadomNunManager();
        // myPic holds numbers from returnSettedArray, reordered by the positions from randomArray;
        // it is the list of candidates for wrong meanings.
        int[] TongLeiPic2Show = radomNunManager2.returnSettedArray(SetShowNum);
        RadomNunManager radomNunManager3 = new RadomNunManager();
        int[] whicePic2Show = radomNunManager3.randomArray(0, SetShowNum-1, SetShowNum);
        int[] myPic = new int[SetShowNum];
        for (int i = 0;i<SetShowNum;i++)
        {
            myPic[i] = TongLeiPic2Show[whicePic2Show[i]];
        }
        //开始获取错误的三个中文意思文件
        int getMistakeWordNum = 0;
        int j =0;
        // Walks myPic in order and ends only after three wrong meanings are found, so it relies on
        // myPic holding enough other numbers that have Chinese voice files.
        while (getMistakeWordNum<3)
        {
            int RandomNum = myPic[j];
            for (int i =0;i<photos.length;i++)
            {
                // The question's own number is skipped, so its correct meaning never shows up as a
                // wrong one.
                if (photos[i].startsWith(RandomNum+"-") && (!(RandomNum+"").equals(showWordNum)))
                {
                    if (isChineseManager.isChinese(photos[i]))
                    {
                        // If one number has several Chinese files, the count can go past 2. Those
                        // extra files match no case and are not stored, but they still end the
                        // loop.
                        switch (getMistakeWordNum)
                        {
                            case 0:
                                answerBen.setMistakeWord0(photos[i].split("-")[1].replace(".mp3",""));
                                answerBen.setMistakeWordVoice0(photos[i]);
                                LogUtils.i("ADGN","错误1:::"+answerBen.getMistakeWord0()+answerBen.getMistakeWordVoice0());
                                break;
                            case 1:
                                answerBen.setMistakeWord1(photos[i].split("-")[1].replace(".mp3",""));
                                answerBen.setMistakeWordVoice1(photos[i]);
                                LogUtils.i("ADGN","错误2:::"+answerBen.getMistakeWord1()+answerBen.getMistakeWordVoice1());
                                break;
                            case 2:
                                answerBen.setMistakeWord2(photos[i].split("-")[1].replace(".mp3",""));
                                answerBen.setMistakeWordVoice2(photos[i]);
                                LogUtils.i("ADGN","错误3:::"+answerBen.getMistakeWord2()+answerBen.getMistakeWordVoice2());
                                break;
                        }
                        getMistakeWordNum ++;
                    }
                }
            }
                j++;
        }
        // Appended in the same order as ShowBeanList, which keeps the shared NowSelect index valid
        // for both lists.
        AnswerBeanList.add(answerBen);
    }

    /**
     * Plays a file from the voice folder on the shared player. If the file can't be opened or
     * played, the stack trace is printed and nothing plays.
     */
    void playWordVoice(String wordVoice)
    {
        try {
            AssetFileDescriptor fd = getAssets().openFd(dirVoicePath + File.separator + wordVoice);
            // The reset is needed before setDataSource, because the same player may still hold or
            // be playing the previous sound.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            // The descriptor can be closed once setDataSource has been given its offset and
            // length.
            fd.close();
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Works like playWordVoice, but reads from SpellActivity.dirUIVoicePath. Because the player is
     * shared, the next question's word voice cuts this sound off.
     */
    void playUIVoice(String wordVoice)
    {

        try {
            AssetFileDescriptor fd = getAssets().openFd(SpellActivity.dirUIVoicePath + File.separator + wordVoice);
            mediaPlayer.reset();
            mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            fd.close();
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * The volume keys change the music stream and show the system volume UI, and the event is
     * consumed. Every other key goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isconsum=true;
        switch(keyCode){
            case KeyEvent.KEYCODE_VOLUME_UP://音量键+
                am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN://音量键-
                am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                break;
            default:
                isconsum = super.onKeyDown(keyCode, event);
        }
        return isconsum;
    }
    /**
     * Releases the shared MediaPlayer and empties both bean lists.
     */
    @Override
    public void onDestroy()
    {

        super.onDestroy();
        mediaPlayer.release();
        ShowBeanList.clear();
        AnswerBeanList.clear();
    }
}
