package com.dalvetro.jimmyenglish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalvetro.jimmyenglish.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * WeChat is not on the device: this answers the app as WeChat does, through the opensdk's own
 * MMessageActV2 (which signs the reply the way IWXAPI.handleIntent checks it).
 */
public class WeChat {

    /** What WeChat sends back to the app's wxapi.WXEntryActivity after a share that went out. */
    public static void answerShared(int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        resp.transaction = "" + System.currentTimeMillis();
        assertTrue("WeChat's answer sent", send(resp, WXEntryActivity.class.getName()));
    }

    /** WeChat hands the app the result of a payment, as it does through the WXPayEntryActivity alias. */
    public static void answerPaid(int errCode) {
        Context app = RuntimeEnvironment.getApplication();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        send(resp, app.getPackageName() + ".wxapi.WXPayEntryActivity");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // the system starts the alias's target Activity
        intent.setClassName(app, WXEntryActivity.class.getName());
        app.startActivity(intent);
    }

    /** The reply as WeChat's message to the app's Activity targetClassName; false if it did not go out. */
    private static boolean send(BaseResp resp, String targetClassName) {
        Context context = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = context.getPackageName();
        args.targetClassName = targetClassName;
        args.content = "weixin://sendresp?appid=" + WXEntryActivity.APP_ID;
        args.bundle = bundle;
        args.flags = MMessageActV2.Args.INVALID_FLAGS;
        return MMessageActV2.send(context, args);
    }
}
