/*
 * Shows a scrolling list for the daily sentence: a header row with the sentence, its image and a
 * play button, a short ranked list of recordings, then a paged list of all recordings, each row
 * able to download and play its audio. Every row lives in one shared list, srbList, and its TYPE
 * string picks the layout ComListAdapter uses. Loading is a chain: courseCommentList fetches the
 * ranked rows, then calls loadAllData for page 1, and each scroll to the list's end calls
 * loadAllData for the next page. Pull to refresh rebuilds the list and adapter and restarts the
 * chain, and the record button opens either the recording screen or a purchase popup.
 */
package com.dalvetro.jimmyenglish.ActDayilySentence;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalvetro.jimmyenglish.ActMine.CoursePurchaseActivity;
import com.dalvetro.jimmyenglish.ActMine.GGCourseActivity;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.utils.LogUtils;
import com.dalvetro.jimmyenglish.utils.MyTimeManager;
import com.dalvetro.jimmyenglish.utils.PublicManager;
import com.dalvetro.jimmyenglish.utils.SharedPrefsStrListUtil;
import com.dalvetro.jimmyenglish.utils.WebAccess;
import com.vondear.rxtools.RxFileTool;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Holds the list, its adapter and the playback flags. srbList starts with a TYPE "0" header row
 * and a TYPE "1" separator row, so data rows begin at index 2.
 */
