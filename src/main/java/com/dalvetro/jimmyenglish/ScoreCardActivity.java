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

/**
 * 今日单词卡: 今天课程的单词, 图片、单词和发音 (数据来自 TodayFragment 传来的 "ScoreDate").
 * 与 ScoreSfenActivity 的列表相同, 但只播放标准发音.
 */
public class ScoreCardActivity extends AppCompatActivity {
    RecyclerView mRecyclerView;
    private MyAdapter mAdapter;
    String dirFilePath;
    String dirFileVoicePath;
    Button btnBack;
    List<TodayClassBean> tempList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_card);
        tempList = (List<TodayClassBean>) getIntent().getSerializableExtra("ScoreDate");
        initView();
    }

    private void initView() {
        String classDay = "" + PublicManager.nowDayClass;
        if (tempList.size() > 0) {
            classDay = tempList.get(0).getClassDay();
        }
        dirFilePath = getFileStreamPath("Class").getPath() + "/课程-" + classDay + "/";
        dirFileVoicePath = getFileStreamPath("Class").getPath() + "/课程-" + classDay + "/" + "voice/";
        mRecyclerView = (RecyclerView) findViewById(R.id.scorecard_recycler_view);
        btnBack = (Button) findViewById(R.id.scorecard_btnBack);
        // 设置显示为列表类型
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new MyAdapter(tempList);
        mRecyclerView.setAdapter(mAdapter);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 播放单词的标准发音
     */
    void playWordVoice(TodayClassBean bean) {
        final MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            String path = dirFileVoicePath + bean.getEnglishAudioName();
            LogUtils.i("TFFF", "音乐路径" + path);
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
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

    /**
     * 单词卡列表的适配器
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        private List<TodayClassBean> mData;

        public MyAdapter(List<TodayClassBean> data) {
            mData = data;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_sfen_item, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.mTv.setText(mData.get(position).getWord());
            holder.btnPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playWordVoice(mData.get(position));
                }
            });
            Glide.with(ScoreCardActivity.this)
                    .load(dirFilePath + mData.get(position).getImage3())
                    .bitmapTransform(new RoundedCornersTransformation(ScoreCardActivity.this, 30, 0, RoundedCornersTransformation.CornerType.ALL))
                    .into(holder.mIvShow);
            // 朗读过的单词显示星星, 分段与 ScoreSfenActivity 相同
            float sScore = -1;
            try {
                sScore = Float.parseFloat(mData.get(position).getSpeakScore());
            } catch (Exception e) {
            }
            int stars = 0;
            if (sScore >= 2.8 && sScore < 3.5) {
                stars = 1;
            } else if (sScore >= 3.5 && sScore < 4f) {
                stars = 2;
            } else if (sScore >= 4f && sScore < 6f) {
                stars = 3;
            }
            holder.ivStar1.setVisibility(stars >= 1 ? View.VISIBLE : View.INVISIBLE);
            holder.ivStar2.setVisibility(stars >= 2 ? View.VISIBLE : View.INVISIBLE);
            holder.ivStar3.setVisibility(stars >= 3 ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public int getItemCount() {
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
