/*
 * Lets the user buy membership through WeChat Pay and shows when the current membership ends. A
 * tap on the pay button asks the server for an order, turns the returned fields into a PayReq and
 * hands it to the WeChat API. The payment result arrives later through the static onWXPayResp. On
 * success, that method reports the purchase with the price kept in the static payPrice and opens
 * PayScuessActivity. The expiry text is rebuilt from the saved VipTime on every onResume, and the
 * activity itself never writes that value.
 */
package com.dalvetro.jimmyenglish.ActMine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.utils.LogUtils;
import com.dalvetro.jimmyenglish.utils.MyTimeManager;
import com.dalvetro.jimmyenglish.utils.SharedPrefsStrListUtil;
import com.dalvetro.jimmyenglish.utils.WebAccess;
import com.dalvetro.jimmyenglish.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 开通会员 (课程购买)
 * 显示会员的内容和当前会员的到期时间, 通过微信支付购买.
 * 会员时间只由服务器决定: 这里不写 VipTime; 支付成功后只向服务器报告(1005)并进入 PayScuessActivity.
 */
public class CoursePurchaseActivity extends AppCompatActivity {
    Button btnBack, btnPay;
    TextView tvVipTime;
    /**
     * WeChat API handle for WXEntryActivity.APP_ID. It is created in onCreate before setViews, so
     * the pay listener always finds it set.
     */
    IWXAPI api;
    /**
     * 下单时服务器返回的价格, 支付成功后随购买报告一起上传
     */
    static String payPrice = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_purchase);
        api = WXAPIFactory.createWXAPI(this, WXEntryActivity.APP_ID);
        findViews();
        setViews();
    }

    private void findViews() {
        btnBack = (Button) findViewById(R.id.coursepurchase_back);
        btnPay = (Button) findViewById(R.id.coursepurchase_wxpay);
        tvVipTime = (TextView) findViewById(R.id.coursepurchase_viptime);
    }

    private void setViews() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //没有微信就不能用微信支付
                if (!api.isWXAppInstalled()) {
                    Toast.makeText(CoursePurchaseActivity.this, "未安装微信,无法使用微信支付", Toast.LENGTH_SHORT).show();
                    return;
                }
                wxPayOrder();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Runs on every resume, not only at creation, so coming back from WeChat or the success
        // page shows whatever VipTime is saved at that moment.
        showVipTime();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 显示当前会员的到期时间
     */
    private void showVipTime() {
        // "0" is the default when nothing has been saved, and it marks a user who never had
        // membership.
        String savedVipTime = SharedPrefsStrListUtil.getStringValue(this, "VipTime", "0");
        String text;
        try {
            // Branch order matters: an active membership is checked first. A saved time that is no
            // longer active means expired. Only the default "0" means never bought.
            if (MyTimeManager.isUserPayCourser()) {
                text = "会员有效期至" + MyTimeManager.getyyyyMMdd_NYRTime(savedVipTime) + ",剩余" + MyTimeManager.VipTimeLeft() + "天";
            } else if (!"0".equals(savedVipTime)) {
                text = "会员已于" + MyTimeManager.getyyyyMMdd_NYRTime(savedVipTime) + "到期";
            } else {
                text = "还未开通会员";
            }
        } catch (Exception e) {
            // Any failure while checking or formatting the saved time falls back to the
            // never-bought text, so the label is never left stale.
            text = "还未开通会员";
        }
        tvVipTime.setText(text);
    }

    /**
     * 向服务器(WebAccess.wxCoursePath)下单, 拿到微信支付参数后调起微信支付
     */
    private void wxPayOrder() {
        // The order request is one JSON object sent as the value of the param query parameter,
        // with courseCode fixed to word.
        JSONObject jo = new JSONObject();
        try {
            jo.put("userId", WebAccess.userId);
            jo.put("courseCode", "word");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // appendQueryParameter URL-encodes the JSON text, so its braces and quotes travel escaped
        // in the query string.
        Uri uri = Uri.parse(WebAccess.wxCoursePath).buildUpon()
                .appendQueryParameter("param", jo.toString())
                .build();
        LogUtils.i("WebA", "微信支付下单的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "微信支付下单成功" + results);
                try {
                    JSONObject jsonObject = new JSONObject(results);
                    PayReq req = new PayReq();
                    // Each getString throws when its key is missing, so a reply lacking any of
                    // these seven fields ends in the order-failed toast and WeChat is never
                    // called.
                    req.appId = jsonObject.getString("appid");
                    req.partnerId = jsonObject.getString("partnerid");
                    req.prepayId = jsonObject.getString("prepayid");
                    req.packageValue = jsonObject.getString("package");
                    req.nonceStr = jsonObject.getString("noncestr");
                    req.timeStamp = jsonObject.getString("timestamp");
                    req.sign = jsonObject.getString("sign");
                    // optString yields "" when price is absent, so a missing price does not abort
                    // the payment. It is kept in a static field because onWXPayResp is static and
                    // has no instance to read from.
                    payPrice = jsonObject.optString("price");
                    // 支付结果由微信返回到 wxapi 包里的页面, 再转给 onWXPayResp
                    if (!api.sendReq(req)) {
                        // Shown only when sendReq returns false, meaning the request could not be
                        // handed to WeChat.
                        Toast.makeText(CoursePurchaseActivity.this, "微信支付调起失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(CoursePurchaseActivity.this, "下单失败,请稍后再试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "微信支付下单失败");
                // Covers network failures and error replies from the order request. No PayReq is
                // built and payPrice keeps its previous value.
                Toast.makeText(CoursePurchaseActivity.this, "下单失败,请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA", "微信支付下单取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "微信支付下单结束");
            }
        });
    }

    /**
     * 微信支付的结果. 成功时向服务器报告购买, 会员时间仍以服务器为准, 然后进入支付成功页面.
     */
    public static void onWXPayResp(Context context, BaseResp resp) {
        LogUtils.i("WebA", "微信支付结果" + resp.errCode + "..." + resp.errStr);
        // On success the purchase is reported first, and then the success page opens. The
        // membership end date itself is left to the server.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // payPrice holds the price from the latest order placed in this process, and "wx" tags
            // WeChat as the channel.
            new WebAccess(context).CoursePurchase(payPrice, "wx");
            context.startActivity(new Intent(context, PayScuessActivity.class));
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            Toast.makeText(context, "支付已取消", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
        }
    }
}
