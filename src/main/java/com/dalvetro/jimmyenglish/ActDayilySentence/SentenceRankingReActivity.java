/*
 * Shows the dubbing ranking list for one daily-sentence course after fetching and unpacking that
 * course's content. onCreate picks the course and calls DownloadSentencePath. That call leads
 * through downloadSentenceFile, unSentenceZip and parseSentenceJsonBean, which ends in findViews,
 * so the list is wired only after the archive has been extracted and parsed. findViews seeds
 * srbList with a header row and a separator row, then calls courseCommentList for the top entries,
 * which in turn calls loadAllData for the paged full list. srbList, page and mAdapter are shared
 * by these callbacks, by reLoadDate and by ComListAdapter, which renders each row by its TYPE
 * string.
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
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalvetro.jimmyenglish.ActMine.CoursePurchaseActivity;
import com.dalvetro.jimmyenglish.ActMine.GGCourseActivity;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.archiver.ArchiverManager;
import com.dalvetro.jimmyenglish.archiver.IArchiverListener;
import com.dalvetro.jimmyenglish.utils.LogUtils;
import com.dalvetro.jimmyenglish.utils.MyTimeManager;
import com.dalvetro.jimmyenglish.utils.PublicManager;
import com.dalvetro.jimmyenglish.utils.SharedPrefsStrListUtil;
import com.dalvetro.jimmyenglish.utils.WebAccess;
import com.vondear.rxtools.RxFileTool;
import com.vondear.rxtools.RxTool;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/*每日一句 句子配音排行页*/
public class SentenceRankingReActivity extends AppCompatActivity {
    /**
     * Log tag used by the archiver listener in unSentenceZip.
     */
    private static String TAG = "SRRA";
    Button btnBack;
    Button btnGoRec;
    /**
     * Its load-more callback requests the next full-list page; setLoadCompleted is fed from the
     * size of each page.
     */
    ExListView lvAllSR;
    SwipeRefreshLayout swipeRefreshLayout;
    ComListAdapter mAdapter;
    MediaPlayer mediaPlayer;

