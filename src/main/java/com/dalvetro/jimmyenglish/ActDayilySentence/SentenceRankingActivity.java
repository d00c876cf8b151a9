/*
 * Shows a sentence ranking screen and fetches a ranking list from the server. onCreate sets the
 * layout and calls findViews, which fills the LinearLayout llAll with four inflated copies of one
 * row layout and wires the button that opens DailySentenceActivity. courseCommentList is separate
 * from that path: it sends a GET request and, when the reply arrives, appends one
 * SentenceRankingBean per user entry to srbList, which the rows built in findViews do not read.
 */
package com.dalvetro.jimmyenglish.ActDayilySentence;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.utils.LogUtils;
import com.dalvetro.jimmyenglish.utils.WebAccess;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SentenceRankingActivity extends AppCompatActivity {
    LinearLayout llAll;
    View viewTop;
    Button btnGoRec;

    /**
     * Filled only by the success callback of courseCommentList; nothing here clears it, so each
     * successful call adds its entries after those of earlier calls.
     */
    ArrayList<SentenceRankingBean> srbList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sentence_ranking);
        // Must run after setContentView, because the findViewById calls in findViews look up views
        // in that layout and would return null before it.
        findViews();
    }

    private void findViews() {
        llAll = (LinearLayout) findViewById(R.id.sentenceranking_llall);
        // Inflated with no parent, so the row is not attached here; it only shows once added to
        // llAll below, and its root then gets default layout params from addView.
        viewTop= LayoutInflater.from(this).inflate(R.layout.layout_top_sentencerank, null);
        btnGoRec= (Button)findViewById(R.id.sentenceranking_btnGoRec);
        TextView tv=(TextView) viewTop.findViewById(R.id.top_sentence_en);
        tv.setText("hhhhhh");
        // Three more copies of the same row; each inflate call makes a separate view tree, so
        // setting text on one does not change the others, and vSTC keeps the layout's own text.
        View vSTC = LayoutInflater.from(this).inflate(R.layout.layout_top_sentencerank, null);
        View vSTCc = LayoutInflater.from(this).inflate(R.layout.layout_top_sentencerank, null);
        View vSTCcc= LayoutInflater.from(this).inflate(R.layout.layout_top_sentencerank, null);
        TextView tvccc =(TextView) vSTCc.findViewById(R.id.top_sentence_en);
        tvccc.setText("vvvvvvvvvvvvvvvvvvvv");
        // Rows appear top to bottom in the order they are added: viewTop, vSTC, vSTCc, vSTCcc.
        llAll.addView(viewTop);
        llAll.addView(vSTC);
        llAll.addView(vSTCc);
        llAll.addView(vSTCcc);
        // Setting text after addView still shows, since llAll holds this same view object.
        TextView tvcccc =(TextView) vSTCcc.findViewById(R.id.top_sentence_en);
        tvcccc.setText("bbbbbbbbbbbbbbbbb");
        btnGoRec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentGoRec=new Intent(SentenceRankingActivity.this,DailySentenceActivity.class);
                startActivity(intentGoRec);
            }
        });
    }

    /**
     * 获取课程评论列表
     */
    public void courseCommentList(String courseCode) {
        // The request parameter is a JSON object carrying the fixed code value and the course
        // code; a failure to put a key is only printed, and the request is still sent with
        // whatever was added.
        JSONObject jo=new JSONObject();
        try{
            jo.put("code","1017");
            jo.put("courseCode",courseCode);
        }catch (JSONException e){
            e.printStackTrace();
        }
        // Builds an https URL on host WebAccess.urlPath with path api/api.php and the JSON text in
        // the param query, which the builder percent-encodes; for courseCode C1 the decoded param
        // holds code 1017 and courseCode C1.
        Uri uri = new Uri.Builder()
                .scheme("https")
                .authority(WebAccess.urlPath)
                .path("api")
                .appendPath("api.php")
                .appendQueryParameter("param",jo.toString()).build();
        LogUtils.i("WebA","获取课程评论列表访问的网址是"+uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        // The call returns at once; the reply is handled later in the callback below.
        x.http().get(param, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA","获取课程评论列表访问成功"+results);
                try {
                    JSONObject jo = new JSONObject(results);
                    // A reply without a userList array, or with a missing field in any entry,
                    // throws JSONException; entries parsed before that point stay in srbList and
                    // the rest are skipped.
                    JSONArray ja=jo.getJSONArray("userList");
                    for(int i=0;i<ja.length();i++){
                        JSONObject joo=ja.getJSONObject(i);
                        SentenceRankingBean srb=new SentenceRankingBean();
                        // All seven fields are read as strings, including length, score and time.
                        srb.setUserId(joo.getString("userId"));
                        srb.setNickName(joo.getString("nickName"));
                        srb.setImageUrl(joo.getString("imageUrl"));
                        srb.setLength(joo.getString("length"));
                        srb.setUrl(joo.getString("url"));
                        srb.setScore(joo.getString("score"));
                        srb.setTime(joo.getString("time"));
                        srbList.add(srb);
                        LogUtils.i("HCA",
                                "添加了一个对象"+joo.getString("nickName")+joo.getString("imageUrl")+joo.getString("time")+"..."+joo.getString("score"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors are only logged; srbList is left as it was.
                LogUtils.i("WebA","获取课程评论列表访问失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogUtils.i("WebA","获取课程评论列表访问取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA","获取课程评论列表访问结束");
            }
        });
}



}
