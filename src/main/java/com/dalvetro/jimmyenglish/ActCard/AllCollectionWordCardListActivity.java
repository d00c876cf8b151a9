/*
 * Shows two switchable views of word cards. The "全部" tab hosts a CardGetFragment in the frame, and
 * the "收藏" tab shows a ListView built from the saved collection list. setViews adds the fragment
 * once, fills collectionList through loadCollection and only then attaches CollectionAdapter, so
 * the adapter reads a list that is already filled. Each collected word is matched to a
 * TodayClassBean from "AllCourse". A match supplies the Chinese meaning, an image and an audio
 * file under dirFilePath; a word without a match shows only its text. Tapping a row's play button
 * starts a separate MediaPlayer for that word.
 */
package com.dalvetro.jimmyenglish.ActCard;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalvetro.jimmyenglish.Bean.TodayClassBean;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.utils.ListDataSave;
import com.dalvetro.jimmyenglish.utils.LogUtils;
import com.dalvetro.jimmyenglish.utils.SharedPrefsStrListUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 单词卡列表: "全部" 是所有已下载课程的单词卡 (CardGetFragment, 和 AllWordCardListActivity 一样),
 * "收藏" 是服务器收藏列表 "CollectionListAll" (启动时由 WebAccess.CollectionList 保存) 里的单词.
 */