public class SentenceRanking2Activity extends AppCompatActivity {
    Button btnGoRec, btnBack;
    ExListView lvAllSR;
    ComListAdapter mAdapter;
    MediaPlayer mediaPlayer;
    /**
     * Backing rows for the adapter, in order: header at index 0, separator at index 1, ranked TYPE
     * "2" rows, one more separator if any ranked rows came back, then TYPE "3" rows appended page
     * by page. courseCommentList and loadAllData both append to this same list object.
     */
    ArrayList<SentenceRankingBean> srbList = new ArrayList<>();
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Page number sent with request 1050. It starts at 1, goes up by one after each successful
     * page response, even an empty one, and goes back to 1 in reLoadDate.
     */
    int page = 1;
    /**
     * True while the header sentence audio from playWordVoice is playing, so taps during playback
     * do nothing. It is cleared on completion, on a failed setup and in onResume.
     */
    boolean isSentencepalying = false;
    /**
     * Same guard for playWebVoice and downloaded recordings. It is cleared on completion or when
     * setup fails.
     */
    Boolean isWebPlaying = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sentence_ranking2);
        findViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the flag on returning to the screen. A player released in onPause does not reach
        // its completion listener, and without this reset the header play button would keep being
        // ignored.
        isSentencepalying=false;
    }

    @Override
    protected void onPause() {
        try {
            // Releases the header sentence player if it is playing when the screen leaves the
            // foreground. Any exception from the check or the release is ignored, so super.onPause
            // is always reached.
            if (mediaPlayer != null & mediaPlayer.isPlaying()) {
                mediaPlayer.release();
            }
        } catch (Exception e) {
        }
        super.onPause();
    }

    private void findViews() {
        btnGoRec = (Button) findViewById(R.id.sentenceranking_btnGoRec);
        btnBack=(Button)findViewById(R.id.top_sentence_back);
        lvAllSR = (ExListView) findViewById(R.id.sentenceranking_lv);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.sentence_srl);
        lvAllSR.setOnLoadMoreListener(new ExListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Called by the list when it reaches its end. The course code is "course" followed
                // by PublicManager.nowDayClass, the same code the first load used.
                loadAllData("course" + PublicManager.nowDayClass);
            }
        });
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Drops all rows and restarts the two-step load. The spinner is stopped by
                // loadAllData's success or by an error from either request.
                reLoadDate();
            }
        });
        // Seeds the two fixed rows before any data arrives, so the header shows at once. Data rows
        // then start at index 2, which the rank icons in getView depend on.
        SentenceRankingBean srb1 = new SentenceRankingBean();
        srb1.setTYPE("0");
        SentenceRankingBean srb2 = new SentenceRankingBean();
        srb2.setTYPE("1");
        srbList.add(srb1);
        srbList.add(srb2);
        // The adapter holds the same srbList object, so rows appended later by the requests reach
        // it without copying.
        mAdapter = new ComListAdapter(this, srbList);
        lvAllSR.setAdapter(mAdapter);
        // This starts the two-step load. The ranked rows are fetched first, and the first page of
        // all rows is asked for only once that request has ended.
        courseCommentList("course" + PublicManager.nowDayClass);
        //跳转到录音界面
        btnGoRec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断用户是否购买课程
               boolean isBuy= MyTimeManager.isUserPayCourser();
                String savedFirstDay=  SharedPrefsStrListUtil.getStringValue(SentenceRanking2Activity.this,"FisrtUse","0");
                boolean isG3day= MyTimeManager.isg3day(savedFirstDay);
                if(isG3day&&!isBuy){
                   showBuyPop();
                }else{
                    Intent intent=new Intent(SentenceRanking2Activity.this,DailySentenceActivity.class);
                    startActivity(intent);
                }
            }
        });
        //返回按钮
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Fetches one page of all recordings with request code 1050, using the current value of page,
     * and appends them as TYPE "3" rows at the end of srbList. On success it advances page,
     * refreshes the adapter, stops the refresh spinner and reports through setLoadCompleted
     * whether the page was empty.
     */
    void loadAllData(String courseCode) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1050");
            jo.put("userId", WebAccess.userId);
            jo.put("courseCode", courseCode);
            jo.put("page", page + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String strUrl = new Uri.Builder().scheme("https")//设置协议
                .authority(WebAccess.urlPath)//设置域名
                .path("api").appendPath("api.php")//设置路径
                .appendQueryParameter("param", jo.toString()).build().toString();
        LogUtils.i("WebA", "获取句子配音TOP3访问的网址是" + strUrl);
        RequestParams param = new RequestParams();
        param.setUri(strUrl);
        // Captures the adapter in use when the request starts. reLoadDate installs a new adapter,
        // so a response to a page asked for before a refresh finds a different mAdapter and is
        // dropped instead of adding old rows to the rebuilt list.
        final ComListAdapter requestAdapter = mAdapter;
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                if (requestAdapter != mAdapter) {
                    return;
                }
                LogUtils.i("WebA", "获取句子配音TOP3访问成功" + results);
                // Set from the array before the loop. If userList is missing or cannot be parsed,
                // it stays 0 and paging is marked complete. If one row fails inside the loop, the
                // earlier rows of that page are kept and the count still holds the full array
                // length.
                int jaLength=0;
                try {
                    JSONArray ja = new JSONObject(results).getJSONArray("userList");
                    jaLength=ja.length();
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject joo = ja.getJSONObject(i);
                        SentenceRankingBean srb = new SentenceRankingBean();
                        srb.setUserId(joo.getString("userId"));
                        srb.setNickName(joo.getString("nickName"));
                        srb.setImageUrl(joo.getString("imageUrl"));
                        srb.setLength(joo.getString("length"));
                        srb.setUrl(joo.getString("url"));
                        srb.setScore(joo.getString("score"));
                        srb.setTime(joo.getString("time"));
                        srb.setTYPE("3");
                        srbList.add(srb);
                        LogUtils.i("HCA", "添加了一个对象" + joo.getString("nickName") + joo.getString("imageUrl")
                                + joo.getString("time") + "..." + joo.getString("score"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // page advances even when the page was empty or failed to parse, so the next call
                // asks for the following page.
                page++;
                // updateData points the adapter at srbList, which it already holds.
                // notifyDataSetChanged is the call that makes the new rows show.
                mAdapter.updateData(srbList);
                mAdapter.notifyDataSetChanged();
                //停止刷新
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // An empty page passes true to setLoadCompleted and any non-empty page passes
                // false. For example, a page of 10 rows leaves paging open, while a page of 0 rows
                // closes it.
                if (jaLength == 0) {//没有更多数据，加载完成
                    lvAllSR.setLoadCompleted(true);
                } else {
                    lvAllSR.setLoadCompleted(false);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "获取句子配音TOP3访问失败");
                // Only the spinner is stopped here. page and the rows stay unchanged, so the next
                // load asks for the same page again.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA", "获取句子配音TOP3访问取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "获取句子配音TOP3访问结束");
            }
        });
    }

    /**
     * Returns the screen to the state findViews builds: it clears the rows, sets page back to 1,
     * adds the header and separator rows and installs a new adapter. That new adapter object is
     * what lets loadAllData ignore responses meant for the previous list.
     */
    void reLoadDate() {
        //初始化数据
        srbList.clear();
        page = 1;
        SentenceRankingBean srb1 = new SentenceRankingBean();
        srb1.setTYPE("0");
        SentenceRankingBean srb2 = new SentenceRankingBean();
        srb2.setTYPE("1");
        srbList.add(srb1);
        srbList.add(srb2);
        mAdapter = new ComListAdapter(this, srbList);
        lvAllSR.setAdapter(mAdapter);
        // The restart uses today's course code again, so the ranked rows come first and page 1
        // follows.
        courseCommentList("course" + PublicManager.nowDayClass);
    }

    /**
     * Asks request code 1049 for the ranked recordings and adds them as TYPE "2" rows, right after
     * the two leading rows. When it ends, with success or error, it starts the first paged load for
     * the same course code.
     */
    public void courseCommentList(final String courseCode) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1049");
            jo.put("userId", WebAccess.userId);
            jo.put("courseCode", courseCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String strUrl = new Uri.Builder().scheme("https")//设置协议
                .authority(WebAccess.urlPath)//设置域名
                .path("api").appendPath("api.php")//设置路径
                .appendQueryParameter("param", jo.toString()).build().toString();
        LogUtils.i("WebA", "获取句子配音TOP3访问的网址是" + strUrl);
        RequestParams param = new RequestParams();
        param.setUri(strUrl);
        // This callback does not compare adapters. Its rows go into srbList as the list stands
        // when the response arrives.
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "获取句子配音TOP3访问成功" + results);
                // Counts the ranked rows. It stays 0 if userList is missing or cannot be parsed,
                // and then the extra separator is skipped.
                int jaLenth=0;
                try {
                    JSONArray ja = new JSONObject(results).getJSONArray("userList");
                    jaLenth=ja.length();
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject joo = ja.getJSONObject(i);
                        SentenceRankingBean srb = new SentenceRankingBean();
                        srb.setUserId(joo.getString("userId"));
                        srb.setNickName(joo.getString("nickName"));
                        srb.setImageUrl(joo.getString("imageUrl"));
                        srb.setLength(joo.getString("length"));
                        srb.setUrl(joo.getString("url"));
                        srb.setScore(joo.getString("score"));
                        srb.setTime(joo.getString("time"));
                        srb.setTYPE("2");
                        srbList.add(srb);
                        LogUtils.i("HCA", "添加了一个对象" + joo.getString("nickName") + joo.getString("imageUrl")
                                + joo.getString("time") + "..." + joo.getString("score"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The extra TYPE "1" row separates ranked rows from the paged list. For example, 3
                // ranked rows sit at indexes 2 to 4, the separator at 5 and paged rows from 6.
                // With no ranked rows, the separator at index 1 is the only one.
                if (jaLenth!=0){//有TOP时才添加分隔空行
                    SentenceRankingBean srb2 = new SentenceRankingBean();
                    srb2.setTYPE("1");
                    srbList.add(srb2);
                }
                // Starting the paged load only after the ranked rows are appended keeps those rows
                // at index 2 and on, where getView's rank icons expect them.
                loadAllData(courseCode);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "获取句子配音TOP3访问失败");
                // A failed ranked fetch stops the spinner and still goes on to the paged load,
                // leaving no ranked rows and no second separator.
                swipeRefreshLayout.setRefreshing(false);
                loadAllData(courseCode);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // A cancelled request starts no paged load.
                LogUtils.i("WebA", "获取句子配音TOP3访问取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "获取句子配音TOP3访问结束");
            }
        });
    }

    //播放词语音频
    void playWordVoice() {
        // Plays the English audio of the first entry in PublicManager.publicSentenceZipList from
        // the app's files directory, at Class/每日一句-<classDay>/<englishAudioName>. Each tap that
        // passes the flag makes a new player in the mediaPlayer field, the one onPause releases.
        if (!isSentencepalying) {
            mediaPlayer = new MediaPlayer();
            String dirFilePath = getFileStreamPath("Class").getPath() + "/每日一句-";
            try {
                String path = dirFilePath + PublicManager.publicSentenceZipList.get(0).getClassDay()
                        + "/" + PublicManager.publicSentenceZipList.get(0).getEnglishAudioName();
                LogUtils.i("TFFF", "音乐路径" + path);
                // prepare is synchronous, so start runs only once the local file is ready. A
                // missing or unreadable file throws IOException, and the catch below handles it.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepare();
                mediaPlayer.start();
                isSentencepalying = true;
                // On completion the flag is cleared and this player is released, and the next tap
                // makes a fresh one.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        isSentencepalying = false;
                        mediaPlayer.release();
                    }
                });
            } catch (IOException e1) {
                // A failed setup releases the player and clears the flag, so the button works
                // again.
                mediaPlayer.release();
                isSentencepalying = false;
            }
        }
    }

    /**
     * Downloads a recording to the fixed file /mnt/sdcard/JimmyEnglish/tempVoice, after deleting
     * any earlier copy, and plays it from there on success. All recordings share that one file, so
     * each tap replaces the last download.
     */
    void getWebVoice(String webUrl) {
        RxFileTool.createOrExistsDir("/mnt/sdcard/JimmyEnglish/");
        if (RxFileTool.isFileExists("/mnt/sdcard/JimmyEnglish/tempVoice")) {
            RxFileTool.deleteFile("/mnt/sdcard/JimmyEnglish/tempVoice");//如果有就删除
        }
        RequestParams requestParams = new RequestParams(webUrl);
        // With a save path set, the response body is written to that file and onSuccess receives
        // it as a File.
        requestParams.setSaveFilePath("/mnt/sdcard/JimmyEnglish/tempVoice");
        x.http().get(requestParams, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }

            @Override
            public void onSuccess(File result) {
                LogUtils.i("ADGN", "下载播放音频成功");
                playWebVoice("/mnt/sdcard/JimmyEnglish/tempVoice");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Download errors are only printed, and nothing plays.
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    void playWebVoice(String tempVoiceFile) {
        // While a downloaded recording is still playing, further calls do nothing.
        if (!isWebPlaying) {
            // A new local player is made for each playback, and its completion listener or a
            // failed setup releases it.
            final MediaPlayer mediaPlayer = new MediaPlayer();
            try {
                LogUtils.i("TFFF", "网络音频音乐路径" + tempVoiceFile);
                mediaPlayer.reset();
                mediaPlayer.setDataSource(tempVoiceFile);
                mediaPlayer.prepare();
                mediaPlayer.start();
                isWebPlaying = true;
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        mediaPlayer.release();
                        isWebPlaying = false;
                    }
                });
            } catch (IOException e1) {
                mediaPlayer.release();
                isWebPlaying = false;
            }
        }
    }
    /**
     * Shows a full-screen popup anchored at the bottom centre of the record button's window. It
     * offers to buy the course or close.
     */
    private void showBuyPop() {
        View contentview = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_duehint, null);
        // The content view is made focusable so its key listener receives the back key. Returning
        // true for back consumes the key, so it dismisses only the popup and not the activity.
        contentview.setFocusable(true);
        contentview.setFocusableInTouchMode(true);
        final PopupWindow popupWindow = new PopupWindow(contentview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        // Touches outside do not dismiss it. Only back, close or buy do.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.PopupYYYAnimation);
        contentview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean isRet = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    isRet = true;
                    popupWindow.dismiss();
                }
                return isRet;
            }
        });
        Button btnClose = (Button) contentview.findViewById(R.id.pop_duehint_btnClose);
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
                popupWindow.dismiss();
                //跳转到购买页面
                Intent intent=new Intent(SentenceRanking2Activity.this,CoursePurchaseActivity.class);
                // When PublicManager.isGooglePay is set, GGCourseActivity replaces
                // CoursePurchaseActivity as the target.
                if(PublicManager.isGooglePay){
                    intent=new Intent(SentenceRanking2Activity.this,GGCourseActivity.class);
                }
                startActivity(intent);
            }
        });
        popupWindow.showAtLocation(btnGoRec, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
    /**
     * Maps each row of the shared list to one of four layouts by its TYPE string and binds it. The
     * list it holds is the activity's srbList, and getView reads rows through that outer field.
     */
    class ComListAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<SentenceRankingBean> SRBlist;
        /**
         * The view type ids must stay in 0 to 3, because getViewTypeCount returns 4 and ListView
         * uses these values to sort recycled views.
         */
        public static final int TYPE_TITLE = 0;
        public static final int TYPE_FG = 1;
        public static final int TYPE_RANK = 2;
        public static final int TYPE_ALLSENTENCE = 3;

        public ComListAdapter(Context context, ArrayList<SentenceRankingBean> SRBlist) {
            this.context = context;
            this.SRBlist = SRBlist;
        }

        /**
         * Only swaps the reference. Callers must still call notifyDataSetChanged.
         */
        public void updateData(ArrayList<SentenceRankingBean> SRBlist) {
            this.SRBlist = SRBlist;
        }

        @Override
        public int getCount() {
            return SRBlist.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are not exposed through getItem or item ids. getView reads srbList by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Any TYPE other than "0" to "3", including null, falls back to TYPE_ALLSENTENCE.
            return "0".equals(SRBlist.get(position).getTYPE()) ? TYPE_TITLE
                    : "1".equals(SRBlist.get(position).getTYPE()) ? TYPE_FG
                    : "2".equals(SRBlist.get(position).getTYPE()) ? TYPE_RANK
                    : "3".equals(SRBlist.get(position).getTYPE()) ? TYPE_ALLSENTENCE
                    : TYPE_ALLSENTENCE;
        }

        @Override
        public int getViewTypeCount() {
            return 4;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TitleViewHolder titleHolder;
            ComViewHolder comHolder;
            RankViewHolder rankViewHolder;
            AllRecViewHolder allRecViewHolder;
            // ListView recycles views per type, so convertView here is null or a view of this same
            // type, and each branch can cast getTag to its own holder.
            int type = getItemViewType(position);
            switch (type) {
                case TYPE_TITLE://top标题,每日一句
                    if (convertView == null) {
                        convertView = LayoutInflater.from(context).inflate(R.layout.layout_top_sentencerank, null);
                        titleHolder = new TitleViewHolder();
                        //句子中文，英文，播放按钮
                        titleHolder.Sentence_ch = (TextView) convertView.findViewById(R.id.top_sentence_ch);
                        titleHolder.Sentence_en = (TextView) convertView.findViewById(R.id.top_sentence_en);
                        titleHolder.ivSentence = (ImageView) convertView.findViewById(R.id.top_iv_sence);
                        titleHolder.btnPlay = (Button) convertView.findViewById(R.id.top_sentence_play);
                        convertView.setTag(titleHolder);
                    } else {
                        titleHolder = (TitleViewHolder) convertView.getTag();
                    }
                    // The image path mirrors playWordVoice's audio path but uses the first entry's
                    // image name. It is drawn with rounded corners of radius 30 and margin 0 on
                    // all four corners.
                    String dirFilePath = context.getFileStreamPath("Class").getPath() + "/每日一句-";
                    Glide.with(context)
                            .load(dirFilePath + PublicManager.publicSentenceZipList.get(0).getClassDay()
                                    + "/" + PublicManager.publicSentenceZipList.get(0).getImage())
                            .bitmapTransform(new RoundedCornersTransformation(context, 30, 0, RoundedCornersTransformation.CornerType.ALL))
                            .into(titleHolder.ivSentence);
                    titleHolder.Sentence_ch.setText(PublicManager.publicSentenceZipList.get(0).getChineseWord());
                    titleHolder.Sentence_en.setText(PublicManager.publicSentenceZipList.get(0).getWord());
                    try {
                        // The font is loaded on every bind of the header. If the asset cannot be
                        // loaded, the English text keeps its current typeface.
                        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/American Typewriter Bold.ttf");
                        titleHolder.Sentence_en.setTypeface(typeFace);
                    } catch (Exception e) {

                    }
                    titleHolder.btnPlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            playWordVoice();
                        }
                    });
                    break;
                case TYPE_FG://分隔空行
                    if (convertView == null) {
                        convertView = LayoutInflater.from(context).inflate(R.layout.layout_fg, null);
                        comHolder = new ComViewHolder();
                        convertView.setTag(comHolder);
                    } else {
                        comHolder = (ComViewHolder) convertView.getTag();
                    }
                    break;
                case TYPE_RANK://句子排行榜
                    if (convertView == null) {
                        convertView = LayoutInflater.from(context).inflate(R.layout.item_sentencerank, null);
                        rankViewHolder = new RankViewHolder();
                        //昵称，长度，时间
                        rankViewHolder.tv_name = (TextView) convertView.findViewById(R.id.item_sentence_tv_nickname);
                        rankViewHolder.tv_length = (TextView) convertView.findViewById(R.id.item_sentence_tv_length);
                        rankViewHolder.tv_time = (TextView) convertView.findViewById(R.id.item_sentence_tv_time);
                        rankViewHolder.iv_head = (ImageView) convertView.findViewById(R.id.item_sentence_ivHead);
                        rankViewHolder.iv_play = (ImageView) convertView.findViewById(R.id.item_sentence_iv_play);
                        rankViewHolder.tv_score = (TextView) convertView.findViewById(R.id.item_sentence_tv_score);
                        rankViewHolder.iv_Rank = (ImageView) convertView.findViewById(R.id.item_sentence_iv_rank);
                        convertView.setTag(rankViewHolder);
                    } else {
                        rankViewHolder = (RankViewHolder) convertView.getTag();
                    }
                    rankViewHolder.tv_name.setText(srbList.get(position).getNickName());
                    // The length gets a trailing double quote, so "12" shows as 12".
                    rankViewHolder.tv_length.setText(srbList.get(position).getLength() + "\"");
                    rankViewHolder.tv_time.setText(MyTimeManager.getyyyyMMdd_NYRTime(srbList.get(position).getTime()));
                    rankViewHolder.tv_score.setText(srbList.get(position).getScore());
                    //按名次显示排名图标
                    rankViewHolder.iv_Rank.setVisibility(View.VISIBLE);
                    // Positions 2, 3 and 4 are the first three ranked rows because the two fixed
                    // rows come before them. They get chart_1, chart_2 and chart_3, and any later
                    // ranked row also gets chart_3.
                    if (position == 2) {
                        rankViewHolder.iv_Rank.setImageResource(R.drawable.chart_1);
                    } else if (position == 3) {
                        rankViewHolder.iv_Rank.setImageResource(R.drawable.chart_2);
                    } else if (position == 4) {
                        rankViewHolder.iv_Rank.setImageResource(R.drawable.chart_3);
                    } else {
                        rankViewHolder.iv_Rank.setImageResource(R.drawable.chart_3);
                    }
                    // The avatar URL is WebAccess.httpUrlPath plus the row's imageUrl. The image
                    // is crop-circled, skips the disk cache, and shows default_head while loading,
                    // on error and for a null model.
                    Glide.with(context).load(WebAccess.httpUrlPath + srbList.get(position).getImageUrl())
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .bitmapTransform(new CropCircleTransformation(context))
                            .thumbnail(0.5f)
                            .placeholder(R.drawable.default_head)
                            .priority(Priority.LOW)
                            .error(R.drawable.default_head)
                            .fallback(R.drawable.default_head)
                            .dontAnimate()
                            .into(rankViewHolder.iv_head);
                    // The URL is captured at each bind, so a click plays the recording of the row
                    // the view shows now, even after the holder is reused.
                    final String webVoiceUrl = srbList.get(position).getUrl();
                    rankViewHolder.iv_play.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getWebVoice(webVoiceUrl);
                        }
                    });
                    break;
                case TYPE_ALLSENTENCE://所有句子配音
                    if (convertView == null) {
                        convertView = LayoutInflater.from(context).inflate(R.layout.item_sentencerank, null);
                        allRecViewHolder = new AllRecViewHolder();
                        //昵称，长度，时间
                        allRecViewHolder.tv_name = (TextView) convertView.findViewById(R.id.item_sentence_tv_nickname);
                        allRecViewHolder.tv_length = (TextView) convertView.findViewById(R.id.item_sentence_tv_length);
                        allRecViewHolder.tv_time = (TextView) convertView.findViewById(R.id.item_sentence_tv_time);
                        allRecViewHolder.tv_attributes = (TextView) convertView.findViewById(R.id.item_sentence_tv_attributes);
                        allRecViewHolder.iv_head = (ImageView) convertView.findViewById(R.id.item_sentence_ivHead);
                        allRecViewHolder.iv_play = (ImageView) convertView.findViewById(R.id.item_sentence_iv_play);
                        allRecViewHolder.tv_score = (TextView) convertView.findViewById(R.id.item_sentence_tv_score);
                        allRecViewHolder.iv_Rank = (ImageView) convertView.findViewById(R.id.item_sentence_iv_rank);
                        convertView.setTag(allRecViewHolder);
                    } else {
                        allRecViewHolder = (AllRecViewHolder) convertView.getTag();
                    }
                    allRecViewHolder.tv_name.setText(srbList.get(position).getNickName());
                    allRecViewHolder.tv_length.setText(srbList.get(position).getLength() + "\"");
                    allRecViewHolder.tv_time.setText(MyTimeManager.getyyyyMMdd_NYRTime(srbList.get(position).getTime()));
                    allRecViewHolder.tv_score.setText(srbList.get(position).getScore());
                    //判断是不是自己，显示标题
                    allRecViewHolder.iv_Rank.setVisibility(View.INVISIBLE);
                    // Rows of the current user get a blue "我的" label. Other rows clear the text,
                    // because a recycled view may still show the label.
                    if (srbList.get(position).getUserId().equals(WebAccess.userId)) {
                        allRecViewHolder.tv_attributes.setTextColor(Color.parseColor("#17519F"));
                        allRecViewHolder.tv_attributes.setText("我的");
                    } else {
                        allRecViewHolder.tv_attributes.setText("");
                    }
                    Glide.with(context).load(WebAccess.httpUrlPath + srbList.get(position).getImageUrl())
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .bitmapTransform(new CropCircleTransformation(context))
                            .thumbnail(0.5f)
                            .placeholder(R.drawable.default_head)
                            .priority(Priority.LOW)
                            .error(R.drawable.default_head)
                            .fallback(R.drawable.default_head)
                            .dontAnimate()
                            .into(allRecViewHolder.iv_head);
                    // Captured per bind for the same reason as the ranked rows' URL.
                    final String webVoiceUrl2 = srbList.get(position).getUrl();
                    allRecViewHolder.iv_play.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getWebVoice(webVoiceUrl2);
                        }
                    });
                    break;
            }
            return convertView;
        }

        /**
         * Keeps the header's views so later binds skip findViewById.
         */
        class TitleViewHolder {
            TextView Sentence_ch, Sentence_en;
            ImageView ivSentence;
            Button btnPlay;
        }

        /**
         * Separator rows have nothing to bind, and this empty holder only fills the tag.
         */
        class ComViewHolder {

        }

        /**
         * Views of a ranked row, looked up once when its layout is inflated.
         */
        class RankViewHolder {
            TextView tv_name, tv_length, tv_time, tv_score;
            ImageView iv_head, iv_Rank, iv_play;
        }

        /**
         * Same views as RankViewHolder plus tv_attributes, which carries the label for the user's
         * own rows.
         */
        class AllRecViewHolder {
            TextView tv_name, tv_length, tv_time, tv_score, tv_attributes;
            ImageView iv_head, iv_Rank, iv_play;
        }
    }
}
