/*
 * Fetches a download address and its extraction code from the server once, when the screen is
 * created. baiduport sends request code "1032" to the api.php endpoint. On success it stores the
 * response's "url" and "pwd" in webUrl and webCode and shows them in tvWeb and tvCode.
 * Long-pressing either view copies its field, trimmed, to the clipboard through copy.
 */
package com.dalvetro.jimmyenglish.ActMine;

import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.utils.LogUtils;
import com.dalvetro.jimmyenglish.utils.WebAccess;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PayScuessActivity extends AppCompatActivity {
    Button btnBack;
    TextView tvWeb, tvCode;
    /**
     * Both start as "", so a long press before the response arrives copies an empty string, and
     * trim in copy never receives null.
     */
    String webUrl = "", webCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_scuess);
        findViews();
        setViews();
        // Runs after setViews, so the listeners already exist; the request is asynchronous and the
        // views are filled in later.
        baiduport();

    }

    private void findViews() {
        tvWeb = (TextView) findViewById(R.id.payss_baidu_web);
        tvCode = (TextView) findViewById(R.id.payss_baidu_code);
        btnBack = (Button) findViewById(R.id.payss_back);
    }

    private void setViews() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvWeb.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                copy(webUrl, PayScuessActivity.this);
                Toast.makeText(PayScuessActivity.this, "网址已复制到剪切板", Toast.LENGTH_SHORT).show();
                // Returning false leaves the long click unconsumed, so other long-click handling
                // on the view may still run.
                return false;
            }
        });
        tvCode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                copy(webCode, PayScuessActivity.this);
                Toast.makeText(PayScuessActivity.this, "提取码已复制到剪切板", Toast.LENGTH_SHORT).show();
                return false;
            }
        });
    }

    public void baiduport() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1032");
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
        LogUtils.i("WebA", "百度网盘地址访问的网址是" + uri.toString());
        RequestParams param = new RequestParams();

        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "百度网盘地址访问成功" + results.toString());
                try {
                    JSONObject ja = new JSONObject(results);
                    // getString throws when a key is missing; if "url" is present but "pwd" is
                    // not, webUrl is already replaced, yet both setText calls are skipped.
                    webUrl = ja.getString("url");
                    webCode = ja.getString("pwd");

                    tvWeb.setText(webUrl);
                    tvCode.setText(webCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failure is only logged; the views keep their layout text and the fields keep
                // their earlier values.
                LogUtils.i("WebA", "百度网盘地址访问失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA", "百度网盘地址访问取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "百度网盘地址访问结束");
            }
        });
    }


    /**
     * 实现文本复制功能
     */
    @SuppressWarnings("deprecation")
    public void copy(String content, Context context) {
// 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Uses the deprecated text-only setText of ClipboardManager; trim removes surrounding
        // whitespace, so " abcd " is copied as "abcd".
        cmb.setText(content.trim());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics resume and pause calls are paired across onResume and onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
