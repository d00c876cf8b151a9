/*
 * Shows a scrolling list of word cards for one class day, each with the word, a rounded picture, a
 * play button and zero to three stars derived from its speak score. onCreate reads the list passed
 * under the intent extra "ScoreDate", and initView then sets the static directory paths before
 * creating the adapter, so the paths exist before any card binds. The adapter's click handler
 * calls playYouWordVoice, which plays the saved .wav for the word and then chains into
 * playWordVoice for the class audio.
 */
package com.dalvetro.jimmyenglish;

import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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
import com.dalvetro.jimmyenglish.utils.LogUtils;
import com.dalvetro.jimmyenglish.utils.PublicManager;
import com.vondear.rxtools.RxTool;

import java.io.IOException;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ScoreSfenActivity extends AppCompatActivity {
    RecyclerView mRecyclerView;
    private MyAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Class directory for the current day, set in initView; being static, it is shared by every
     * instance and the last activity created wins.
     */
    public static String dirFilePath;
    public static String dirFileVoicePath;
    public String dirYourVoicePath;
    Button btnBack;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    List<TodayClassBean> tempList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_sfen);
        // The unchecked cast takes whatever list was sent; initView calls size() on it, so the
        // extra must be present.
        tempList = (List<TodayClassBean>) getIntent().getSerializableExtra("ScoreDate");
        initView();
    }

    private void initView() {
        // The day falls back to PublicManager.nowDayClass only when the list is empty; otherwise
        // the first item's day is used for every card, e.g. day "3" gives dirFilePath ending in
        // Class/课程-3/.
        String classDay = "" + PublicManager.nowDayClass;
        if (tempList.size() > 0) {
            classDay = tempList.get(0).getClassDay();
        }
        ScoreSfenActivity.dirFilePath = getFileStreamPath("Class").getPath() + "/课程-" + classDay + "/";
        ScoreSfenActivity.dirFileVoicePath = getFileStreamPath("Class").getPath() + "/课程-" + classDay + "/" + "voice/";
        // This directory sits under external app storage and its name has no dash, unlike the
        // class directory above.
        String dirYourVoice = getExternalFilesDir("YouVoice").getPath() + "/课程" + classDay;
        dirYourVoicePath = dirYourVoice + "/";
        mRecyclerView = (RecyclerView) findViewById(R.id.scoresfen_recycler_view);
        btnBack = (Button) findViewById(R.id.scoresfen_btnBack);
        // 设置显示为列表类型
        mLayoutManager = new LinearLayoutManager(RxTool.getContext(), LinearLayoutManager.VERTICAL, false);
        mAdapter = new MyAdapter(tempList);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScoreSfenActivity.this.finish();
            }
        });
    }

    /**
     * Plays the class audio for a word from the voice subdirectory; prepare() runs synchronously
     * on the calling thread before start().
     */
    void playWordVoice(TodayClassBean bean) {
        final MediaPlayer mediaPlayer = new MediaPlayer();
        String wordVoice = bean.getEnglishAudioName();
        try {
            String path = dirFileVoicePath + wordVoice;
            LogUtils.i("TFFF", "音乐路径" + path);
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            // Each call makes a new player, which releases itself when playback ends or fails to load.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer patchmediaPlayer) {
                    mediaPlayer.release();
                }
            });
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.release();
        }
    }

    /**
     * Plays the word's .wav from dirYourVoicePath, e.g. word "apple" on day 3 gives
     * YouVoice/课程3/apple.wav, and calls playWordVoice once it finishes, so the two sound in order.
     * If the file cannot be loaded, it releases the player and goes straight to playWordVoice.
     */
    void playYouWordVoice(final TodayClassBean bean) {
        final MediaPlayer player2 = new MediaPlayer();
        try {
            String path = dirYourVoicePath + bean.getWord() + ".wav";
            LogUtils.i("TFFF", "音乐路径" + path);
            player2.reset();
            player2.setDataSource(path);
            player2.prepare();
            player2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playWordVoice(bean);
                    player2.release();
                }
            });
            player2.start();
        } catch (IOException e) {
            player2.release();
            playWordVoice(bean);
        }
    }


    /**
     * 这是最重要的：适配器（Adapter）
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        private List<TodayClassBean> mData;

        /**
         * The adapter keeps the same list reference it is given, so the activity's tempList and
         * mData are one object.
         */
        public MyAdapter(List<TodayClassBean> data) {
            mData = data;
        }

        /**
         * 更新数据
         */
        public void updateData(List<TodayClassBean> data) {
            mData = data;
            notifyDataSetChanged();
        }

        /**
         * 根据传递的首字母判断在那个集合中显示
         *
         * @param letter 首字母
         * @return 第一个匹配单词的位置，没有匹配时返回 -1
         */
        public int getLetterPosition(String letter) {
            // Returns the index of the first word starting with the letter either lowercased or as
            // given, so "A" matches "apple" and "Apple"; with no match the result is -1.
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).getWord().startsWith(letter.toLowerCase()) || mData.get(i).getWord().startsWith(letter)) {
                    LogUtils.i("MAD", "letter.." + letter + "匹配上的单词" + mData.get(i));
                    return i;
                }
            }
            return -1;
        }

        /**
         * 创建ViewHolder
         */
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_sfen_item, parent, false);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        /**
         * 设定数据
         */
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.mTv.setText(mData.get(position).getWord());
            holder.btnPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bound position is captured when the card binds and read when the button
                    // is clicked.
                    playYouWordVoice(mData.get(position));
                }
            });
            // Loads the item's third image from the class directory with a 30 pixel corner radius
            // and no margin on all corners.
            Glide.with(RxTool.getContext())
                    .load(dirFilePath + mData.get(position).getImage3())
                    .bitmapTransform(new RoundedCornersTransformation(RxTool.getContext(), 30, 0, RoundedCornersTransformation.CornerType.ALL))
                    .into(holder.mIvShow);
            // Starting at -1 means a score that fails to parse, including null, lands in the
            // no-star branch.
            float sScore = -1;
            try {
                sScore = Float.parseFloat(mData.get(position).getSpeakScore());
                LogUtils.i("ADGN", "这里得到单词的成绩是" + sScore);
            } catch (Exception e) {
            }

            // Stars map from score ranges: below 2.8 none, 2.8 to under 3.5 one, 3.5 to under 4
            // two, 4 to under 6 three, and 6 or more none; e.g. 3.7 shows two. A parsed NaN fails
            // every comparison and reaches the last branch. Each branch sets all three stars
            // because recycled holders keep the visibility from their previous item.
            if (sScore < 2.8) {
                holder.ivStar1.setVisibility(View.INVISIBLE);
                holder.ivStar2.setVisibility(View.INVISIBLE);
                holder.ivStar3.setVisibility(View.INVISIBLE);
            } else if (sScore >= 2.8 && sScore < 3.5) {
                holder.ivStar1.setVisibility(View.VISIBLE);
                holder.ivStar2.setVisibility(View.INVISIBLE);
                holder.ivStar3.setVisibility(View.INVISIBLE);
            } else if (sScore >= 3.5 && sScore < 4f) {
                holder.ivStar1.setVisibility(View.VISIBLE);
                holder.ivStar2.setVisibility(View.VISIBLE);
                holder.ivStar3.setVisibility(View.INVISIBLE);
            } else if (sScore >= 4f && sScore < 6f) {
                holder.ivStar1.setVisibility(View.VISIBLE);
                holder.ivStar2.setVisibility(View.VISIBLE);
                holder.ivStar3.setVisibility(View.VISIBLE);
            } else {
                holder.ivStar1.setVisibility(View.INVISIBLE);
                holder.ivStar2.setVisibility(View.INVISIBLE);
                holder.ivStar3.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * 返回条目数量
         */
        @Override
        public int getItemCount() {
            // A null list counts as zero items rather than throwing.
            return mData == null ? 0 : mData.size();
        }


        /**
         * 单词卡片的视图
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView mTv;
            ImageView mIvShow;
            Button btnPlay;
            ImageView ivStar1, ivStar2, ivStar3;

            /**
             * The font is loaded from assets each time a holder is created; if loading fails the
             * word keeps the layout's default typeface.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                mTv = (TextView) itemView.findViewById(R.id.name);
                try {
                    Typeface typeFace = Typeface.createFromAsset(RxTool.getContext().getAssets(), "fonts/American Typewriter Bold.ttf");
                    mTv.setTypeface(typeFace);
                } catch (Exception e) {
                }
                mIvShow = (ImageView) itemView.findViewById(R.id.portrait);
                btnPlay = (Button) itemView.findViewById(R.id.card_play);
                ivStar1 = (ImageView) itemView.findViewById(R.id.card_sfeng_star01);
                ivStar2 = (ImageView) itemView.findViewById(R.id.card_sfeng_star02);
                ivStar3 = (ImageView) itemView.findViewById(R.id.card_sfeng_star03);
            }

        }
    }
}
