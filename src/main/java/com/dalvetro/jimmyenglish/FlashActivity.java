/*
 * Entry screen with no layout of its own. It loads the saved chapter number, then either logs in
 * with a stored user id or registers a new user through WebAccess. The server URL decides whether
 * test or live preferences are used. It publishes itself in PublicManager.flashActivity, and both
 * NoWeb2Activity and NextActivity end in skip2HomeActivity, which opens HomeActivity, closes this
 * screen and requests the collection list.
 */
package com.dalvetro.jimmyenglish;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.dalvetro.jimmyenglish.utils.LogUtils;
import com.dalvetro.jimmyenglish.utils.PublicManager;
import com.dalvetro.jimmyenglish.utils.SharedPrefsStrListUtil;
import com.dalvetro.jimmyenglish.utils.WebAccess;

public class FlashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to run before any content is attached; this activity never calls
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Resets the shared MyApplication flag to 0 on each fresh start.
        MyApplication.isAppTerminate = 0;
        PublicManager.flashActivity = this;
        startWeb();
    }

    /**
     * 已有用户则登录，否则注册
     */
    void startWeb() {
        //初始化当前章节数
        int nowDayClass = SharedPrefsStrListUtil.getIntValue(this, "nowDayCourse", 1);
        // Falls back to chapter 1 when no nowDayCourse value has been saved.
        PublicManager.nowDayClass = nowDayClass;
        // A URL containing "x" selects the test branch, which reads the user id from the separate
        // testLogin preferences and waits 500 ms before calling the server. The live branch reads
        // from login and calls at once.
        if (WebAccess.urlPath.contains("x")) {
            LogUtils.i("MyAPP", "APP使用测试数据");
            SharedPreferences preferences = getSharedPreferences("testLogin", MODE_PRIVATE);
            // Declared final so the delayed Runnable can capture it; an empty string means no user
            // has been stored yet.
            final String userId = preferences.getString("userId", "");// 获取在线用户
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!"".equals(userId)) {
                        WebAccess webAccess = new WebAccess(FlashActivity.this);
                        webAccess.Login();
                    } else {
                        new WebAccess(FlashActivity.this).Register();
                    }
                }
            }, 500);
        } else {
            LogUtils.i("MyAPP", "APP使用正式数据");
            SharedPreferences preferences = getSharedPreferences("login", MODE_PRIVATE);
            String userId = preferences.getString("userId", "");// 获取在线用户
            if (!"".equals(userId)) {
                WebAccess webAccess = new WebAccess(this);
                webAccess.Login();
            } else {
                new WebAccess(this).Register();
            }

        }
    }

    private void initState() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    public void NoWeb2Activity() {
        // Navigates after 100 ms. If the jump throws, it logs the error and tries once more 500 ms
        // later, and a second failure is only logged.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    skip2HomeActivity();// 跳转到主页面
                } catch (Exception e) {
                    LogUtils.i("ADGN", "跳转页面失败" + e.toString());
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            try {
                                skip2HomeActivity();// 跳转到主页面
                            } catch (Exception e) {
                                LogUtils.i("ADGN", "跳转页面失败" + e.toString());
                            }
                        }
                    }, 500);
                }
            }
        }, 100);
    }

    /****************
     * 延时进入下一页
     *********************/

    public void NextActivity() {
        // The try surrounds only the posting of the 100 ms task, so the 500 ms retry runs only if
        // posting itself throws.
        try {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    skip2HomeActivity();// 跳转到主页面
                }
            }, 100);
        } catch (Exception e) {
            LogUtils.i("ADGN", "跳转页面失败" + e.toString());
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    skip2HomeActivity();// 跳转到主页面
                }
            }, 500);
        }
    }

    void skip2HomeActivity() {
        LogUtils.i("ADGN", "开始跳转到skip2HomeActivity");
        Intent intent = new Intent(FlashActivity.this, HomeActivity.class);
        FlashActivity.this.startActivity(intent);
        // Finishing here keeps this screen off the back stack. The collection request follows,
        // with an empty argument, through a new WebAccess bound to this activity.
        finish();
        WebAccess webAccess = new WebAccess(this);
        webAccess.CollectionList("");
    }


}
