/*
 * Receives callbacks from the WeChat open SDK. onCreate and onNewIntent pass the incoming intent
 * to handleIntent, which calls onReq or onResp, and the activity finishes after each call.
 * Responses are split by type: payment results go to CoursePurchaseActivity, and any other
 * successful response completes the punch-ins flagged in PublicManager's static fields. A failed
 * or cancelled non-payment response clears those flags instead.
 */
package com.dalvetro.jimmyenglish.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalvetro.jimmyenglish.ActMine.CoursePurchaseActivity;
import com.dalvetro.jimmyenglish.utils.LogUtils;
import com.dalvetro.jimmyenglish.utils.MyTimeManager;
import com.dalvetro.jimmyenglish.utils.PublicManager;
import com.dalvetro.jimmyenglish.utils.SharedPrefsStrListUtil;
import com.dalvetro.jimmyenglish.utils.WebAccess;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

/**
 * 微信的回调页面.
 * 分享到朋友圈成功后, 完成 LastScoreActivity / ParentsdailyFragment / WeekchallgeDetailActivity
 * 发起后留下的打卡(与它们的糖果打卡 SugarDaka 相同), 然后关闭.
 * 微信支付的结果(WXPayEntryActivity 是本页面的别名)转给 CoursePurchaseActivity.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * 与分享时 createWXAPI 使用的 AppID 相同
     */
    public static final String APP_ID = "WX_APP_ID_PLACEHOLDER";
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent returns false for an intent it cannot read, and the activity then closes at
        // once.
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent rather than the one the
        // activity was started with.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests started from WeChat are not handled; the page just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.i("WXE", "微信返回" + resp.getType() + "..." + resp.errCode);
        // Payment type is checked before errCode, so a successful payment never triggers a
        // punch-in.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            //支付结果
            CoursePurchaseActivity.onWXPayResp(this, resp);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            //分享成功,完成打卡
            daka();
        } else {
            //分享没有成功,这次的打卡作废
            PublicManager.isDaka = false;
            // Both flags are cleared so that a later successful share does not also complete this
            // one's punch-ins.
            PublicManager.isWeekDaka = false;
        }
        // Reached after every branch, so the page never stays on screen.
        finish();
    }

    /**
     * 课程打卡和周打卡, 各自由标志位控制, 用后清除
     */
    void daka() {
        // Course punch-in: reports DakaCourse to the server, then appends it to the stored
        // "DakaedCourse" list. That list keeps duplicates, so punching in twice for one course
        // records it twice.
        if (PublicManager.isDaka) {//如果要打卡
            new WebAccess(this).punchIn(PublicManager.DakaCourse);
            List<String> DakaedCourse = SharedPrefsStrListUtil.getStrListValue(this, "DakaedCourse");
            DakaedCourse.add(PublicManager.DakaCourse);
            SharedPrefsStrListUtil.putStrListValue(this, "DakaedCourse", DakaedCourse);
            PublicManager.isDaka = false;
            if (PublicManager.isStartReward) {//如果发起过打卡
                PublicManager.isGetReward = true;
            }
        }
        // Checked independently of the course punch-in, so one share can complete both. The server
        // gets "course0", and today's yyyyMMdd date is appended to "WeekDakaedDay".
        if (PublicManager.isWeekDaka) {//如果周打卡
            new WebAccess(this).punchIn("course0");
            List<String> WeekDakaedDay = SharedPrefsStrListUtil.getStrListValue(this, "WeekDakaedDay");
            WeekDakaedDay.add(MyTimeManager.getTodayyyyMMddTime());
            SharedPrefsStrListUtil.putStrListValue(this, "WeekDakaedDay", WeekDakaedDay);
            PublicManager.isWeekDaka = false;
            if (PublicManager.isStartReward) {//如果发起过打卡
                PublicManager.isGetReward = true;
            }
        }
    }
}
