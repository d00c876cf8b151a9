/*
 * Loads this week's user list from the server once in onCreate and shows it in a ListView, each
 * row with a rank number, a nickname and a round avatar. Tapping a row passes that user's id,
 * nickname and avatar path to FavorActivity. attendList is the one store that both the adapter and
 * the click handler read, and only the request's onSuccess changes it, followed by
 * notifyDataSetChanged. tvEmpty is the ListView's empty view, so while the list has no rows its
 * text acts as the status line: loading, empty or failed.
 */
package com.dalvetro.jimmyenglish.ActWeek;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalvetro.jimmyenglish.ActRecord.FavorActivity;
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

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * 本周全勤榜: 请求1018, 显示返回的 userList (userId, nickName, imageUrl), 点击用户打开他的主页 FavorActivity.
 */
public class WeekchallengeAttendActivity extends AppCompatActivity {
    Button btnBack;
    ListView lvAttend;
    TextView tvEmpty;
    /**
     * Filled only in onSuccess; row positions index straight into it.
     */
    List<AttendUser> attendList = new ArrayList<>();
    AttendAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekchallenge_attend);
        btnBack = (Button) findViewById(R.id.weekattend_btnback);
        lvAttend = (ListView) findViewById(R.id.weekattend_lv);
        tvEmpty = (TextView) findViewById(R.id.weekattend_tv_empty);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAdapter = new AttendAdapter(this);
        lvAttend.setAdapter(mAdapter);
        lvAttend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(WeekchallengeAttendActivity.this, FavorActivity.class);
                intent.putExtra("userId", attendList.get(position).userId);
                intent.putExtra("nickName", attendList.get(position).nickName);
                intent.putExtra("imageUrl", attendList.get(position).imageUrl);
                startActivity(intent);
            }
        });
        // Shown while the request runs, since the list is still empty then; the callback later
        // changes the text to the empty or the error message.
        tvEmpty.setText("正在加载...");
        lvAttend.setEmptyView(tvEmpty);
        WeekAttendanceList();
    }

    /*
     * 获取本周全勤榜
     */
    public void WeekAttendanceList() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1018");
            jo.put("userId", WebAccess.userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Builds an https URL with the path api/api.php and one query parameter, param, that holds
        // the whole JSON object; appendQueryParameter percent-encodes it.
        Uri uri = new Uri.Builder()
                .scheme("https")
                .authority(WebAccess.urlPath)
                .path("api")
                .appendPath("api.php")
                .appendQueryParameter("param", jo.toString())
                .build();
        LogUtils.i("WebA", "获取本周全勤榜访问的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "获取本周全勤榜访问成功" + results);
                // Cleared before parsing, so rows from an earlier response never remain.
                attendList.clear();
                try {
                    // A response without userList throws here and is handled as a failure.
                    // optString gives "" for a missing field, so an AttendUser never holds null.
                    JSONArray ja = new JSONObject(results).getJSONArray("userList");
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject joo = ja.getJSONObject(i);
                        AttendUser au = new AttendUser();
                        au.userId = joo.optString("userId");
                        au.nickName = joo.optString("nickName");
                        au.imageUrl = joo.optString("imageUrl");
                        attendList.add(au);
                    }
                    // This text is seen only when userList was empty, because the empty view hides
                    // once rows exist.
                    tvEmpty.setText("本周还没有全勤的同学");
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Drops the rows added before the failing entry, so a broken response shows no
                    // partial list.
                    attendList.clear();
                    tvEmpty.setText("加载失败, 请稍后重试");
                }
                // Runs after both success and parse failure, so the ListView matches the filled or
                // cleared list.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "获取本周全勤榜访问失败");
                // On a network error the list keeps whatever it held, and only the status text
                // changes.
                tvEmpty.setText("加载失败, 请检查网络");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA", "获取本周全勤榜访问取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "获取本周全勤榜访问结束");
            }
        });
    }

    class AttendUser {
        String userId;
        String nickName;
        String imageUrl;
    }

    class AttendAdapter extends BaseAdapter {
        private Context context;

        AttendAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return attendList.size();
        }

        @Override
        public Object getItem(int position) {
            return attendList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id; the list has no stable ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // View holder pattern: each row view is inflated and its children are looked up once,
            // then reused as the list scrolls.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_weekchallenge_attend, parent, false);
                holder = new ViewHolder();
                holder.ivHead = (ImageView) convertView.findViewById(R.id.item_weekattend_ivHead);
                holder.tvName = (TextView) convertView.findViewById(R.id.item_weekattend_tv_nickname);
                holder.tvNum = (TextView) convertView.findViewById(R.id.item_weekattend_tv_num);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The rank shown is 1-based: row 0 shows 1.
            holder.tvNum.setText("" + (position + 1));
            // Line breaks are removed so that the nickname stays on one line; nickName is never
            // null because optString never returns null.
            holder.tvName.setText(attendList.get(position).nickName.replace("\n", ""));
            // 头像地址是域名加上服务器返回的相对路径
            Glide.with(context).load(WebAccess.httpUrlPath + attendList.get(position).imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .bitmapTransform(new CropCircleTransformation(context))
                    .placeholder(R.drawable.default_head)
                    .priority(Priority.LOW)
                    .error(R.drawable.default_head)
                    .fallback(R.drawable.default_head)
                    .dontAnimate()
                    .into(holder.ivHead);
            return convertView;
        }

        class ViewHolder {
            ImageView ivHead;
            TextView tvName, tvNum;
        }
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
    }
}
