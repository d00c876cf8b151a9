/*
 * Builds a scrollable card list of course words and lets the user jump to a letter and play each
 * word's audio. initView loads every saved course word under "AllCourse" and, when isWeek is true,
 * keeps only the classes held from Monday to Saturday of the previous week. It then sorts the
 * words case-insensitively and binds them into a RecyclerView whose rows show the word, its
 * phonetic symbol and a rounded image. initView also sets the static path prefixes that the
 * adapter and both playback methods build file paths from, so it must run before any row is bound
 * or any sound is played.
 */
package com.dalvetro.jimmyenglish.ActCard;

import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalvetro.jimmyenglish.Bean.TodayClassBean;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.utils.ListDataSave;
import com.dalvetro.jimmyenglish.utils.LogUtils;
import com.dalvetro.jimmyenglish.utils.MyTimeManager;
import com.dalvetro.jimmyenglish.utils.PhoneticSymbolUtils;
import com.dalvetro.jimmyenglish.utils.SharedPrefsStrListUtil;
import com.vondear.rxtools.view.sidebar.WaveSideBarView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class CardGetFragment extends Fragment {

    public static String dirFilePath;
    public static String dirFileVoicePath;
    public static String dirFileYouVoicePath;
    private RecyclerView.LayoutManager mLayoutManager;
    RecyclerView mRecyclerView;
    private MyAdapter mAdapter;
    WaveSideBarView waveSideBarView;
    MediaPlayer mediaPlayer;
    List<TodayClassBean> tempList;
    PhoneticSymbolUtils psu;
    /**
     * Decides whether WeekListManager filters the list; it is set by the one-argument constructor
     * or restored from saved state in onCreate.
     */
    Boolean isWeek;

    public CardGetFragment() {
    }

    public CardGetFragment(Boolean isHasWeek) {
        isWeek = isHasWeek;

    }


    @Override
    public void onDestroy() {
        // Releases the player that initView creates, so this relies on onCreateView having run.
        mediaPlayer.release();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            isWeek = savedInstanceState.getBoolean("isWeek");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isWeek", isWeek);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_card_get, container, false);
        //实例化音标工具类
        psu=new PhoneticSymbolUtils(getContext());
        initView(rootView);

        return rootView;
    }


    private void initView(View rootView) {
        // The image and voice prefixes are the same text; callers append the class day and then
        // "/" for images or "/voice/" for audio, so class day "3" gives
        // ".../Class/课程-3/voice/<audio name>".
        dirFilePath = getContext().getFileStreamPath("Class").getPath() + "/课程-";
        dirFileVoicePath = getContext().getFileStreamPath("Class").getPath() + "/课程-";
        // The user's own recordings live under app-specific external storage instead of the
        // internal "Class" folder.
        dirFileYouVoicePath = getContext().getExternalFilesDir("YouVoice").getPath() + "/课程";

        //初始化播放组件
        mediaPlayer = new MediaPlayer();
        //获取全部课表中的所有单词
        tempList = SharedPrefsStrListUtil.loadSharedPreferencesTodayClassBeanList(getContext(), "AllCourse");
        //进行周数据的截取
        tempList=WeekListManager(tempList);

        //对卡片进行字母排序
        Collections.sort(tempList, new Comparator<TodayClassBean>() {
            // Lower-casing both words puts "Apple" and "apple" side by side, which
            // getLetterPosition depends on when it treats the first match as the start of a
            // letter's block.
            @Override
            public int compare(TodayClassBean o1, TodayClassBean o2) {
                //英文排序
                return (o1.getWord().toLowerCase()).compareTo(o2.getWord().toLowerCase());
            }
        });

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.cardget_recycler_view);
        waveSideBarView = (WaveSideBarView) rootView.findViewById(R.id.cardget_side_view);
        //列表样式设置为默认
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mAdapter = new MyAdapter(tempList);

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        waveSideBarView.setOnTouchLetterChangeListener(new WaveSideBarView.OnTouchLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {

                int position = mAdapter.getLetterPosition(letter);
                // -1 means no word starts with the touched letter, so the list stays where it is.
                if (position != -1) {
                    //快速定位
                    mRecyclerView.scrollToPosition(position);
                    // scrollToPosition alone only brings the row into view;
                    // scrollToPositionWithOffset with offset 0 pins the first matching word to the
                    // top.
                    LinearLayoutManager mLayoutManager =
                            (LinearLayoutManager) mRecyclerView.getLayoutManager();
                    mLayoutManager.scrollToPositionWithOffset(position, 0);


                }
            }
        });
    }



    /**
     * Returns 18 fixed sample strings: five "a item" entries, then A to E, a to e, and x, y, z,
     * each followed by " item".
     */
    private ArrayList<String> getData() {
        ArrayList<String> data = new ArrayList<String>();
        String temp = " item";
        for (int i = 0; i < 5; i++) {
            data.add("a" + temp);
        }
        data.add("A" + temp);
        data.add("B" + temp);
        data.add("C" + temp);
        data.add("D" + temp);
        data.add("E" + temp);
        data.add("a" + temp);
        data.add("b" + temp);
        data.add("c" + temp);
        data.add("d" + temp);
        data.add("e" + temp);
        data.add("x" + temp);
        data.add("y" + temp);
        data.add("z" + temp);

        return data;
    }

    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        private List<TodayClassBean> mData;

        public MyAdapter(List<TodayClassBean> data) {
            this.mData = data;
        }

        /**
         * Swaps in a new list by reference and rebinds every row, because notifyDataSetChanged
         * carries no details about which items changed.
         */
        public void updateData(List<TodayClassBean> newData) {
            this.mData = newData;
            notifyDataSetChanged();
        }

        /**
         * Scans from the start and returns the first index whose word begins with the letter in
         * lower case or as given. Because the list is sorted case-insensitively, that index is
         * where the block begins: "B" over ["apple","Banana","bed"] gives 1.
         */
        public int getLetterPosition(String letter) {
            for (int i = 0; i < mData.size(); i++) {

                if ((mData.get(i).getWord().startsWith(letter.toLowerCase()))||(mData.get(i).getWord().startsWith(letter))) {
                    LogUtils.i("MAD","letter.."+letter+"匹配上的单词"+String.valueOf(mData.get(i)));
                    return i;
                }
            }
            return -1;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_new_item, parent, false);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            String name = mData.get(position).getWord();
            // The checks below run in sequence, so the last threshold the length passes sets the
            // size. A 15-letter word passes >10 and >14 and ends at 18. A word of 10 letters or
            // fewer keeps 25.
            holder.mTv.setTextSize(25);
            if (name.length() > 10) {
                holder.mTv.setTextSize(21);
            }
            if (name.length() > 14) {
                holder.mTv.setTextSize(18);
            }
            if (name.length() > 16) {
                holder.mTv.setTextSize(16);
            }

            if (name.length() > 18) {
                holder.mTv.setTextSize(14);
            }
            if (name.length() > 20) {
                holder.mTv.setTextSize(12);
            }
            if (name.length() > 22) {
                holder.mTv.setTextSize(10);
            }
            holder.mTv.setText(mData.get(position).getWord());
            holder.btnPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap starts a fresh player through playWordVoice, so quick repeated taps
                    // can play overlapping sound.
                    playWordVoice(mData.get(position));
                }
            });

            // The image path is dirFilePath plus class day plus the bean's third image name, with
            // all four corners rounded by 30.
            Glide.with(getContext())
                    .load(dirFilePath + mData.get(position).getClassDay() + "/" + mData.get(position).getImage3())
                    .bitmapTransform(new RoundedCornersTransformation(getContext(), 30, 0, RoundedCornersTransformation.CornerType.ALL))
                    .into(holder.mIvShow);
            //单词音标赋值
            String sp="";
            try {
                sp =psu.getWordPhoneticsymbol(mData.get(position).getClassDay(),mData.get(position).getWord());
                // Brackets are added only around a found symbol, so a word with no symbol shows an
                // empty line and not "[]".
                if(!"".equals(sp)){
                    sp="["+sp+"]";
                }
            } catch (Exception e) {
            }
            // Any exception from the lookup leaves sp empty, so a failure shows a blank phonetic
            // line and does not break binding.
            holder.mSP.setText(sp);
        }


        @Override
        public int getItemCount() {
            // A null list is reported as zero rows.
            return mData == null ? 0 : mData.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView mTv;
            ImageView mIvShow;
            TextView mSP;
            Button btnPlay;

            public ViewHolder(View itemView) {
                super(itemView);
                mTv = (TextView) itemView.findViewById(R.id.name);
                try{
                    // The typeface is loaded from assets for each holder; if loading fails, the
                    // title keeps the default font.
                    Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/American Typewriter Bold.ttf");
                    mTv.setTypeface(typeFace);
                }catch (Exception e){}

                mSP = (TextView) itemView.findViewById(R.id.card_new_tv_sp);
                mIvShow = (ImageView) itemView.findViewById(R.id.portrait);
                btnPlay = (Button) itemView.findViewById(R.id.card_play);
            }
        }
    }

    /**
     * Plays the user's recording of the word and then, on completion, the reference audio through
     * playWordVoice.
     */
    void playAllVocie(final TodayClassBean bean) {
        final MediaPlayer youPlay = new MediaPlayer();
        try {
            // The recording name is the part of the audio name after the first "-", with "mp3"
            // replaced by "wav": class day "3" and "3-apple.mp3" give dirFileYouVoicePath +
            // "3/apple.wav". The audio name must contain "-".
            String contextPath = dirFileYouVoicePath + bean.getClassDay() + "/" + bean.getEnglishAudioName().split("-")[1].replace("mp3", "wav");
            LogUtils.i("TFFF", "你的录音路径" + contextPath);
            youPlay.reset();
            youPlay.setDataSource(contextPath);
            youPlay.prepare();

        } catch (IOException e) {
            e.printStackTrace();
            // If the recording can't be opened, the player is released and neither sound plays.
            youPlay.release();
            return;
        }
        youPlay.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                try {
                    playWordVoice(bean);
                } catch (Exception e) {
                }

            }
        });
        youPlay.start();
    }

    void playWordVoice(final TodayClassBean bean) {
        // A new local player is made for each call, separate from the fragment's field, and it
        // releases itself when playback completes.
        final MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            String contextPath = dirFileVoicePath +
                    bean.getClassDay() + "/voice/" + bean.getEnglishAudioName();
            LogUtils.i("TFFF", "音乐路径" + contextPath);
            mediaPlayer.reset();
            mediaPlayer.setDataSource(contextPath);
            mediaPlayer.prepare();
            mediaPlayer.start();


            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.release();
                }
            });

        } catch (IOException e) {
        }
    }

    /**
     * When isWeek is false, the same list instance is returned unchanged. Otherwise, the outer
     * loop follows the order of the class numbers, so matching beans are grouped by class, and a
     * repeated class number would add its beans twice. The caller re-sorts them afterwards.
     */
    List<TodayClassBean> WeekListManager(List<TodayClassBean> weekList) {
        List<TodayClassBean> tempWeekList = new ArrayList<>();
        List<TodayClassBean> myWeekList = weekList;
        //处理周卡数据
        if     (isWeek) {
            //获取本周需要学习班级
            List<String> isWeekClassList = TestWordList();
            for (int i = 0; i < isWeekClassList.size(); i++) {
                for (int j = 0; j < myWeekList.size(); j++) {
                    if (isWeekClassList.get(i).equals(myWeekList.get(j).getClassDay())) {
                        tempWeekList.add(myWeekList.get(j));
                    }
                }
            }
            LogUtils.i("isWeekClassList.size()" + isWeekClassList.size() + "tempWeekList.size()" + tempWeekList.size());
            myWeekList=tempWeekList;
        }

        return myWeekList;
    }

    //获取上周周一到周六有课的课程序号
    ArrayList<String> TestWordList() {
        ArrayList<String> WeekDateList = new ArrayList<>();
        ArrayList<String> isWeekClassList = new ArrayList<>();

        int i = 1;
        //添加周日期数据
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(System.currentTimeMillis()));
            // For the standard calendar, DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday).
            int minDay = calendar.getActualMinimum(Calendar.DAY_OF_WEEK);
            int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_WEEK);
            int chaDay = calendar.get(Calendar.DAY_OF_WEEK);
            LogUtils.i("MTM", "本周最小" + minDay + "本周最大" + maxDay + "当前" + chaDay + "...差" + (minDay - chaDay));
            //回退到上周的周日
            calendar.add(Calendar.DAY_OF_WEEK, minDay - chaDay - 7);
            LogUtils.i("MTM", "本周日是" + MyTimeManager.getyyyyMMdd_NYRTime("" + calendar.getTime().getTime() / 1000));
            // Six one-day steps from that Sunday give Monday to Saturday; Sunday itself is never
            // added.
            for (i = 0; i < 6; i++) {
                calendar.add(Calendar.DAY_OF_WEEK, 1);
                // The time is passed in seconds as a string, and its formatted result must match
                // the text stored in "courseDate" for the equality check below to find it.
                WeekDateList.add(MyTimeManager.getyyyyMMddTime("" + calendar.getTime().getTime() / 1000));
                LogUtils.i("MTM", "添加了" + MyTimeManager.getyyyyMMddTime("" + calendar.getTime().getTime() / 1000));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //获取课表日历,进行周日期数据的做差，得到本周数据需要展示的list
        List<String> arr = new ArrayList<String>();
        arr = new ListDataSave(getContext()).getDataList("courseDate");
        //打印课表日历
        for (i = 0; i < arr.size(); i++) {
            LogUtils.i("arr列表!!!!" + arr.get(i));
        }
        //打印周日期列表
        for (i = 0; i < WeekDateList.size(); i++) {
            LogUtils.i("WeekDateList列表!!!!" + WeekDateList.get(i));
        }
        //找出周日期中有课的课程序号

        for (i = 0; i < WeekDateList.size(); i++) {
            for (int j = 0; j < arr.size(); j++) {

                if (arr.get(j).equals(WeekDateList.get(i))) {
                    LogUtils.i("这一天有课!!!!" + arr.get(j) + "课程:" + (j + 1));
                    // The class number is the date's position in "courseDate" plus one. The break
                    // keeps only the first match for each date, and a date with no class adds
                    // nothing.
                    isWeekClassList.add("" + (j + 1));
                    break;
                }
            }
        }
        return isWeekClassList;
    }
}