public class AllCollectionWordCardListActivity extends AppCompatActivity {
    Button btnBack, btnAll, btnCollection;
    FrameLayout mFram;//放fragment
    ListView lvCollection;
    TextView tvEmpty;
    /**
     * 收藏的单词, 在已下载课程里找到的带有图片和声音
     */
    List<CollectionItem> collectionList = new ArrayList<>();
    /**
     * Prefix of a course folder, "<files>/Class/课程-". Callers append getClassDay() and a file
     * name; for day 3 this gives ".../课程-3/" plus the image name, or ".../课程-3/voice/" plus the
     * audio name.
     */
    String dirFilePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_collection_word_card_list);
        // Set before setViews, because the adapter and playWordVoice build every file path from
        // it.
        dirFilePath = getFileStreamPath("Class").getPath() + "/课程-";
        findViews();
        setViews();
    }

    private void findViews() {
        btnBack = (Button) findViewById(R.id.allcollection_btnback);
        btnAll = (Button) findViewById(R.id.allcollection_btn_all);
        btnCollection = (Button) findViewById(R.id.allcollection_btn_collection);
        mFram = (FrameLayout) findViewById(R.id.allcollection_frameLayout);
        lvCollection = (ListView) findViewById(R.id.allcollection_lv);
        tvEmpty = (TextView) findViewById(R.id.allcollection_tv_empty);
    }

    private void setViews() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //全部单词卡
        if (getSupportFragmentManager().findFragmentById(R.id.allcollection_frameLayout) == null) {
            CardGetFragment mFragment = new CardGetFragment(false);
            getSupportFragmentManager().beginTransaction().add(R.id.allcollection_frameLayout, mFragment).commit();
        }

        //收藏的单词卡
        loadCollection();
        lvCollection.setAdapter(new CollectionAdapter(this));

        btnAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAll(true);
            }
        });
        btnCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAll(false);
            }
        });
        // The screen opens on the "全部" tab.
        showAll(true);
    }

    /**
     * In collection mode, the list is shown when it has rows and tvEmpty when it has none. The two
     * buttons swap their text colors, so the selected tab always has the other color from the
     * unselected one.
     */
    void showAll(boolean isAll) {
        mFram.setVisibility(isAll ? View.VISIBLE : View.GONE);
        if (isAll) {
            lvCollection.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.GONE);
        } else if (collectionList.size() > 0) {
            lvCollection.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
        } else {
            lvCollection.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
        }
        btnAll.setTextColor(isAll ? Color.parseColor("#17519F") : Color.parseColor("#999999"));
        btnCollection.setTextColor(isAll ? Color.parseColor("#999999") : Color.parseColor("#17519F"));
    }

    /**
     * Matches each collected word with its card in "AllCourse". The server sends spaces in words
     * as '$' (see WebAccess.operCollection).
     */
    void loadCollection() {
        List<String> words = new ListDataSave(this).getDataList("CollectionListAll");
        List<TodayClassBean> allCourse = SharedPrefsStrListUtil.loadSharedPreferencesTodayClassBeanList(this, "AllCourse");
        // Every saved word yields one row, including duplicates and words with no matching card.
        // For example, the saved "ice$cream" becomes "ice cream" and takes the first card whose
        // word equals it ignoring case, such as "Ice Cream".
        for (int i = 0; i < words.size(); i++) {
            CollectionItem item = new CollectionItem();
            item.word = words.get(i).replace("$", " ");
            for (int j = 0; j < allCourse.size(); j++) {
                if (item.word.equalsIgnoreCase(allCourse.get(j).getWord())) {
                    item.bean = allCourse.get(j);
                    break;
                }
            }
            // Added even when no card matched; bean then stays null and the row shows only the
            // word.
            collectionList.add(item);
        }
        LogUtils.i("ADGN", "收藏单词数量" + collectionList.size());
    }

    /**
     * One collection row: the display word, plus its card or null when no downloaded course
     * contains the word.
     */
    class CollectionItem {
        String word;
        TodayClassBean bean;
    }

    class CollectionAdapter extends BaseAdapter {
        private Context context;

        CollectionAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return collectionList.size();
        }

        @Override
        public Object getItem(int position) {
            return collectionList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new row inflates the layout and stores its views in a
            // ViewHolder tag, and a reused row takes them back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_collection_word, parent, false);
                holder = new ViewHolder();
                holder.ivShow = (ImageView) convertView.findViewById(R.id.item_collection_iv);
                holder.tvWord = (TextView) convertView.findViewById(R.id.item_collection_tv_word);
                holder.tvChinese = (TextView) convertView.findViewById(R.id.item_collection_tv_ch);
                holder.btnPlay = (Button) convertView.findViewById(R.id.item_collection_btn_play);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final CollectionItem item = collectionList.get(position);
            holder.tvWord.setText(item.word);
            if (item.bean != null) {
                holder.tvChinese.setText(item.bean.getChineseWord());
                holder.btnPlay.setVisibility(View.VISIBLE);
                // Loads the card's image3 from its course folder, with all corners rounded at
                // radius 30.
                Glide.with(context)
                        .load(dirFilePath + item.bean.getClassDay() + "/" + item.bean.getImage3())
                        .bitmapTransform(new RoundedCornersTransformation(context, 30, 0, RoundedCornersTransformation.CornerType.ALL))
                        .into(holder.ivShow);
                // The listener is set again on every bind, so a recycled row always plays the word
                // it currently shows.
                holder.btnPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playWordVoice(item.bean);
                    }
                });
            } else {
                //课程还没有下载
                holder.tvChinese.setText("");
                holder.btnPlay.setVisibility(View.INVISIBLE);
                // Because rows are recycled, the pending Glide load and the old drawable are
                // cleared so that a previous word's image cannot show here. INVISIBLE keeps the
                // button's space in the layout.
                Glide.clear(holder.ivShow);
                holder.ivShow.setImageDrawable(null);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView ivShow;
            TextView tvWord, tvChinese;
            Button btnPlay;
        }
    }

    /**
     * Each tap creates its own player, which is not kept in a field. prepare() loads synchronously
     * before start, and the player is released when playback completes or when loading throws. The
     * path is dirFilePath + day + "/voice/" + englishAudioName.
     */
    void playWordVoice(TodayClassBean bean) {
        final MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            String path = dirFilePath + bean.getClassDay() + "/voice/" + bean.getEnglishAudioName();
            LogUtils.i("TFFF", "音乐路径" + path);
            mediaPlayer.setDataSource(path);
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
        // Analytics page tracking through MobclickAgent, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
