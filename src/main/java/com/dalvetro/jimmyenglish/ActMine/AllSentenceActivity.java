/*
 * Fetches the list of courses and their sentences from the server and shows them in a vertical
 * list, where each row opens a ranking screen for its course. onCreate calls initView, which binds
 * the RecyclerView to an adapter over tempList and then starts the request in getAllCourse. The
 * response callback refills tempList in place and tells the adapter to redraw. The raw response is
 * saved to shared preferences before it is parsed. A row click passes the course number, recovered
 * from its display label, to SentenceRankingReActivity.
 */
package com.dalvetro.jimmyenglish.ActMine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvetro.jimmyenglish.ActDayilySentence.SentenceRankingReActivity;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.utils.LogUtils;
import com.dalvetro.jimmyenglish.utils.SharedPrefsStrListUtil;
import com.dalvetro.jimmyenglish.utils.WebAccess;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AllSentenceActivity extends AppCompatActivity {
    Button btnBack;
    RecyclerView mRecyclerView;
    TextView tvTips;
    private RecyclerView.LayoutManager mLayoutManager;
    private MyAdapter mAdapter;
    /**
     * Shared with the adapter: MyAdapter keeps this same list object, so getAllCourse can clear
     * and refill it and the adapter shows the new rows once it is notified.
     */
    List<AllSentenceBean> tempList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_sentence);
        initView();
    }

    private void initView() {
        btnBack = (Button) findViewById(R.id.allSentence_btnback);

        mRecyclerView = (RecyclerView) findViewById(R.id.allSentence_RecyclerView);
        mLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        mAdapter = new MyAdapter( tempList);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // The adapter must already be attached before this call, since the success callback
        // updates it; until a response is parsed the list shows no rows.
        getAllCourse();

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void getAllCourse(){
        JSONObject jo = new JSONObject();
        try {
            jo.put("code","1070");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Uri uri = new Uri.Builder()
                .scheme("https").authority(WebAccess.urlPath)
                .path("api").appendPath("api.php").appendQueryParameter("param",jo.toString())
                .build();
        LogUtils.i("WebA","所有句子访问的网址是"+uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA","所有句子访问成功"+results.toString());
                String json = results;
                LogUtils.i("UUU","所有句子....成功"+json);
                //如果获取到了json的数据，即返回码处理，则将json存进程序的文件中
                SharedPrefsStrListUtil.putStringValue(AllSentenceActivity.this,"AllSentenceJson",json);
                try {
                    JSONObject jo = new JSONObject(json);
                    // The courses field is read as a string and parsed again as its own object,
                    // whose keys are course names and whose values are the sentences. A missing
                    // field or malformed text throws JSONException, which is caught and printed,
                    // and the adapter is then not notified.
                    String wordList = jo.getString("courses");
                    LogUtils.i("WEBA", "句子列表:"+wordList);
                    JSONObject jo_All_wordList = new JSONObject(wordList);
                    JSONArray ja_course = jo_All_wordList.names();
                    // Cleared only after the courses object has parsed, so a bad response caught
                    // above keeps the old rows.
                    tempList.clear();
                    for (int i = 0; i < ja_course.length(); i++) {
                        String CourseName = ja_course.getString(i);

                        String SentenceName = jo_All_wordList.getString(CourseName);
                        // Turns a key into a display label: course3 becomes 第3 and then 第3课, while
                        // a key without course only gains 课 at the end.
                        String re_CourseName = CourseName.replace("course","第")+"课";
                        AllSentenceBean ab= new AllSentenceBean();
                        ab.setCourse(re_CourseName);
                        ab.setSentence(SentenceName);
                        tempList.add(ab);

                        LogUtil.i("tempList:"+re_CourseName+" "+SentenceName);
                        // 可以把课程名作为列表显示中的课程名
                    }
                    mAdapter.updateData(tempList);
                    mAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA","所有句子访问失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogUtils.i("WebA","所有句子访问取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA","所有句子访问结束");
            }
        });


    }

    /**
     * One list row, holding the course label built in getAllCourse and its sentence text.
     */
    class AllSentenceBean{
        String Course;
        String Sentence;

        public String getCourse() {
            return Course;
        }

        public void setCourse(String course) {
            Course = course;
        }

        public String getSentence() {
            return Sentence;
        }

        public void setSentence(String sentence) {
            Sentence = sentence;
        }
    }
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        private List<AllSentenceBean> mData;
        // 构造函数
        public MyAdapter(List<AllSentenceBean> data) {
            this.mData = data;
        }

        /**
         * Replaces the backing list reference and redraws; getAllCourse passes in the same
         * tempList the adapter already holds.
         */
        public void updateData(List<AllSentenceBean> data){
            mData = data;
            this.notifyDataSetChanged();
        }
        // 创建新View，被LayoutManager所调用
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_allsentence, parent, false);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }
        // 将数据与界面进行绑定的操作
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.mSentence.setText(mData.get(position).getSentence());
            // Newlines are removed from the course label for display only; the stored label keeps
            // them.
            holder.mCourse.setText(mData.get(position).getCourse().replace("\n",""));
            holder.mRlClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AllSentenceActivity.this, SentenceRankingReActivity.class);
                    // Undoes the label built in getAllCourse by deleting 第 and 课, so 第3课 is sent
                    // as 3 in the course extra.
                    intent.putExtra("course",mData.get(position).getCourse().replace("第","").replace("课",""));
                    startActivity(intent);
                }
            });

        }
        // 获取数据的数量
        @Override
        public int getItemCount() {
            return mData == null ? 0:mData.size();
        }
        /**
         * Holds the three views of item_allsentence; the RelativeLayout is the click target for
         * the whole row.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView mSentence;
            TextView mCourse;
            RelativeLayout mRlClick;
            public ViewHolder(View itemView) {
                super(itemView);
                mCourse = (TextView)itemView.findViewById(R.id.item_AllSentence_course);
                mSentence = (TextView)itemView.findViewById(R.id.item_AllSentence_sentence);
                mRlClick = (RelativeLayout) itemView.findViewById(R.id.item_AllSentence_rlClick);
            }
        }
    }
}
