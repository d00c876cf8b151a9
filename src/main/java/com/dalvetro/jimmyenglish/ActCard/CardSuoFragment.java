/*
 * Shows a swipeable deck of word cards built from the course list saved under "AllCourse". Each
 * card shows an image, the word, a button that plays its English audio, and a toggle that adds the
 * word to the collection. loadWordData reads the list on a background thread and appends it to
 * MyInnerAdapter. After each fling the SwipeFlingAdapterView asks the fragment to drop the top
 * card, and it reloads the same list when three cards remain. Today's star total is kept in shared
 * preferences under "WordCardCard" plus WebAccess.NowTime and is shown in tvTodayStarNum. The
 * other buttons open related activities, a help popup, or the challenge screen, which is gated by
 * pay status.
 */
package com.dalvetro.jimmyenglish.ActCard;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.iflytek.cloud.SpeechEvaluator;
import com.dalvetro.jimmyenglish.ActMine.CoursePurchaseActivity;
import com.dalvetro.jimmyenglish.ActMine.GGCourseActivity;
import com.dalvetro.jimmyenglish.Bean.TodayClassBean;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.swipecaredview.SwipeFlingAdapterView;
import com.dalvetro.jimmyenglish.utils.ListDataSave;
import com.dalvetro.jimmyenglish.utils.LogUtils;
import com.dalvetro.jimmyenglish.utils.MyTimeManager;
import com.dalvetro.jimmyenglish.utils.PublicManager;
import com.dalvetro.jimmyenglish.utils.RadomNunManager;
import com.dalvetro.jimmyenglish.utils.SharedPrefsStrListUtil;
import com.dalvetro.jimmyenglish.utils.WebAccess;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class CardSuoFragment extends Fragment implements SwipeFlingAdapterView.onFlingListener,
        SwipeFlingAdapterView.OnItemClickListener, View.OnClickListener {
    private static final String PREFER_NAME = "ise_settings";
    private final static int REQUEST_CODE_SETTINGS = 1;
    public static String dirFilePath;
    public static String dirFileVoicePath;
    public static String dirYouVoiceFilePath;
    /**
     * Shared player for card audio: playWordVoice resets and reuses it, onPause swaps in a fresh
     * instance after stopping it, and onDestroy releases it.
     */
    MediaPlayer mediaPlayer;
    private static String TAG = "SPEAK";
    private SwipeFlingAdapterView swipeView;
    private MyInnerAdapter myInnerAdapter;
    private int cardHeight;
    private int cardWidth;
    Context context;
    MediaPlayer player;
    MediaPlayer player2;
    Random ran = new Random();
    boolean isChallenge = false;
    int sStar = 0;
    float sScore;
    /**
     * Today's star total, read from preferences in initView and onResume and written back with the
     * same key in playYousaysWordVoice's completion listener.
     */
    int AllStar = 0;
    TextView tvTodayStarNum;
    Button btnSM;
    Button btnHistoryCharts;
    Button btnWordCardList;
    Button btnTodayCharts, btnStartChallenge;
    Button btnStarCalendar;
    List<TodayClassBean> allBeanList;

    /**
     * Cursor into PublicManager.RadomWordDataArrsy, advanced by loadRadomWordData and wrapped back
     * to 0 after reaching nowDayClass - 1.
     */
    public int nowArrayPositon = 0;
    private String mLastResult;
    private Toast mToast;

    private void showTip(final String str) {
        // Null or empty text is ignored, so the shared mToast is only updated and shown when there
        // is something to say.
        if (!TextUtils.isEmpty(str)) {
            mToast.setText(str);
            mToast.show();
        }
    }

    @Override
    public void onDestroy() {
        // mediaPlayer is non-null here once initView has run, because onPause replaces a released
        // player with a new one.
        mediaPlayer.release();
        super.onDestroy();
    }

    /**
     * 评测语种
     */
    private String language;
    /**
     * 评测题型
     */
    private String category;
    /**
     * 结果等级
     */
    private String result_level;

    private SpeechEvaluator mIse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the stored total, so stars written while the fragment was not visible show when
        // it returns.
        AllStar = SharedPrefsStrListUtil.getIntValue(getActivity(), "WordCardCard" + WebAccess.NowTime, 0);
        tvTodayStarNum.setText("" + AllStar);
    }

    private void initView(View view) {
        // Card images load from dirFilePath + classDay + "/" + image name, and audio from
        // dirFileVoicePath + classDay + "/voice/" + audio name. For class day "5" these become
        // ".../Class/课程-5/..." and ".../Class/课程-5/voice/...". Both are static, so every instance
        // shares them.
        dirFilePath = getContext().getFileStreamPath("Class").getPath() + "/课程-";
        dirFileVoicePath = getContext().getFileStreamPath("Class").getPath() + "/课程-";
        dirYouVoiceFilePath = getContext().getExternalFilesDir("YouVoice").getPath() + "/临时音频/";
        btnStartChallenge = (Button) view.findViewById(R.id.swip_startChallenge);
        tvTodayStarNum = (TextView) view.findViewById(R.id.suo_tv_starNum);
        btnStarCalendar = (Button) view.findViewById(R.id.suo_star_calendar);
        btnTodayCharts = (Button) view.findViewById(R.id.suo_btn_todayCharts);
        btnHistoryCharts = (Button) view.findViewById(R.id.suo_btn_historyCharts);
        btnSM = (Button) view.findViewById(R.id.suo_btn_wenhao);
        btnWordCardList = (Button) view.findViewById(R.id.suo_btn_cardlist);

        AllStar = SharedPrefsStrListUtil.getIntValue(getActivity(), "WordCardCard" + WebAccess.NowTime, 0);
        tvTodayStarNum.setText("" + AllStar);
        // The evaluator is created with no init listener, and in this fragment it is only used to
        // stop evaluation in onPause.
        mIse = SpeechEvaluator.createEvaluator(getContext(), null);
        // One Toast is reused, so showTip replaces the text of the current toast instead of
        // queueing a new one.
        mToast = Toast.makeText(getContext(), "", Toast.LENGTH_LONG);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;
        // Card width is the screen width minus 28dp per side and height is the screen height minus
        // 1dp. At density 3 on a 1080x1920 screen that gives 1080 - 168 = 912 by 1920 - 3 = 1917.
        cardWidth = (int) (dm.widthPixels - (28 * density + 28 * density));
        cardHeight = (int) (dm.heightPixels - (1 * density));
        mediaPlayer = new MediaPlayer();
        swipeView = (SwipeFlingAdapterView) view.findViewById(R.id.swipe_view);
        // The adapter is created only when the layout has swipe_view. loadWordData's onPostExecute
        // writes into myInnerAdapter, so the layout must contain that view.
        if (swipeView != null) {
            swipeView.setIsNeedSwipe(true);
            swipeView.setFlingListener(this);
            swipeView.setOnItemClickListener(this);
            myInnerAdapter = new MyInnerAdapter();
            swipeView.setAdapter(myInnerAdapter);
        }
        btnStarCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(), WordCardHfenActivity.class);
                startActivity(i);
            }
        });
        btnHistoryCharts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(), HistoryStarChartsActivity.class);
                startActivity(i);
            }
        });
        btnSM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wordCardSmPop();
            }
        });
        btnTodayCharts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(), TodayStarChartsActivity.class);
                startActivity(i);
            }
        });
        btnWordCardList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(), AllCollectionWordCardListActivity.class);
                startActivity(i);
            }
        });
        btnStartChallenge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buy popup appears only when isg3day of the saved "FisrtUse" value (default
                // "0") is true and isUserPayCourser is false. In every other case
                // WordCardChallengeActivity opens.
                boolean isBuy = MyTimeManager.isUserPayCourser();
                String savedFirstDay = SharedPrefsStrListUtil.getStringValue(getContext(), "FisrtUse", "0");
                boolean isG3day = MyTimeManager.isg3day(savedFirstDay);
                if (isG3day && !isBuy) {
                    //出现购买对话框
                    showBuyPop();

                } else {
                    Intent i = new Intent(getContext(), WordCardChallengeActivity.class);
                    startActivity(i);
                }
            }
        });
    }

    private void wordCardSmPop() {
        LayoutInflater mlayoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentview = mlayoutInflater.inflate(R.layout.pop_wordcard_sm, null);
        // A focusable content view is what lets the key listener below receive BACK and close the
        // popup.
        contentview.setFocusable(true); // 这个很重要
        contentview.setFocusableInTouchMode(true);

        // -1 is MATCH_PARENT for both width and height, so the popup covers the whole window.
        final PopupWindow popupWindow = new PopupWindow(contentview, -1, -1);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.PopupYYYAnimation);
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
        final Button btnClose = (Button) contentview.findViewById(R.id.wordcardsm_btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() { //关闭
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        final ImageView ivBg = (ImageView) contentview.findViewById(R.id.wordcardsm_bg);
        // The remote image stands in for the local drawable. The drawable is shown while loading,
        // on error, and when the model is null.
        Glide.with(getContext()).load("http://cdn.example/wordCard.png").placeholder(R.drawable.wordcard_sm).
                error(R.drawable.wordcard_sm).fallback(R.drawable.wordcard_sm).into(ivBg);
        // btnSM only supplies the window token, since a full-size popup at
        // BOTTOM|CENTER_HORIZONTAL fills the screen.
        popupWindow.showAtLocation(btnSM, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card_suo, container, false);
        // loadWordData can start before initView creates myInnerAdapter. onPostExecute is posted
        // back to the main thread, which reaches it only after onCreateView has returned.
        loadWordData();
        initView(view);
        return view;
    }

    void StartChallenge() {
    }

    @Override
    public void removeFirstObjectInAdapter() {
        // remove checks the index, so this does nothing when the deck is already empty.
        myInnerAdapter.remove(0);
    }

    @Override
    public void onLeftCardExit(Object dataObject) {
        // Every adapter item is a TodayClassBean, so the casts hold for any card the view passes
        // back.
        LogUtils.i("CardSuo", "单词名:" + ((TodayClassBean) dataObject).getWord() +
                "单词中文名:" + ((TodayClassBean) dataObject).getChineseWord() +
                "单词英文发音:" + ((TodayClassBean) dataObject).getEnglishAudioName() +
                "单词中文发音:" + ((TodayClassBean) dataObject).getChineseAudioName() +
                "单词错误单词:" + ((TodayClassBean) dataObject).getImage3() +
                "单词错误单词:" + ((TodayClassBean) dataObject).getImage2() +
                "单词错误单词:" + ((TodayClassBean) dataObject).getImage1());
    }

    /**
     * Called when a card exits the screen to the right.
     */
    @Override
    public void onRightCardExit(Object dataObject) {
    }

    /**
     * Ask for more data here
     */
    @Override
    public void onAdapterAboutToEmpty(int itemsInAdapter) {
        // Only a count of exactly 3 triggers a reload, and it appends the whole saved list again,
        // so the deck cycles through the same words. With 10 saved words, the deck refills from 3
        // to 13 cards.
        if (itemsInAdapter == 3) {
            loadWordData();
        }
    }

    @Override
    public void onScroll(float progress, float scrollXProgress) {

    }

    @Override
    public void onItemClicked(MotionEvent event, View v, Object dataObject) {
    }

    @Override
    public void onClick(View v) {
    }


    List<TodayClassBean> list;

    private void loadWordData() {
        new AsyncTask<Void, Void, List<TodayClassBean>>() {
            @Override
            protected List<TodayClassBean> doInBackground(Void... params) {
                //从课程数据里读取
                List<TodayClassBean>  list = SharedPrefsStrListUtil.loadSharedPreferencesTodayClassBeanList(getContext(), "AllCourse");
                return list;
            }

            @Override
            protected void onPostExecute(List<TodayClassBean> todayCardBean) {
                super.onPostExecute(todayCardBean);
                myInnerAdapter.addAll(todayCardBean);
            }
        }.execute();
    }


    /**
     * 对象绑定器
     */
    private static class MyViewHolder {
        /**
         * Views of one card, found once when the card is inflated and reused through the view's
         * tag.
         */
        ImageView portraitView;
        TextView nameView;
        CheckedTextView collectView;
        Button playBtn;
    }


    /**
     * 内部类适配器
     */
    private class MyInnerAdapter extends BaseAdapter {
        ArrayList<TodayClassBean> objs = new ArrayList<>();

        public MyInnerAdapter() {
        }

        public void addAll(Collection<TodayClassBean> collection) {
            // Appending to a non-empty list sends no notification. The view picks up the new items
            // at the next notifyDataSetChanged, such as the one remove sends after a fling.
            if (isEmpty()) {
                objs.addAll(collection);
                notifyDataSetChanged();
            } else {
                objs.addAll(collection);
            }
        }

        public void clear() {
            objs.clear();
            notifyDataSetChanged();
        }

        public boolean isEmpty() {
            return objs.isEmpty();
        }

        public void remove(int index) {
            // Indexes outside 0..size-1 are ignored silently, with no exception and no
            // notification.
            if (index > -1 && index < objs.size()) {
                objs.remove(index);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return objs.size();
        }

        @Override
        public TodayClassBean getItem(int position) {
            // Returns null only for an empty list. A non-empty list with an out-of-range position
            // still throws from ArrayList.get.
            return objs == null || objs.size() == 0 ? null : objs.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, so ids shift down by one each time the front card is
            // removed.
            return position;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final TodayClassBean todayClassBean = getItem(position);
            MyViewHolder holder;
            if (convertView == null) {
                // A new card view is inflated only when there is no recycled one to reuse.
                // Otherwise the holder stored in its tag is reused.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_suo_item, parent, false);
                holder = new MyViewHolder();
                convertView.setTag(holder);


                holder.portraitView = (ImageView) convertView.findViewById(R.id.portrait);
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                holder.playBtn = (Button) convertView.findViewById(R.id.card_play);
                holder.collectView = (CheckedTextView) convertView.findViewById(R.id.card_collect);
                holder.collectView.setVisibility(View.VISIBLE);
            } else {
                holder = (MyViewHolder) convertView.getTag();
            }
            // The image is drawn with rounded corners of radius 30 and margin 0 on all four
            // corners.
            Glide.with(getContext()).load(dirFilePath + todayClassBean.getClassDay() + "/" + todayClassBean.getImage3())
                    .bitmapTransform(new RoundedCornersTransformation(getContext(), 30, 0, RoundedCornersTransformation.CornerType.ALL))
                    .into(holder.portraitView);
            holder.nameView.setText(String.format("%s", todayClassBean.getWord()));
            // The listener is set on every bind, so a recycled view always plays the bean it now
            // shows.
            holder.playBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.i("WCF", "点击了卡片" + todayClassBean.getEnglishAudioName());
                    playWordVoice(todayClassBean);
                }
            });
            // 收藏: 本地收藏列表 CollectionListAll (单词卡列表的收藏页读它) 和服务器 (1082) 一起改
            holder.collectView.setChecked(new ListDataSave(getContext()).getDataList("CollectionListAll").contains(todayClassBean.getWord()));
            holder.collectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckedTextView collect = (CheckedTextView) v;
                    // The state is toggled first, then the stored list is read, updated, and
                    // written back. Removing the word before re-adding it keeps at most one copy.
                    // The server gets "1" when checked and "0" otherwise, with "course" +
                    // classDay, for example "course7".
                    collect.toggle();
                    List<String> collected = new ListDataSave(getContext()).getDataList("CollectionListAll");
                    collected.remove(todayClassBean.getWord());
                    if (collect.isChecked()) {
                        collected.add(todayClassBean.getWord());
                    }
                    new ListDataSave(getContext()).setDataList("CollectionListAll", collected);
                    new WebAccess(getContext()).operCollection("course" + todayClassBean.getClassDay(), todayClassBean.getWord(), collect.isChecked() ? "1" : "0");
                }
            });
            return convertView;
        }


    }

    /**
     * 加载随机的单词
     */
    private void loadRadomWordData() {
        // Runs only from the third class day onward. The random course order is generated once,
        // while the shared array is still empty.
        if (PublicManager.nowDayClass > 2) {
            if (PublicManager.RadomWordDataArrsy.length == 0) {
                PublicManager.RadomWordDataArrsy = RadomNunManager.randomArray(1, PublicManager.nowClass, PublicManager.nowClass);
            }
            int nowRadomCourse = PublicManager.RadomWordDataArrsy[nowArrayPositon];
            nowArrayPositon++;
            // With nowDayClass 4 the cursor runs 0, 1, 2, 3, then wraps to 0.
            if (nowArrayPositon > PublicManager.nowDayClass - 1) {
                nowArrayPositon = 0;
            }

            boolean isNeedDoloadCourse = true;
            //判断课程ID是否存在
            if (list.size() > 0) {
                // Only every third entry (0, 3, 6, …) is compared against the chosen course id.
                for (int i = 0; i < list.size(); i += 3) {
                    if (("" + nowRadomCourse).equals(list.get(i).getClassDay())) {
                        isNeedDoloadCourse = false;
                    }
                }
            }
        }
    }

    //播放本地的语音
    void playWordVoice(TodayClassBean bean) {
        try {
            String VoicePath = dirFileVoicePath + bean.getClassDay() + "/voice/" + bean.getEnglishAudioName();
            LogUtils.i("TFFF", "音乐路径" + VoicePath);
            // reset is required before setDataSource on a reused player. prepare runs
            // synchronously, and an IOException is only printed, so a missing file just stays
            // silent.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(VoicePath);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }


    }


    //播放录音语音
    void playYousaysWordVoice() {

        // Each call builds a new player for the recording at dirYouVoiceFilePath + "CardWord.wav".
        player = new MediaPlayer();
        String path = dirYouVoiceFilePath + "CardWord.wav";

        LogUtils.i("SSS", "录音路径是" + path);
        try {
            player.setDataSource(path);

            player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }

        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // When the recording finishes, the top card is swiped left and sStar is added to
                // the stored total. For example, a total of 12 with sStar 3 becomes 15, which is
                // saved and shown. StartChallenge is then posted 500 ms later.
                swipeView.swipeLeft();
                CardSuoFragment.this.AllStar = CardSuoFragment.this.AllStar + CardSuoFragment.this.sStar;
                SharedPrefsStrListUtil.putIntValue(CardSuoFragment.this.getActivity(), "WordCardCard" + WebAccess.NowTime, CardSuoFragment.this.AllStar);
                CardSuoFragment.this.tvTodayStarNum.setText("" + AllStar);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        StartChallenge();
                    }
                }, 500);
            }

        });
        player.start();
    }

    void getAllBeanList() {
        // Loads the full saved course list that String2Bean searches, so it must be called before
        // String2Bean.
        allBeanList = SharedPrefsStrListUtil.loadSharedPreferencesTodayClassBeanList(getContext(), "AllCourse");
    }

    //根据单词获得Bean
    TodayClassBean String2Bean(String WordName) {
        // A linear scan that keeps the last bean whose word matches, or returns null when none
        // does.
        TodayClassBean tbean = null;
        if (allBeanList.size() >= 1) {
            for (int i = 0; i < allBeanList.size(); i++) {
                if (WordName.equals(allBeanList.get(i).getWord())) {
                    tbean = allBeanList.get(i);
                }
            }
        }
        return tbean;
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.i("CSF", "CardSuoFragment的生命周期--pause");
        // Leaving the screen resets the challenge button text and flag and stops any evaluation in
        // progress.
        if (isChallenge) {
            btnStartChallenge.setText("开始挑战");
            isChallenge = false;
        }
        if (mIse != null) {
            mIse.stopEvaluating();
        }
        // player2 is stopped and released only while it is playing.
        if (player2 != null && player2.isPlaying()) {
            player2.stop();
            player2.release();
        }
        // A playing mediaPlayer is released and replaced, so later playWordVoice calls and
        // onDestroy act on a live instance.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = new MediaPlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.i("CSF", "CardSuoFragment的生命周期--stop");
    }

    private void showBuyPop() {
        LayoutInflater mlayoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentview = mlayoutInflater.inflate(R.layout.pop_duehint, null);
        contentview.setFocusable(true); // 这个很重要
        contentview.setFocusableInTouchMode(true);
        // Built like wordCardSmPop: a full-screen, focusable popup that BACK or the close button
        // dismisses.
        final PopupWindow popupWindow = new PopupWindow(contentview, -1, -1);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.PopupYYYAnimation);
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
        final Button btnClose = (Button) contentview.findViewById(R.id.pop_duehint_btnClose);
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
                // The popup closes first. GGCourseActivity opens when PublicManager.isGooglePay is
                // set, otherwise CoursePurchaseActivity.
                popupWindow.dismiss();
                Intent i = new Intent(getContext(), CoursePurchaseActivity.class);
                if (PublicManager.isGooglePay) {
                    i = new Intent(getContext(), GGCourseActivity.class);
                }
                startActivity(i);
            }
        });
        // Anchored to btnStartChallenge only for its window token.
        popupWindow.showAtLocation(btnStartChallenge, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

}
