package com.dalvetro.jimmyenglish.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import com.vondear.rxtools.RxTool;

import java.io.File;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Every request below packs its fields into one JSON object sent as the single query parameter
 * "param" of a GET to /api/api.php; replies are handled only in the callbacks, and failure or
 * cancellation is logged with no retry.
 */
public class WebAccess {

    /**
     * somedayScorePort writes its stored score through this field, so it must be set before that
     * reply arrives.
     */
    static Context context;

    /**
     * Host only, with no scheme, because Uri.Builder takes it as the authority and adds "https"
     * itself.
     */
    public static String urlPath = "api.service.example";
    /**
     * Same host with the scheme, used as a plain string prefix when the avatar address is built.
     */
    public static String httpUrlPath = "https://api.service.example";
    /**
     * Sent as-is in every request, so an unset id goes out as "userId":"".
     */
    public static String userId = "";

    //某日学习成绩查询
    public static void somedayScorePort(String dayTime) {

        // Code 1027 asks for one day's score; only a reply with result "1" is stored, under
        // "WebScore" plus the returned courseCode.
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1027");
            jo.put("userId", userId);
            jo.put("dayTime", dayTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Uri uri = new Uri.Builder().scheme("https").authority(urlPath)
                .path("api")
                .appendPath("api.php")
                .appendQueryParameter("param", jo.toString())
                .build();

        LogUtils.i("WebA", "某日学习成绩查询访问的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "某日学习成绩查询访问成功" + results.toString());
                JSONObject jo = null;
                try {
                    jo = new JSONObject(results);//返回结果
                    String result = jo.getString("result");
                    if ("1".equals(result)) {
                        String courseCode = jo.getString("courseCode");
                        // The whole raw reply is stored, not just the score fields, so readers of
                        // this key parse it again.
                        SharedPrefsStrListUtil.putStringValue(context, "WebScore" + courseCode, results);
                        LogUtils.i("保存了WebScore" + courseCode + "   |||   " + results);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "某日学习成绩查询访问失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA", "某日学习成绩查询访问取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "某日学习成绩查询访问结束");
            }
        });
    }

    //课程下载完毕(解压完毕)后通知服务器
    public void courseport() {

        // Code 1031 reports the finished course as "course" plus PublicManager.nowDayClass; for
        // nowDayClass 5 that is "course5". The reply is only logged.
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1031");
            jo.put("userId", userId);
            jo.put("courseCode", "course" + PublicManager.nowDayClass);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Uri uri = new Uri.Builder().scheme("https").authority(urlPath)
                .path("api")
                .appendPath("api.php")
                .appendQueryParameter("param", jo.toString())
                .build();

        LogUtils.i("WebA", "课程下载完毕(解压完毕)访问的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "课程下载完毕(解压完毕)访问成功" + results.toString());

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "课程下载完毕(解压完毕)访问失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA", "课程下载完毕(解压完毕)访问取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "课程下载完毕(解压完毕)访问结束");
            }
        });
    }

    //课程进度查询
    public void CourseProgress(final boolean isPermession) {
        // Code 1033 fetches overall progress; isPermession is only passed through to
        // saveSomething3.
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1033");
            jo.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        Uri uri = new Uri.Builder().scheme("https").authority(urlPath)
                .path("api")
                .appendPath("api.php")
                .appendQueryParameter("param", jo.toString())
                .build();

        LogUtils.i("WebA", "总课程学习进度(Web)访问的网址是" + uri.toString());

        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "总课程学习进度(Web)访问成功" + results.toString());
                //json格式转换
                JSONObject jsonObject;
                String json = results;

                LogUtils.i("UUU", "总课程学习进度(Web)...." + "成功" + json);

                String result = "";
                String courseCode = "";
                String step = " ";
                String lastLoginTime = "";

                // result is read first, so if a later key is missing, result can still be "1"
                // while courseCode, step or lastLoginTime keep their defaults of "", " " and "".
                try {
                    jsonObject = new JSONObject(json);
                    result = jsonObject.getString("result");
                    courseCode = jsonObject.getString("courseCode");
                    step = jsonObject.getString("step");
                    lastLoginTime = jsonObject.getString("courseGetTime");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A reply that cannot be parsed leaves result as "", so it takes the else branch
                // and stores course0, step 0 and time 0.
                if (result.equals("1")) {
                    LogUtils.i("WebA", "总课程学习进度(Web)成功,NextActivity" + courseCode + "..." + step + "..." + lastLoginTime + "..." + isPermession);
                    saveSomething3(courseCode, step, lastLoginTime, isPermession);
                    // Both branches move on to the next screen; only onError and onCancelled leave
                    // the flash screen where it is.
                    PublicManager.flashActivity.NextActivity();
                } else {
                    saveSomething3("course0", "0", "0", isPermession);
                    PublicManager.flashActivity.NextActivity();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "总课程学习进度(Web)访问失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA", "总课程学习进度(Web)访问取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "总课程学习进度(Web)访问结束");
            }
        });
    }

    //登录获取当前的课程进度
    public void Login_CourseProgress(final boolean isPermession) {
        // Same request as CourseProgress, but a reply without result "1" stores nothing and keeps
        // what is already saved before moving on.
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1033");
            jo.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        Uri uri = new Uri.Builder().scheme("https").authority(urlPath)
                .path("api")
                .appendPath("api.php")
                .appendQueryParameter("param", jo.toString())
                .build();

        LogUtils.i("WebA", "总课程学习进度(Web)访问的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {
            //如果访问成功
            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "总课程学习进度(Web)访问成功" + results.toString());
                //json格式转换
                JSONObject jsonObject;
                String json = results;

                LogUtils.i("UUU", "总课程学习进度(Web)...." + "成功" + json);

                String result = "";
                String courseCode = "";
                String step = " ";
                String lastLoginTime = "";

                try {
                    jsonObject = new JSONObject(json);
                    result = jsonObject.getString("result");
                    courseCode = jsonObject.getString("courseCode");
                    step = jsonObject.getString("step");
                    lastLoginTime = jsonObject.getString("courseGetTime");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (result.equals("1")) {
                    LogUtils.i("WebA", "总课程学习进度(Web)成功,NextActivity" + courseCode + "..." + step + "..." + lastLoginTime + "..." + isPermession);
                    saveSomething4(courseCode, step, lastLoginTime, isPermession);
                    PublicManager.flashActivity.NextActivity();
                } else {
                    PublicManager.flashActivity.NextActivity();
                }
            }

            //如果访问失败
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "总课程学习进度(Web)访问失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA", "总课程学习进度(Web)访问取消");
            }

            //如果访问结束
            @Override
            public void onFinished() {
                LogUtils.i("WebA", "总课程学习进度(Web)访问结束");
            }
        });
    }

    //用户信息
    public void UserInfo() {
        // Code 1034 fetches account state, then chooses the permission flag for the progress
        // request from it.
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1034");
            jo.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Uri uri = new Uri.Builder().scheme("https").authority(urlPath)
                .path("api")
                .appendPath("api.php")
                .appendQueryParameter("param", jo.toString())
                .build();

        LogUtils.i("WebA", "用户信息访问的网址是" + uri.toString());

        RequestParams param = new RequestParams();
        param.setUri(uri.toString());


        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "用户信息访问成功" + results.toString());
                //json格式转换
                JSONObject jsonObject;
                String json = results;

                LogUtils.i("UUU", "用户信息...." + "成功" + json);

                String result = "";
                String purchased = "",regtime= "",vipTime= "";
                try {
                    jsonObject = new JSONObject(json);
                    // optString gives "" for a missing key, so only a reply that is not valid JSON
                    // reaches the catch.
                    result = jsonObject.optString("result");
                    jsonObject.optString("desc");
                    purchased = jsonObject.optString("purchased");
                    regtime = jsonObject.optString("regtime");
                    vipTime = jsonObject.optString("vipTime");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (result.equals("1")) {
                    LogUtils.i("WebA", "用户信息成功,开始保存用户信息");
                    // Account state is saved before the permission check and before the progress
                    // request it starts.
                    saveSomething2(purchased,regtime,vipTime);
                    LogUtils.i("ADGN","注册时间是"+MyTimeManager.getyyyyMMdd_NYRTime(regtime));
                    LogUtils.i("ADGN","是否过去3天"+MyTimeManager.isg3day(regtime));
                  // A buyer always gets permission; otherwise permission holds only while
                  // MyTimeManager.isg3day(regtime) is false.
                  if ("1".equals(purchased)){
                      //已经购买，有权限上课
                      CourseProgress(true);
                  }else {
                      if (!MyTimeManager.isg3day(regtime)) {
                          CourseProgress(true);
                      } else {
                          CourseProgress(false);
                      }
                  }
                    // These run right after the progress request has been sent, not after its
                    // reply.
                    getStartCourse(false);
                    getPayment();
                }

            }

            //如果访问失败
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "用户信息访问失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA", "用户信息访问取消");
            }

            //如果访问结束
            @Override
            public void onFinished() {
                LogUtils.i("WebA", "用户信息访问结束");
            }
        });
    }


    /**
     * 在登录操作时候，更新用户信息
     */

    public void LoginUpdateUserInfo() {
        // Same request as UserInfo, but it also takes nickname, avatar and phone and never starts
        // a progress request, so the screen does not move on from here.
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1034");
            jo.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Uri uri = new Uri.Builder().scheme("https").authority(urlPath)
                .path("api")
                .appendPath("api.php")
                .appendQueryParameter("param", jo.toString())
                .build();

        LogUtils.i("WebA", "用户信息访问的网址是" + uri.toString());

        RequestParams param = new RequestParams();
        param.setUri(uri.toString());

        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "用户信息访问成功" + results.toString());
                //json格式转换
                JSONObject jsonObject;
                String json = results;

                LogUtils.i("UUU", "用户信息...." + "成功" + json);

                String result = "";
                String nickName = " ", imageUrl = "", phoneNo = "";
                String purchased = "",regtime= "",vipTime= "";
                try {
                    jsonObject = new JSONObject(json);
                    result = jsonObject.optString("result");
                    jsonObject.optString("desc");
                    nickName = jsonObject.optString("nickName");
                    imageUrl = jsonObject.optString("imageUrl");
                    phoneNo = jsonObject.optString("phoneNo");
                    purchased = jsonObject.optString("purchased");
                    regtime = jsonObject.optString("regtime");
                    vipTime = jsonObject.optString("vipTime");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (result.equals("1")) {

                    //保存信息
                    saveUpdateSomeThings(nickName, imageUrl, phoneNo);
                    getStartCourse(false);
                    getPayment();
                    // Here account state is saved only after getStartCourse and getPayment have
                    // been called, the reverse of UserInfo.
                    saveSomething2(purchased,regtime,vipTime);
                }

            }

            //如果访问失败
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "用户信息访问失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA", "用户信息访问取消");
            }

            //如果访问结束
            @Override
            public void onFinished() {
                LogUtils.i("WebA", "用户信息访问结束");
            }
        });
    }


    /**
     * 保存网络访问登陆后的昵称，头像，电话
     */
    void saveUpdateSomeThings(String userNickName, String imageUrl, String phoneNumber) {
        //保存用户昵称
        String savedName = SharedPrefsStrListUtil.getStringValue(RxTool.getContext(), "userNickName", "");
        // An empty value from the server never overwrites a stored one, and an unchanged value is
        // not written again; the same rule applies to the phone and the avatar below.
        if (!"".equals(userNickName) && //新的不是空
                !savedName.equals(userNickName)) //新的不等于保存的
        {
            //更新本地存储名字
            SharedPrefsStrListUtil.putStringValue(RxTool.getContext(), "userNickName", userNickName);
        }
        LogUtils.i("LHDH", "保存的" + savedName + "   现在的:" + userNickName + "   判断" + (!"".equals(userNickName) &&
                !savedName.equals(userNickName)));

        //保存用户电话
        String savedPhoneNumber = SharedPrefsStrListUtil.getStringValue(RxTool.getContext(), "UserPhone", "");
        if (!"".equals(phoneNumber) && //新的不是空
                !savedPhoneNumber.equals(phoneNumber)) //新的不等于保存的
        {
            //更新本地存储电话
            SharedPrefsStrListUtil.putStringValue(RxTool.getContext(), "UserPhone", phoneNumber);
        }

        //保存用户头像
        String savedUserHeadUrl = SharedPrefsStrListUtil.getStringValue(RxTool.getContext(), "UserHeadUrl", "");
        LogUtils.i("LHDH", "保存的头像地址:" + savedUserHeadUrl + "   现在的头像地址:" + imageUrl + "   判断:" + (!"".equals(imageUrl) &&
                !savedUserHeadUrl.equals(imageUrl)));
        // The download starts only when the avatar address changes. The address is stored before
        // the download finishes, so a failed download is not tried again later for the same
        // address.
        if (!"".equals(imageUrl) && //新的不是空
                !savedUserHeadUrl.equals(imageUrl)) //新的不等于保存的
        {
            //更新本地存储头像
            SharedPrefsStrListUtil.putStringValue(RxTool.getContext(), "UserHeadUrl", imageUrl);
            //下载头像保存
            String myDir = "/storage/emulated/0/Android/data/com.dalvetro.jimmyenglish/files/Head/";
            // getExternalFilesDir returns null when external storage is unavailable; the resulting
            // exception is caught and the fixed path above is kept.
            try {
                myDir = RxTool.getContext().getExternalFilesDir("Head").getPath() + "/";
            } catch (Exception e) {

            }
            RequestParams param = new RequestParams();
            param.setUri(httpUrlPath + imageUrl);
            // The file name is fixed, so each new avatar replaces the previous file.
            param.setSaveFilePath(myDir + "/webHead.jpg");// 设置保存文件的路径
            // With auto resume, a partial webHead.jpg from an interrupted download is continued
            // rather than started again.
            param.setAutoResume(true);// 设置是否在下载是自动断点续传
            LogUtils.i("LHDH", "savesomething头像下载地址" + httpUrlPath + imageUrl + ".....文件保存地址" + myDir + "webHead.jpg");
            x.http().get(param, new org.xutils.common.Callback.ProgressCallback<File>() {
                @Override
                public void onSuccess(File result) {
                    LogUtils.i("LHDH", "savesomething下载头像成功");
                    String fileName = "webHead.jpg";
                    // Mode 0 is a private preferences file. The file name is recorded only after a
                    // successful download, so readers of "HeadData" find it only once a file
                    // exists.
                    SharedPreferences.Editor sharedata = RxTool.getContext().getSharedPreferences("HeadData", 0).edit();
                    LogUtils.i("LHDH", "savesomething写入保存的文件名是" + fileName);
                    sharedata.putString("fileName", fileName);
                    // commit writes synchronously on the callback thread before returning.
                    sharedata.commit();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    LogUtils.i("LHDH", "下载头像失败");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    LogUtils.i("LHDH", "下载头像取消");
                }

                @Override
                public void onFinished() {
                    LogUtils.i("LHDH", "下载头像结束");
                }


                @Override
                public void onWaiting() {
                }

                @Override
                public void onStarted() {
                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    LogUtils.i("LHDH", "下载头像进度" + current + "..." + total);
                }
            });
        }

    }


}
