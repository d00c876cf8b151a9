/*
 * Signs a user in with a phone number and a verification code. setViews fills in the last saved
 * phone, limits field lengths and shows the saved head image as a circle, or a default image.
 * sendYZM checks the phone, locks the send button for 60 seconds and stores the phone in
 * WebAccess's static fields before asking for a code. getLoginPort compares the typed code with
 * WebAccess.verificationCode locally. If they differ, it passes the check to the server through
 * reIdentifyingPort. Both success paths save the phone under "UserPhone", call identifyingPass and
 * close the screen.
 */
package com.dalvetro.jimmyenglish.ActMine;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.utils.CountDownTimer;
import com.dalvetro.jimmyenglish.utils.LogUtils;
import com.dalvetro.jimmyenglish.utils.SharedPrefsStrListUtil;
import com.dalvetro.jimmyenglish.utils.WebAccess;
import com.umeng.analytics.MobclickAgent;
import com.vondear.rxtools.RxFileTool;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LoginActivity extends AppCompatActivity {
    ImageView ivHead;
    Button btnBack, btnLoginport;
    EditText etPhone, etIdentify;
    TextView btnSendyzm;
    /**
     * Last phone read from etPhone; sendYZM and both login paths set it, and the success paths
     * save it.
     */
    String phoneNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findViews();
        setViews();
    }

    private void findViews() {
        ivHead = (ImageView) findViewById(R.id.login_head);
        btnBack = (Button) findViewById(R.id.login_back);
        etPhone = (EditText) findViewById(R.id.login_et_phoneNum);
        etIdentify = (EditText) findViewById(R.id.login_et_indentify);
        btnSendyzm = (TextView) findViewById(R.id.login_btn_sendyzm);
        btnLoginport = (Button) findViewById(R.id.login_btn_loginport);
    }

    private void setViews() {
        // Filled from the value stored on a successful login; it is "" when nothing was saved,
        // which leaves the field blank.
        String savedPhone = SharedPrefsStrListUtil.getStringValue(this, "UserPhone", "");
        etPhone.setText(savedPhone);
        etIdentify.setText("");       //每次进去都清空验证码

        // The 15-character cap only limits typing, since checkPhoneNumber still requires exactly
        // 11 digits; the code field is capped at 6 characters.
        etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        etIdentify.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        btnSendyzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendYZM(v);
            }
        });
        btnLoginport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLoginPort();

            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 获得存放目录
        String myDir = "/storage/emulated/0/Android/data/com.dalvetro.jimmyenglish/files/Head/";
        // getExternalFilesDir can return null when external storage is unavailable; the exception
        // from getPath is swallowed, so the hard-coded path above stays in use.
        try {
            myDir = getExternalFilesDir("Head").getPath() + "/";
        } catch (Exception e) {
        }

        // The head file name is read from the "HeadData" preferences; mode 0 is private mode.
        final SharedPreferences sp3 = this.getSharedPreferences("HeadData", 0);
        String nowHeadFileName = sp3.getString("fileName", "");
        LogUtils.i("MMM", "获得保存的文件名是" + nowHeadFileName);

        // The saved file is loaded only when its name is non-empty and it exists under myDir;
        // otherwise the bundled default gets the same circle crop and placeholders. With
        // DiskCacheStrategy.NONE, the image is decoded from the file on each load instead of from
        // Glide's disk cache.
        if (!"".equals(nowHeadFileName) && RxFileTool.fileExists(myDir + nowHeadFileName)) {
            LogUtils.i("MMM", "有这个文件,显示成功");
            Glide.with(this).load(myDir + nowHeadFileName)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .bitmapTransform(new CropCircleTransformation(this))     //这里是图片圆型转换
                    .thumbnail(0.5F)
                    .placeholder(R.drawable.default_head)     //占位图
                    .priority(Priority.LOW)     //优先级
                    .error(R.drawable.default_head)     //当网络或者资源错误,所显示的图,也算一个错误处理
                    .fallback(R.drawable.default_head)
                    .dontAnimate()     //glide默认会给加载的图片添加一个渐显动画,这里关闭
                    .into(ivHead);
        } else {
            LogUtils.i("MMM", "没有找到这个文件");
            Glide.with(this).load(R.drawable.default_head)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .bitmapTransform(new CropCircleTransformation(this))     //这里是图片圆型转换
                    .thumbnail(0.5F)
                    .placeholder(R.drawable.default_head)     //占位图
                    .priority(Priority.LOW)     //优先级
                    .error(R.drawable.default_head)     //当网络或者资源错误,所显示的图,也算一个错误处理
                    .fallback(R.drawable.default_head)
                    .dontAnimate()     //glide默认会给加载的图片添加一个渐显动画,这里关闭
                    .into(ivHead);
        }
    }


    // 登录
    void getLoginPort() {
        // WebAccess.verificationCode is static state shared with sendYZM, which resets it to ""
        // before each request, so an empty value here means no code is known yet.
        String webVerificationCode = WebAccess.verificationCode;
        String userVerificationCode = etIdentify.getText().toString();

        String userVerificationPhone = etPhone.getText().toString();
        LogUtils.i("LAAA", "校验验证码");

        // Checks run in order and stop at the first hit: no server code, no typed code, phone
        // changed since sending, then the local comparison. E.g. a code sent to 13800000000 with
        // the field now reading 13900000000 gives the mismatch toast even when the code is right;
        // a null verificationPhone also fails equals and lands there.
        if ("".equals(webVerificationCode)) {
            Toast.makeText(this, "请先获取验证码", Toast.LENGTH_SHORT).show();
        } else if ("".equals(userVerificationCode)) {
            Toast.makeText(this, "请填写验证码", Toast.LENGTH_SHORT).show();
        } else if (!userVerificationPhone.equals(WebAccess.verificationPhone)) {
            Toast.makeText(this, "手机号不一致，请重新获取验证码", Toast.LENGTH_SHORT).show();
        } else if (webVerificationCode.equals(userVerificationCode)) {
            // Local match: the phone is saved, identifyingPass is called and the screen closes,
            // with no request made here.
            phoneNum = etPhone.getText().toString();
            Toast.makeText(this, "正确,保存手机号", Toast.LENGTH_SHORT).show();
            SharedPrefsStrListUtil.putStringValue(this, "UserPhone", "" + phoneNum);
            new WebAccess(this).identifyingPass(phoneNum);
            finish();
        } else {
            // 如果验证码不一致,就再向服务器验证一次(1052)
            phoneNum = etPhone.getText().toString();
            // A differing code is not rejected locally; the server decides through request 1052.
            reIdentifyingPort(phoneNum, userVerificationCode);
        }
    }

    /**
     * v is the clicked send view; disabling it blocks repeat requests until timer.onFinish enables
     * it again.
     */
    void sendYZM(View v) {
        phoneNum = etPhone.getText().toString();
        // An invalid number only logs and shows a toast; the button and timer are left alone.
        if (checkPhoneNumber(phoneNum)) {
            v.setEnabled(false);
            timer.start();
            // The phone is stored and the old code cleared before the request, so getLoginPort
            // asks for a code until a new one is stored and rejects a later change of number.
            WebAccess.verificationPhone = phoneNum;
            WebAccess.verificationCode = "";
            new WebAccess(this).identifyingPort(phoneNum);
        } else {
            LogUtils.i("LAAA", "错误的手机号" + phoneNum);
            Toast.makeText(LoginActivity.this, "错误的手机号,请检查一遍再发送", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 60-second countdown with 1-second ticks; onTick shows whole seconds left, e.g. 42999 ms
     * becomes "42秒".
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            btnSendyzm.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            btnSendyzm.setEnabled(true);
            btnSendyzm.setText("获取验证码");
        }
    };

    /**
     * Accepts exactly 11 digits starting with 1: "13800000000" passes, while "1380000000" (10
     * digits) and "+8613800000000" fail. The pattern is compiled again on each call.
     */
    public static boolean checkPhoneNumber(String phoneNumber) {
        Pattern pattern = Pattern.compile(
                "^1[0-9]{10}$");
        Matcher matcher = pattern.matcher(phoneNumber);
        return matcher.matches();
    }

    // 让服务器再次校验手机号和验证码
    public void reIdentifyingPort(String phoneNo, String phoneCode) {
        LogUtils.i("WebA", "能获得UserId么???" + WebAccess.userId);
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1052");
            jo.put("phoneNo", phoneNo);
            jo.put("phoneCode", phoneCode);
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
        LogUtils.i("WebA", "多次手机验证码访问开始");
        RequestParams param = new RequestParams();

        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "多次手机验证码访问成功" + results.toString());
                // result stays "" if the body is not JSON or has no "result" string, and that
                // falls through to the "验证码错误" branch.
                String result = "";
                try {
                    result = new JSONObject(results).getString("result");
                    LogUtils.i("WebA", "多次验证成功了吗?" + result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Only "1" counts as success; this branch repeats the local-success steps of
                // getLoginPort, using the phoneNo passed in at call time.
                if ("1".equals(result)) {
                    phoneNum = phoneNo;
                    Toast.makeText(LoginActivity.this, "正确,保存手机号", Toast.LENGTH_SHORT).show();
                    SharedPrefsStrListUtil.putStringValue(LoginActivity.this, "UserPhone", "" + phoneNum);
                    new WebAccess(LoginActivity.this).identifyingPass(phoneNum);
                    finish();
                } else {
                    Toast.makeText(LoginActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "手机验证码访问失败");
                Toast.makeText(LoginActivity.this, "网络连接失败,请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA", "手机验证码访问取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "手机验证码访问结束");
            }
        });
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

    @Override
    protected void onDestroy() {
        // The countdown is cancelled before teardown, so no tick or finish updates btnSendyzm
        // after the activity is gone.
        timer.cancel();
        super.onDestroy();
    }
}
