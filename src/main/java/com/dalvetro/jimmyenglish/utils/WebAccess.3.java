package com.dalvetro.jimmyenglish.utils;

import android.content.Context;
import android.net.Uri;

import com.vondear.rxtools.RxDeviceTool;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WebAccess {

    String downLoadpath = "还没有拿到";
    public static String userId = "";
    public static String verificationCode = "";
    static Context context;
    String deviceId;
    public static String urlPath = "api.learning-service.example";

    public void updateGender(String zgender) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1009");
            jo.put("userId", userId);
            jo.put("gender", zgender);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Uri uri = new Uri.Builder()
                .scheme("https")
                .authority(urlPath)
                .path("api")
                .appendPath("api.php")
                .appendQueryParameter("param", jo.toString())
                .build();

        LogUtils.i("WebA", "更新性别访问的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "更新性别访问成功" + results.toString());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "更新性别访问失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA", "更新性别访问取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "更新性别访问结束");
            }

        });

    }

    /**
     * 评论接口
     */
    public void commentPort(String zComment) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1010");
            jo.put("userId", userId);
            jo.put("comment", zComment);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Uri uri = new Uri.Builder()
                .scheme("https")
                .authority(urlPath)
                .path("api")
                .appendPath("api.php")
                .appendQueryParameter("param", jo.toString())
                .build();

        LogUtils.i("WebA", "评论接口访问的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "评论接口访问成功" + results.toString());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "评论接口访问失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA", "评论接口访问取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "评论接口访问结束");
            }

        });

    }

    /**
     * 获取最新的课程信息
     */
    public void CoursePort() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1011");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Uri uri = new Uri.Builder()
                .scheme("https")
                .authority(urlPath)
                .path("api")
                .appendPath("api.php")
                .appendQueryParameter("param", jo.toString())
                .build();

        LogUtils.i("WebA", "课程接口访问的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "课程接口访问成功" + results.toString());
                downLoadpath = "" + results.toString();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "课程接口访问失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA", "课程接口访问取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "课程接口访问结束");
            }

        });

        LogUtils.i("WebA", "WebAccess返回的课程结果是" + downLoadpath);
    }

    /**
     * 手机验证码
     */
    public void identifyingPort(String zPhoneNo) {
        LogUtils.i("WebA", "能获得UserId么???" + userId);
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1012");
            jo.put("phoneNo", zPhoneNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Uri uri = new Uri.Builder()
                .scheme("https")
                .authority(urlPath)
                .path("api")
                .appendPath("api.php")
                .appendQueryParameter("param", jo.toString())
                .build();

        LogUtils.i("WebA", "手机验证码访问的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "手机验证码访问成功" + results.toString());
                //获取验证码
                try {
                    JSONObject jo = new JSONObject(results);
                    verificationCode = jo.getString("verificationCode");
                    LogUtils.i("WebA", "接受到服务器的验证码是");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "手机验证码访问失败");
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

    /**
     * 通过手机验证码
     */
    public void identifyingPass(String zPhoneNo) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1013");
            jo.put("phoneNo", zPhoneNo);
            jo.put("deviceId", deviceId);
            jo.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Uri uri = new Uri.Builder()
                .scheme("https")
                .authority(urlPath)
                .path("api")
                .appendPath("api.php")
                .appendQueryParameter("param", jo.toString())
                .build();

        LogUtils.i("WebA", "验证通过访问的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "验证通过访问成功" + results.toString());
                //获取用户ID和设备ID
                String zuserId = "";
                String zdeviceId = "";
                try {
                    JSONObject jo = new JSONObject(results);
                    zuserId = jo.getString("userId");
                    zdeviceId = jo.getString("deviceId");
                    LogUtils.i("WebA", "接受到服务器的验证码是");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (!"".equals(zuserId) && !"".equals(zdeviceId)) {
                    String phone_deviceId = RxDeviceTool.getAndroidId(context);
                    // 空的或模拟器常见的固定 Android ID 时改用序列号
                    if ("".equals(phone_deviceId) || "9774d56d682e549c".equals(phone_deviceId)) {
                        phone_deviceId = RxDeviceTool.getUniqueSerialNumber();
                    }
                    if (!phone_deviceId.equals(zdeviceId)) {
                        PublicManager.isNewLogin = true;
                        //存储旧的设备ID
                        SharedPrefsStrListUtil.putStringValue(context, "old_deviceId", zdeviceId);
                        //以下是登录需要访问的接口
                        setUserId(zuserId);
                        Update_UserInfo();
                        getUserWeekRank();
                        learnWordNumport();
                        learnDayport();
                        getUserAiTalkProgress();
                        getUserCoinNum();
                        getUserUnlockAction();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "验证通过访问失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA", "验证通过访问取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "验证通过访问结束");
            }

        });

    }

    //周日大挑战
    public void weekdayChallenge(String zStar, String zcostTime) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1014");
            jo.put("star", zStar);
            jo.put("costTime", zcostTime);
            jo.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Uri uri = new Uri.Builder()
                .scheme("https")
                .authority(urlPath)
                .path("api")
                .appendPath("api.php")
                .appendQueryParameter("param", jo.toString())
                .build();

        LogUtils.i("WebA", "周日大挑战访问的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "周日大挑战访问成功" + results.toString());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "周日大挑战访问失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA", "周日大挑战访问取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "周日大挑战访问结束");
            }

        });

    }

    //周日大挑战排行榜
    public void weekdayChallengeCharts(String zsundayTime) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1015");
            jo.put("sundayTime", zsundayTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Uri uri = new Uri.Builder()
                .scheme("https")
                .authority(urlPath)
                .path("api")
                .appendPath("api.php")
                .appendQueryParameter("param", jo.toString())
                .build();

        LogUtils.i("WebA", "周日大挑战排行榜访问的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "周日大挑战排行榜访问成功" + results.toString());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "周日大挑战排行榜访问失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA", "周日大挑战排行榜访问取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "周日大挑战排行榜访问结束");
            }

        });

    }

    /*
     * 课程评论接口
     */
    public void courseComment(String zcourseCode, String zcomment) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1016");
            jo.put("userId", userId);
            jo.put("courseCode", zcourseCode);
            jo.put("comment", zcomment);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Uri uri = new Uri.Builder()
                .scheme("https")
                .authority(urlPath)
                .path("api")
                .appendPath("api.php")
                .appendQueryParameter("param", jo.toString())
                .build();

        LogUtils.i("WebA", "课程评论接口访问的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "课程评论接口访问成功" + results.toString());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "课程评论接口访问失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA", "课程评论接口访问取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "课程评论接口访问结束");
            }

        });
    }

    /*
     * 获取课程评论列表接口
     */
    public void courseCommentList(String zcourseCode) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1017");
            jo.put("courseCode", zcourseCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Uri uri = new Uri.Builder()
                .scheme("https")
                .authority(urlPath)
                .path("api")
                .appendPath("api.php")
                .appendQueryParameter("param", jo.toString())
                .build();

        LogUtils.i("WebA", "获取课程评论列表访问的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "获取课程评论列表访问成功" + results.toString());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "获取课程评论列表访问失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA", "获取课程评论列表访问取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "获取课程评论列表访问结束");
            }

        });
    }

    /*
     * 获取本周全勤榜
     */
    public void WeekAttendanceList() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1018");
            jo.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Uri uri = new Uri.Builder()
                .scheme("https")
                .authority(urlPath)
                .path("api")
                .appendPath("api.php")
                .appendQueryParameter("param", jo.toString())
                .build();

        LogUtils.i("WebA", "获取本周全勤榜访问的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "获取本周全勤榜访问成功" + results.toString());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "获取本周全勤榜访问失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA", "获取本周全勤榜访问取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "获取本周全勤榜访问结束");
            }

        });
    }
}