    /**
     * Rows in display order: index 0 is TYPE "0" (sentence header), index 1 is TYPE "1"
     * (separator), then TYPE "2" top rows, an optional second separator, then TYPE "3" full-list
     * rows. Callbacks append to this list and only reLoadDate clears it.
     */
    ArrayList<SentenceRankingBean> srbList = new ArrayList<>();
    /**
     * Used as the suffix of the request code ("3" becomes "course3"), as the zip and folder
     * suffix, and as the classDay of the parsed bean.
     */
    String reCourse = "1";  //当前课程，默认第一课
    /**
     * Next full-list page to request. It starts at 1, loadAllData advances it after each handled
     * response, and reLoadDate resets it.
     */
    int page = 1;
    /**
     * Blocks playWordVoice from starting a second player while one is playing. The completion
     * listener, the IOException path and onResume clear it.
     */
    boolean isSentencepalying = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sentence_ranking2);
        String getReCourse = getIntent().getStringExtra("course");
        // An explicit course is remembered under "lastReCourse", so a later launch without the
        // extra reopens the same course; with nothing stored it falls back to "1".
        if(getReCourse!=null)
        {
            reCourse = getReCourse;//传入了课程就存储这个课程
            SharedPrefsStrListUtil.putStringValue(SentenceRankingReActivity.this, "lastReCourse", getReCourse);
        }
        else
        {
         reCourse = SharedPrefsStrListUtil.getStringValue(SentenceRankingReActivity.this, "lastReCourse", "1");
        }

        // The download chain starts before any list setup, because findViews runs only at the end
        // of parseSentenceJsonBean.
        DownloadSentencePath();//首先开始下载
        btnBack = (Button) findViewById(R.id.top_sentence_back);
        // The back button is wired here so the user can leave even if the download or unzip never
        // reaches findViews.
        btnBack.setBackgroundResource(R.drawable.wxask_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause can release the player mid-playback without the completion listener firing, so
        // the flag is cleared here to let the play button work again.
        isSentencepalying = false;
    }

    @Override
    protected void onPause() {
        // Releases the field player only while it is playing, and swallows any exception so
        // super.onPause is still reached. Players created in playWebVoice are local and are not
        // stopped here.
        try {
            if (mediaPlayer != null & mediaPlayer.isPlaying()) {
                mediaPlayer.release();
            }
        } catch (Exception e) {

        }

        super.onPause();
    }

    private void findViews() {
        btnGoRec = (Button) findViewById(R.id.sentenceranking_btnGoRec);
        btnBack = (Button) findViewById(R.id.top_sentence_back);
        lvAllSR = (ExListView) findViewById(R.id.sentenceranking_lv);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.sentence_srl);

        // Each load-more request uses the current value of page, which the previous successful
        // response has already advanced.
        lvAllSR.setOnLoadMoreListener(new ExListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadAllData("course" + reCourse);
            }
        });
        // 设置刷新动画颜色
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);

        // 监听事件接口
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh rebuilds the list from scratch instead of appending.
                reLoadDate();
            }
        });
        // The two seed rows fill positions 0 and 1. The medal logic in getView relies on the top
        // rows starting at position 2.
        SentenceRankingBean srb1 = new SentenceRankingBean();
        srb1.setTYPE("0");
        SentenceRankingBean srb2 = new SentenceRankingBean();
        srb2.setTYPE("1");
        srbList.add(srb1);
        srbList.add(srb2);
        mAdapter = new ComListAdapter(this, srbList);
        lvAllSR.setAdapter(mAdapter);
        // This fills the top-rank rows first; once it ends, page 1 of the full list is loaded, so
        // rank rows always come before full-list rows.
        courseCommentList("course" + reCourse);
        btnGoRec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the purchase popup when MyTimeManager.isg3day is true for the saved
                // "FisrtUse" value and the user has not paid; otherwise it checks course progress.
                boolean isBuy = MyTimeManager.isUserPayCourser();
                String savedFirstDay = SharedPrefsStrListUtil.getStringValue(SentenceRankingReActivity.this, "FisrtUse", "0");
                boolean isG3day = MyTimeManager.isg3day(savedFirstDay);
                if (isG3day && !isBuy) {
                    showBuyPop();
                } else {
                    // For example, reCourse "5" parses to 5. A non-numeric value keeps 1. With
                    // PublicManager.nowDayClass at 3, course 5 shows the toast, and at 5 or more
                    // it opens the recording screen.
                    int intReCouse = 1;
                    try {
                        intReCouse = Integer.parseInt(reCourse);
                    } catch (Exception e) {
                        //防止不是数字
                    }
                    if (PublicManager.nowDayClass < intReCouse) {
                        Toast.makeText(SentenceRankingReActivity.this, "还未学习到本课,继续加油!", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(SentenceRankingReActivity.this, DailySentenceReActivity.class);
                        startActivity(intent);

                    }
                }
            }
        });

        // Replaces the listener set in onCreate with one of the same effect.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });


    }


    /*加载所有排行*/
    void loadAllData(final String courseCode) {
        // Request code "1050" asks for one page of the full list. The course code looks like
        // "course3" and the page number is sent as a string.
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1050");
            jo.put("userId", WebAccess.userId);
            jo.put("courseCode", courseCode);
            jo.put("page", "" + page);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The whole JSON object travels as the single "param" query value of the https api/api.php
        // path on WebAccess.urlPath. Uri.Builder encodes it.
        Uri uri = new Uri.Builder()
                .scheme("https")
                .authority(WebAccess.urlPath)
                .path("api")
                .appendPath("api.php")
                .appendQueryParameter("param", jo.toString())
                .build();
        LogUtils.i("WebA", "获取句子配音TOP3访问的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        // Captures the adapter in use when the request is sent, so the response can tell whether
        // reLoadDate has rebuilt the list since then.
        final ComListAdapter requestAdapter = mAdapter;
        x.http().get(param, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                // Drops a response that belongs to a list reLoadDate has replaced, so old rows are
                // not appended to the new list and page is not advanced. onError and onCancelled
                // skip this check and only stop the spinner.
                if (requestAdapter != mAdapter) {
                    return;
                }
                LogUtils.i("WebA", "获取句子配音TOP3访问成功" + results);
                // Stays 0 if parsing fails before the array is read, which then marks loading as
                // complete. Rows parsed before a failing element stay in the list.
                int jaLength = 0;
                try {
                    JSONObject jo = new JSONObject(results);
                    JSONArray ja = jo.getJSONArray("userList");
                    jaLength = ja.length();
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
                        LogUtils.i("HCA", "添加了一个对象" + joo.getString("nickName") + joo.getString("imageUrl") + joo.getString("time") + "..." + joo.getString("score"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The page advances even when the response was empty or malformed. For example,
                // after page 1 returns 10 rows, the next load-more asks for page 2.
                page++;
                // updateData points the adapter at srbList again; notifyDataSetChanged makes the
                // list redraw with the appended rows.
                mAdapter.updateData(srbList);
                mAdapter.notifyDataSetChanged();
                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
                // true is passed to ExListView.setLoadCompleted when this page held no rows, and
                // false otherwise.
                if (jaLength == 0) {
                    lvAllSR.setLoadCompleted(true);
                } else {
                    lvAllSR.setLoadCompleted(false);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "获取句子配音TOP3访问失败");
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                LogUtils.i("WebA", "获取句子配音TOP3访问取消");
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "获取句子配音TOP3访问结束");
            }
        });
    }

    /*下拉刷新访问*/
    void reLoadDate() {
        // Clears the rows, resets page to 1 and re-adds the two seed rows, restoring the layout
        // findViews builds.
        srbList.clear();
        page = 1;
        SentenceRankingBean srb1 = new SentenceRankingBean();
        srb1.setTYPE("0");
        SentenceRankingBean srb2 = new SentenceRankingBean();
        srb2.setTYPE("1");
        srbList.add(srb1);
        srbList.add(srb2);
        // A new adapter instance makes any in-flight loadAllData callback fail its identity check
        // and discard its rows.
        mAdapter = new ComListAdapter(this, srbList);
        lvAllSR.setAdapter(mAdapter);

        courseCommentList("course" + reCourse);
    }


    /*访问课程配音信息排名前三*/
    public void courseCommentList(final String courseCode) {
        // Request code "1049" has no page parameter; its "userList" entries become the TYPE "2"
        // rows.
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1049");
            jo.put("userId", WebAccess.userId);
            jo.put("courseCode", courseCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Uri uri = new Uri.Builder()
                .scheme("https")
                .authority(WebAccess.urlPath)
                .path("api")
                .appendPath("api.php")
                .appendQueryParameter("param", jo.toString())
                .build();
        LogUtils.i("WebA", "获取句子配音TOP3访问的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "获取句子配音TOP3访问成功" + results);
                int jaLenth = 0;
                try {
                    JSONObject jo = new JSONObject(results);
                    JSONArray ja = jo.getJSONArray("userList");
                    jaLenth = ja.length();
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
                        LogUtils.i("HCA", "添加了一个对象" + joo.getString("nickName") + joo.getString("imageUrl") + joo.getString("time") + "..." + joo.getString("score"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The second separator is added only when top rows exist. For example, 3 top rows
                // sit at positions 2 to 4, the separator at 5, and full-list rows from 6.
                if (jaLenth != 0) {
                    SentenceRankingBean srb2 = new SentenceRankingBean();
                    srb2.setTYPE("1");
                    srbList.add(srb2);
                }
                // The full list is requested only after the top list has been appended, which
                // keeps TYPE "2" rows ahead of TYPE "3" rows. If this request is cancelled, the
                // full list is not loaded at all.
                loadAllData(courseCode);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed top request still loads the full list, which then follows the first
                // separator directly.
                LogUtils.i("WebA", "获取句子配音TOP3访问失败");
                swipeRefreshLayout.setRefreshing(false);
                loadAllData(courseCode);
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                LogUtils.i("WebA", "获取句子配音TOP3访问取消");
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "获取句子配音TOP3访问结束");
            }
        });
    }

    /*播放当日句子的音乐*/
    void playWordVoice() {
        // Ignored while a sentence is already playing or before any sentence has been parsed. It
        // plays the audio named in the first parsed bean.
        if (!isSentencepalying && !PublicManager.publicSentenceZipList.isEmpty()) {
            // A new player is stored in the field on each call, so onPause acts on the most recent
            // one.
            mediaPlayer = new MediaPlayer();
            // Builds files/ClassReSentence/每日一句-<classDay>/<audio name>, the folder layout the
            // archive extracts into.
            String dirFilePath = getFileStreamPath("ClassReSentence").getPath() + "/每日一句-";
            try {
                String path = dirFilePath + PublicManager.publicSentenceZipList.get(0).getClassDay() + "/" + PublicManager.publicSentenceZipList.get(0).getEnglishAudioName();
                LogUtils.i("TFFF", "音乐路径" + path);
                mediaPlayer.reset();
                mediaPlayer.setDataSource(path);
                // prepare() is synchronous, so start() can follow directly.
                mediaPlayer.prepare();
                mediaPlayer.start();
                isSentencepalying = true;
                // Releases the player and clears the flag when playback ends, which allows the
                // next tap to play again.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        isSentencepalying = false;
                        mediaPlayer.release();
                    }
                });
            } catch (IOException e1) {
                // A file that cannot be opened releases the player and leaves the flag clear.
                isSentencepalying = false;
                mediaPlayer.release();
            }

        }

    }

    /**
     * Downloads one recording to a fixed temp file and plays it. The earlier temp file is deleted
     * first, so the saved file holds only the latest recording.
     */
    void getWebVoice(String webUrl) {
        RxFileTool.createOrExistsDir("/mnt/sdcard/JimmyEnglish/");
        if (RxFileTool.isFileExists("/mnt/sdcard/JimmyEnglish/tempVoice")) {
            RxFileTool.deleteFile("/mnt/sdcard/JimmyEnglish/tempVoice");
        }
        RequestParams requestParams = new RequestParams(webUrl);
        requestParams.setSaveFilePath("/mnt/sdcard/JimmyEnglish/tempVoice");
        x.http().get(requestParams, new org.xutils.common.Callback.ProgressCallback<File>() {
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
                // Playback starts only after the download succeeds; a failed download is only
                // logged.
                playWebVoice("/mnt/sdcard/JimmyEnglish/tempVoice");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }


    void playWebVoice(String tempVoiceFile) {
        // A local player is created for each tap and released on completion or on IOException. The
        // activity does not track it, so several taps can overlap.
        final MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            LogUtils.i("TFFF", "网络音频音乐路径" + tempVoiceFile);
            mediaPlayer.reset();
            mediaPlayer.setDataSource(tempVoiceFile);
            mediaPlayer.prepare();
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.release();
                }
            });

        } catch (IOException e1) {
            e1.printStackTrace();
            mediaPlayer.release();
        }

    }


    private void showBuyPop() {
        // Inflates a full-screen popup. Making both the content view and the window focusable lets
        // the back key reach the key listener below.
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentview = layoutInflater.inflate(R.layout.pop_duehint, null);
        contentview.setFocusable(true);
        contentview.setFocusableInTouchMode(true);
        final PopupWindow popupWindow = new PopupWindow(contentview, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.PopupYYYAnimation); // 动画效果
        contentview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes the back key to close the popup; other keys pass through.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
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
                Intent intent = new Intent(SentenceRankingReActivity.this,
                        CoursePurchaseActivity.class);
                // The PublicManager payment flag chooses which purchase screen opens.
                if (PublicManager.isGooglePay) {
                    intent = new Intent(SentenceRankingReActivity.this,
                            GGCourseActivity.class);
                }
                startActivity(intent);
            }
        });
        // btnGoRec supplies only the window token; the popup fills the screen.
        popupWindow.showAtLocation(btnGoRec, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    /*获取Sentence课程文件地址 start*/
    private void DownloadSentencePath() {
        JSONObject jo = new JSONObject();
        try {
            // Request code "1048" needs no user; the response maps each "courseN" key to that
            // course's archive URL.
            jo.put("code", "1048");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Uri uri = new Uri.Builder()
                .scheme("https")
                .authority(WebAccess.urlPath)
                .path("api")
                .appendPath("api.php")
                .appendQueryParameter("param", jo.toString())
                .build();
        LogUtils.i("WebA", "Sentence课程接口访问的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "Sentence课程接口访问成功" + results.toString());
                String s = "" + results.toString();
                // Stays empty if parsing fails; the download below is still attempted with that
                // empty URL.
                String coursePath = "";
                try {
                    JSONObject jsonObject = new JSONObject(results.toString());
                    // "courses" is read with getString and parsed again, which works whether the
                    // server sends a nested object or a JSON string.
                    JSONObject jCourse = new JSONObject(jsonObject.getString("courses"));

                    String Course3 = jCourse.getString("course" + reCourse);
                    LogUtils.i("WebA", "Sentence课程" + reCourse + "的下载地址是" + Course3);
                    coursePath = Course3;
                } catch (JSONException e) {
                    LogUtils.i("WebA", "Sentence课程解析出错" + e.toString() + "..." + e.getMessage());
                    e.printStackTrace();
                }
                LogUtils.i("WebA", "开始去下载压缩包...地址" + coursePath);
                // For course 3 the zip is saved as files/ClassReSentence/每日一句-3.zip and extracted
                // into files/ClassReSentence/. The archive's root folder must be 每日一句-3 for
                // word.json to be found.
                String classFilePath = RxTool.getContext().getFileStreamPath("ClassReSentence").getPath() + "/每日一句-" + reCourse + ".zip";
                String unZipPath = RxTool.getContext().getFileStreamPath("ClassReSentence").getPath() + "/";
                downloadSentenceFile(RxTool.getContext(), coursePath, classFilePath, unZipPath);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "课程接口访问失败");

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                LogUtils.i("WebA", "课程接口访问取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "课程接口访问结束");
            }

        });

    }

    /*下载课程文件  start*/
    private void downloadSentenceFile(final Context context, String url, final String path, final String unZipPath) {
        RequestParams requestParams = new RequestParams(url);
        requestParams.setSaveFilePath(path);
        x.http().get(requestParams, new org.xutils.common.Callback.ProgressCallback<File>() {

            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Logs percent progress; for example, 512 of 2048 bytes logs 25.
                LogUtils.i("ADGN", "下载Snetence课程" + (int) (current * 100 / total));
            }

            @Override
            public void onSuccess(File result) {
                //下载完成后解压
                unSentenceZip(path, unZipPath);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // Any exception from showing the failure toast is swallowed, so the callback
                // returns normally.
                try {
                    Toast.makeText(RxTool.getContext(), "下载失败，请检查网络和SD卡", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {

                }

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }


    /*解压Sentence压缩包*/
    void unSentenceZip(String zipPath, final String unZipPath) {
        // Extracts the zip with a fixed password string. Parsing starts only in onEndArchiver,
        // after extraction has finished.
        ArchiverManager.getInstance().doUnArchiver(zipPath, unZipPath, "ARCHIVE_PASSWORD_PLACEHOLDER", new IArchiverListener() {
            @Override
            public void onStartArchiver() {
                Log.i(TAG, "onStartArchiver: ");
            }

            @Override
            public void onProgressArchiver(int current, int total) {
                Log.i(TAG, "onProgressArchiver: " + current);
            }

            @Override
            public void onEndArchiver() {
                Log.i(TAG, "onEndArchiver: ");
                //开始解析
                String unZipJsonPath = unZipPath + "每日一句-" + reCourse + File.separator + "word.json";
                LogUtils.i("ADGN", "地址是" + unZipJsonPath);
                // Any exception from parsing, including one from findViews, is swallowed. In that
                // case the list stays unwired with no further message.
                try {
                    parseSentenceJsonBean(unZipJsonPath);
                } catch (Exception e) {

                }

            }
        });
    }

    /*解析解压过的Sentence的json文件*/
    void parseSentenceJsonBean(String unZipJsonPath) {
        // Reads the extracted JSON. A missing file shows a toast, but parsing still runs.
        String fileJson = RxFileTool.getFileUTF8(unZipJsonPath);//拿到json文件
        LogUtils.i("TFFF", "ccc=" + fileJson + "...这个json文件存在么" + RxFileTool.fileExists(unZipJsonPath));
        if (!RxFileTool.fileExists(unZipJsonPath)) {//json文件不存在时提示
            try {
                Toast.makeText(RxTool.getContext(), "解析出错!!!", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
            }
        }
        // Holds a single bean for the course, with classDay set to reCourse. optString turns a
        // missing key into an empty string instead of throwing.
        ArrayList<SentenceZipBean> SentenceZipBeanList = new ArrayList<>();
        try {
            JSONObject jo = new JSONObject(fileJson);
            SentenceZipBean sentenceZipBean = new SentenceZipBean();
            sentenceZipBean.setClassDay("" + reCourse);
            sentenceZipBean.setWord(jo.optString("Word"));
            sentenceZipBean.setChineseWord(jo.optString("ChineseWord"));
            sentenceZipBean.setEnglishAudioName(jo.optString("EnglishAudioName"));
            sentenceZipBean.setImage(jo.optString("Image"));
            SentenceZipBeanList.add(sentenceZipBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Kept inside try so an empty list after a parse failure does not throw while logging.
        try {
            LogUtils.i("ADGN", "看看解析 成功了吗?" + SentenceZipBeanList.get(0).getWord() + "..." + SentenceZipBeanList.get(0).getChineseWord() + "..." + SentenceZipBeanList.get(0).getEnglishAudioName() + "..." + SentenceZipBeanList.get(0).getImage());
        } catch (Exception e) {

        }
        //这里保存每一个课程的基本内容
        PublicManager.publicSentenceZipList = SentenceZipBeanList;
        // Stored under "Course_Today" plus the course, for example "Course_Today3".
        SharedPrefsStrListUtil.saveSharedPreferencesSentenceZipBeanList(RxTool.getContext(), SentenceZipBeanList, "Course_Today" + reCourse);
        //保存本地的所有已学的课程
        List<SentenceZipBean> tempAdd = SharedPrefsStrListUtil.loadSharedPreferencesSentenceZipBeanList(RxTool.getContext(), "AllCourse");
        // Adds the course to "AllCourse" once, matching on classDay, and inserts it at the front.
        // For example, [2,1] becomes [3,2,1] when course 3 loads, and loading 2 again leaves it
        // unchanged.
        boolean isAdded = false;
        for (int i = 0; i < tempAdd.size(); i++) {
            if (("" + reCourse).equals(tempAdd.get(i).getClassDay())) {
                isAdded = true;
            }
        }
        if (!isAdded) {

            tempAdd.addAll(0, SentenceZipBeanList);
            SharedPrefsStrListUtil.saveSharedPreferencesSentenceZipBeanList(RxTool.getContext(), tempAdd, "AllCourse");
        }
        // Runs last, so the header row can read PublicManager.publicSentenceZipList when the list
        // first renders.
        findViews();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes the whole ClassReSentence folder, zip and extracted files alike, so each new
        // opening downloads the course again. The paths in publicSentenceZipList then point at
        // deleted files.
        String unZipPath = RxTool.getContext().getFileStreamPath("ClassReSentence").getPath() + "/";
        RxFileTool.deleteDir(unZipPath);
    }

    /**
     * Maps each bean's TYPE string to one of four row layouts. getItem and getItemId are not used
     * for lookup; rows are read straight from the list.
     */
    class ComListAdapter extends BaseAdapter {

        public static final int TYPE_TITLE = 0;
        public static final int TYPE_FG = 1;
        public static final int TYPE_RANK = 2;
        public static final int TYPE_ALLSENTENCE = 3;

        /**
         * The same list object as srbList. getCount and getItemViewType read it, while getView
         * reads srbList for rank and full-list rows.
         */
        private ArrayList<SentenceRankingBean> SRBlist;
        private Context context;

        public ComListAdapter(Context context, ArrayList<SentenceRankingBean> SRBlist) {
            this.context = context;
            this.SRBlist = SRBlist;
        }

        public void updateData(ArrayList<SentenceRankingBean> SRBlist) {
            this.SRBlist = SRBlist;
        }

        @Override
        public int getCount() {
            return SRBlist.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Maps "0" to 3 as TYPE_TITLE to TYPE_ALLSENTENCE; an unknown TYPE falls back to
            // TYPE_ALLSENTENCE. For example, "2" gives TYPE_RANK.
            return "0".equals(SRBlist.get(position).getTYPE()) ? TYPE_TITLE : "1".equals(SRBlist.get(position).getTYPE()) ? TYPE_FG
                    : "2".equals(SRBlist.get(position).getTYPE()) ? TYPE_RANK : "3".equals(SRBlist.get(position).getTYPE()) ? TYPE_ALLSENTENCE : TYPE_ALLSENTENCE;
        }

        @Override
        public int getViewTypeCount() {
            // Must equal the number of types, 0 to 3, so ListView keeps a separate recycle pool
            // for each layout and the holder cast in getView matches.
            return 4;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            switch (getItemViewType(position)) {
                case TYPE_TITLE: {
                    TitleViewHolder titleHolder;
                    if (convertView == null) {
                        convertView = LayoutInflater.from(context).inflate(R.layout.layout_top_sentencerank, null);
                        titleHolder = new TitleViewHolder();
                        titleHolder.Sentence_ch = (TextView) convertView.findViewById(R.id.top_sentence_ch);
                        titleHolder.Sentence_en = (TextView) convertView.findViewById(R.id.top_sentence_en);
                        titleHolder.ivSentence = (ImageView) convertView.findViewById(R.id.top_iv_sence);
                        titleHolder.btnPlay = (Button) convertView.findViewById(R.id.top_sentence_play);
                        convertView.setTag(titleHolder);
                    } else {
                        titleHolder = (TitleViewHolder) convertView.getTag();
                    }
                    // The header image and texts come from the first parsed bean and are left
                    // unset while nothing has been parsed.
                    String dirFilePath = context.getFileStreamPath("ClassReSentence").getPath() + "/每日一句-";
                    if (!PublicManager.publicSentenceZipList.isEmpty()) {
                        Glide.with(context).load(dirFilePath + PublicManager.publicSentenceZipList.get(0).getClassDay() + "/" + PublicManager.publicSentenceZipList.get(0).getImage()).bitmapTransform(new RoundedCornersTransformation(context, 30, 0, RoundedCornersTransformation.CornerType.ALL)).into(titleHolder.ivSentence);
                        titleHolder.Sentence_ch.setText(PublicManager.publicSentenceZipList.get(0).getChineseWord());
                        titleHolder.Sentence_en.setText(PublicManager.publicSentenceZipList.get(0).getWord());
                    }
                    try {
                        // The font is loaded from assets on every bind. A failure is swallowed and
                        // leaves the default typeface.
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
                }
                // Separator row with no data to bind; the empty holder only marks the view as
                // recycled.
                case TYPE_FG: {
                    ComViewHolder comHolder;
                    if (convertView == null) {
                        convertView = LayoutInflater.from(context).inflate(R.layout.layout_fg, null);
                        comHolder = new ComViewHolder();
                        convertView.setTag(comHolder);
                    } else {
                        comHolder = (ComViewHolder) convertView.getTag();
                    }
                    break;
                }
                case TYPE_RANK: {
                    RankViewHolder rankViewHolder;
                    if (convertView == null) {
                        convertView = LayoutInflater.from(context).inflate(R.layout.item_sentencerank, null);
                        rankViewHolder = new RankViewHolder();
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
                    // The length value gets a trailing quote mark; for example, "12" shows as 12".
                    rankViewHolder.tv_length.setText(srbList.get(position).getLength() + "\"");
                    rankViewHolder.tv_time.setText(MyTimeManager.getyyyyMMdd_NYRTime(srbList.get(position).getTime()));
                    rankViewHolder.tv_score.setText(srbList.get(position).getScore());
                    // Positions 2, 3 and 4 are the first three rows after the two seed rows and
                    // get chart_1, chart_2 and chart_3. Any later rank row also gets chart_3.
                    rankViewHolder.iv_Rank.setVisibility(View.VISIBLE);
                    if (position == 2) {
                        rankViewHolder.iv_Rank.setImageResource(R.drawable.chart_1);

                    } else if (position == 3) {
                        rankViewHolder.iv_Rank.setImageResource(R.drawable.chart_2);

                    } else if (position == 4) {
                        rankViewHolder.iv_Rank.setImageResource(R.drawable.chart_3);

                    } else {
                        rankViewHolder.iv_Rank.setImageResource(R.drawable.chart_3);
                    }

                    // Avatar URLs are WebAccess.httpUrlPath plus the relative imageUrl. Disk
                    // caching is off, and default_head covers loading, error and null cases.
                    Glide.with(context).load(WebAccess.httpUrlPath + srbList.get(position).getImageUrl()).
                            diskCacheStrategy(DiskCacheStrategy.NONE).bitmapTransform(new CropCircleTransformation(context)).thumbnail(0.5f).
                            placeholder(R.drawable.default_head).priority(Priority.LOW).error(R.drawable.default_head).
                            fallback(R.drawable.default_head).dontAnimate().into(rankViewHolder.iv_head);
                    // The URL is captured per bind so a recycled row plays its current entry's
                    // recording.
                    final String webVoiceUrl = srbList.get(position).getUrl();
                    rankViewHolder.iv_play.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getWebVoice(webVoiceUrl);
                        }
                    });
                    break;
                }
                case TYPE_ALLSENTENCE: {
                    AllRecViewHolder allRecViewHolder;
                    if (convertView == null) {
                        convertView = LayoutInflater.from(context).inflate(R.layout.item_sentencerank, null);
                        allRecViewHolder = new AllRecViewHolder();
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
                    // INVISIBLE hides the medal but keeps its space, so full-list rows line up
                    // with rank rows that share this layout.
                    allRecViewHolder.iv_Rank.setVisibility(View.INVISIBLE);
                    // Marks the signed-in user's own recordings. The else branch clears the label
                    // a recycled view may still carry.
                    if (srbList.get(position).getUserId().equals(WebAccess.userId)) {
                        allRecViewHolder.tv_attributes.setTextColor(Color.parseColor("#17519F"));
                        allRecViewHolder.tv_attributes.setText("我的");
                    } else {
                        allRecViewHolder.tv_attributes.setText("");
                    }
                    Glide.with(context).load(WebAccess.httpUrlPath + srbList.get(position).getImageUrl()).
                            diskCacheStrategy(DiskCacheStrategy.NONE).bitmapTransform(new CropCircleTransformation(context)).thumbnail(0.5f).
                            placeholder(R.drawable.default_head).priority(Priority.LOW).error(R.drawable.default_head).
                            fallback(R.drawable.default_head).dontAnimate().into(allRecViewHolder.iv_head);
                    final String webVoiceUrl222 = srbList.get(position).getUrl();
                    allRecViewHolder.iv_play.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getWebVoice(webVoiceUrl222);
                        }
                    });
                    break;
                }
            }
            return convertView;
        }

        /**
         * Caches the header's child views in the view tag so recycling avoids repeated lookups.
         */
        class TitleViewHolder {
            TextView Sentence_ch, Sentence_en;
            Button btnPlay;
            ImageView ivSentence;
        }

        class ComViewHolder {

        }

        /**
         * Rank and full-list holders cache the views of the shared item layout; only full-list
         * rows use tv_attributes.
         */
        class RankViewHolder {
            TextView tv_name, tv_length, tv_time, tv_score;
            ImageView iv_head, iv_play, iv_Rank;
        }

        class AllRecViewHolder {
            TextView tv_name, tv_length, tv_time, tv_score, tv_attributes;
            ImageView iv_head, iv_play, iv_Rank;
        }


    }

}
