package com.dalvetro.jimmyenglish.ActToday;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalvetro.jimmyenglish.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.security.MessageDigest;

/**
 * WeChat is not on the device: this answers a share as WeChat does, by starting the app's
 * wxapi.WXEntryActivity with the reply in the intent's extras, signed the way the opensdk's
 * IWXAPI.handleIntent checks it.
 */
class WeChat {
    static final String PACKAGE = "com.tencent.mm";

    /** The reply "shared" (errCode 0) to the last share request. */
    static void answerShared(Context app) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        extras.putString("_mmessage_content", content);
        extras.putInt("_mmessage_sdkVersion", Build.SDK_INT);
        extras.putString("_mmessage_appPackage", PACKAGE);
        extras.putByteArray("_mmessage_checksum", checksum(content, Build.SDK_INT, PACKAGE));
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        Intent intent = new Intent(app, WXEntryActivity.class);
        intent.putExtras(extras);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        app.startActivity(intent);
    }

    /** The MMessage checksum: the hex MD5 of characters 1..8 of content, version, package and a salt. */
    static byte[] checksum(String content, int sdkVersion, String appPackage) {
        String s = content + sdkVersion + appPackage + "mMcShCsTr";
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.substring(1, 9).getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString().getBytes("UTF-8");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
