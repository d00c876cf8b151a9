/*
 * Fetches a list of cartoon videos from the server with request code 1041 and plays the one the
 * user taps in an embedded VideoView. The reply fills two parallel lists: names shown by the
 * ListView adapter and URLs used for playback. Entries are added to both at the same index, so a
 * tapped position maps straight to its URL. An empty-state text appears when the request fails or
 * yields nothing. Playback pauses in onPause and stops in onDestroy.
 */
package com.dalvetro.jimmyenglish.ActMine;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.utils.LogUtils;
import com.dalvetro.jimmyenglish.utils.WebAccess;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 领取动画: 动画视频列表(接口1041), 点击播放.
 */
public class GetCartonActivity extends AppCompatActivity {
    Button btnBack;
    ListView lvCarton;
    TextView tvEmpty;
    VideoView vvCarton;
    /**
     * Parallel to urlList: index i in both lists describes the same video.
     */
    List<String> nameList = new ArrayList<>();
    List<String> urlList = new ArrayList<>();
    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_carton);
        findViews();
        setViews();
        getCartonVideo();
    }

    private void findViews() {
        btnBack = (Button) findViewById(R.id.carton_back);
        lvCarton = (ListView) findViewById(R.id.carton_list);
        tvEmpty = (TextView) findViewById(R.id.carton_empty);
        vvCarton = (VideoView) findViewById(R.id.carton_video);
    }

    private void setViews() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter wraps nameList itself, so after the lists are refilled, notifyDataSetChanged
        // is enough to redraw the rows.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, nameList);
        lvCarton.setAdapter(adapter);
        vvCarton.setMediaController(new MediaController(this));
        lvCarton.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes urlList directly, which holds because both lists are filled
                // together in the same order.
                playVideo(urlList.get(position));
            }
        });
    }

    /**
     * 播放选中的动画; 服务器给的相对路径加上 httpUrlPath
     */
    void playVideo(String url) {
        // A relative path gets the server prefix. For example, "/video/a.mp4" becomes httpUrlPath
        // + "/video/a.mp4", while an address not starting with "/" is played as given.
        if (url.startsWith("/")) {
            url = WebAccess.httpUrlPath + url;
        }
        LogUtils.i("WebA", "播放动画" + url);
        // The video view is made visible on the first play.
        vvCarton.setVisibility(View.VISIBLE);
        vvCarton.setVideoURI(Uri.parse(url));
        vvCarton.start();
    }

    /**
     * 获取动画视频列表
     */
    void getCartonVideo() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1041");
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
        LogUtils.i("WebA", "动画视频列表接口查询的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "动画视频列表接口查询成功" + results);
                // Cleared before parsing, so a repeated success replaces the list instead of
                // appending to it.
                nameList.clear();
                urlList.clear();
                try {
                    // A non-JSON reply or a missing "videos" key throws. The lists then keep
                    // whatever was parsed before the error, possibly nothing.
                    JSONArray jsonArray = new JSONObject(results).getJSONArray("videos");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // 每一项是 {"name":..., "url":...}, 或者只是视频地址
                        JSONObject video = jsonArray.optJSONObject(i);
                        if (video != null) {
                            String url = video.optString("url");
                            // A video without a name is listed under its URL.
                            nameList.add(video.optString("name", url));
                            urlList.add(url);
                        } else {
                            // A plain entry serves as both the label and the address.
                            String url = jsonArray.getString(i);
                            nameList.add(url);
                            urlList.add(url);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a parse error, so the rows and the empty text always match the
                // lists as they stand.
                adapter.notifyDataSetChanged();
                tvEmpty.setVisibility(nameList.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "动画视频列表接口查询失败");
                // On failure the list keeps its previous contents, but the empty text is shown on
                // top of it.
                tvEmpty.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA", "动画视频列表接口查询取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "动画视频列表接口查询结束");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Pausing here keeps the video from playing on while the page is not in front.
        vvCarton.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stopPlayback releases the video's playback resources when the page goes away.
        vvCarton.stopPlayback();
    }
}
