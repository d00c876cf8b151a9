package com.dalvetro.jimmyenglish.utils;

import android.content.Context;
import android.net.Uri;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WebAccess {
    //访问网址 域名
    public static String urlPath = "api.studyserver.example";
    //Android的userID
    public static String userId = "";
    /**
     * Must be assigned before a 1027 response arrives, because the save in somedayScorePort's
     * callback uses it.
     */
    static Context context;
    /**
     * 用户已学的单词量
     */
    public static String userlearnedWords = "0";
    /**
     * 用户已学的天数
     */
    public static String userlearnedDays = "0";

    /**
     * 提交学习记录1019
     * <p>
     * userId - 用户标识
     * courseCode - 课程编号
     * step - 步骤
     */
    public void submitStudyLog(String courseCode, String step) {
        // All keys are literals, so put does not throw here. A null argument makes JSONObject drop
        // that key, so the server gets no field instead of a null value.
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1019");
            jo.put("userId", userId);
            jo.put("courseCode", courseCode);
            jo.put("step", step);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // appendQueryParameter percent-encodes the JSON, so {"code":"1019"} travels as
        // %7B%22code%22%3A%221019%22%7D. Because an authority is set, the path comes out absolute
        // as /api/api.php.
        Uri uri = new Uri.Builder().scheme("https").authority(urlPath).
                path("api").appendPath("api.php").
                appendQueryParameter("param", jo.toString()).build();
        // The logged URL holds the full param, including userId.
        LogUtils.i("WebA", "提交学习记录访问的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        // The call is asynchronous: this method returns before any response, and nothing reports
        // the outcome to the caller. Errors and cancels are only logged, with no retry.
        x.http().get(param, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "提交学习记录访问成功" + results.toString());

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "提交学习记录访问失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogUtils.i("WebA", "提交学习记录访问取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "提交学习记录访问结束");
            }
        });
    }

    /**
     * 提交学习进度上传1071
     * <p>
     * userId - 用户标识
     * courseCode - 课程编号
     * step - 步骤
     * no - 编号
     * costTime - 用时
     */
    public void submitStudyStepLog(String courseCode, String step, String no, String costTime) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1071");
            jo.put("userId", userId);
            jo.put("courseCode", courseCode);
            jo.put("step", step);
            jo.put("no", no);
            jo.put("costTime", costTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Uri uri = new Uri.Builder().scheme("https").authority(urlPath).
                path("api").appendPath("api.php").
                appendQueryParameter("param", jo.toString()).build();
        // Logs the raw arguments before encoding, which helps compare them with the encoded URL on
        // the next line.
        LogUtils.i("NEXT", "学习进度上传的是" + courseCode + ".." + step + ".." + no + ".." + costTime);
        LogUtils.i("NEXT", "学习进度上传访问的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String results) {
                LogUtils.i("NEXT", "学习进度上传访问成功" + results.toString());

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("NEXT", "学习进度上传访问失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogUtils.i("NEXT", "学习进度上传访问取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("NEXT", "学习进度上传访问结束");
            }
        });
    }

    /**
     * 提交学习成绩1020
     * <p>
     * userId - 用户标识
     * courseCode - 课程编号
     * score - 得分
     * star - 星级
     * costTime - 用时
     * oralScore - 口语成绩
     */
    public void submitStudyScore(String courseCode, String score, String star, String costTime, String oralScore) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1020");
            jo.put("userId", userId);
            jo.put("courseCode", courseCode);
            jo.put("score", score);
            jo.put("star", star);
            jo.put("costTime", costTime);
            jo.put("oralScore", oralScore);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Uri uri = new Uri.Builder().scheme("https").authority(urlPath).
                path("api").appendPath("api.php").
                appendQueryParameter("param", jo.toString()).build();
        LogUtils.i("WebA", "提交学习成绩访问的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "提交学习成绩访问成功" + results.toString());

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "提交学习成绩访问失败");

            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogUtils.i("WebA", "提交学习成绩访问取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "提交学习成绩访问结束");
            }
        });
    }

    /**
     * 提交学习成绩1020
     * <p>
     * userId - 用户标识
     * courseCode - 课程编号
     * score - 得分
     * star - 星级
     * costTime - 用时
     * oralScore - 口语成绩
     * wrongWords - 单词拼写错误
     */
    public void submitStudyScore(String courseCode, String score, String star, String costTime, String oralScore, String wrongWords) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1020");
            jo.put("userId", userId);
            jo.put("courseCode", courseCode);
            jo.put("score", score);
            jo.put("star", star);
            jo.put("costTime", costTime);
            jo.put("oralScore", oralScore);
            jo.put("wrongWords", wrongWords);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Uri uri = new Uri.Builder().scheme("https").authority(urlPath).
                path("api").appendPath("api.php").
                appendQueryParameter("param", jo.toString()).build();
        LogUtils.i("WebA", "提交学习成绩访问的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "提交学习成绩访问成功" + results.toString());

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "提交学习成绩访问失败");

            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogUtils.i("WebA", "提交学习成绩访问取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "提交学习成绩访问结束");
            }
        });
    }

    /**
     * 打卡接口1021
     * <p>
     * userId - 用户标识
     * courseCode - 课程编号
     */
    public void punchIn(String courseCode) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1021");
            jo.put("userId", userId);
            jo.put("courseCode", courseCode);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Uri uri = new Uri.Builder().scheme("https").authority(urlPath).
                path("api").appendPath("api.php").
                appendQueryParameter("param", jo.toString()).build();
        LogUtils.i("WebA", "打卡接口访问的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "打卡接口访问成功" + results.toString());

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "打卡接口访问失败");

            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogUtils.i("WebA", "打卡接口访问取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "打卡接口访问结束");
            }
        });
    }

    /**
     * 单词朗读接口1022
     * <p>
     * userId - 用户标识
     * word - 单词
     * score - 得分
     */
    public void speakScore(String word, String score) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1022");
            jo.put("userId", userId);
            jo.put("word", word);
            jo.put("score", score);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Uri uri = new Uri.Builder().scheme("https").authority(urlPath).
                path("api").appendPath("api.php").
                appendQueryParameter("param", jo.toString()).build();
        LogUtils.i("WebA", "单词朗读接口访问的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "单词朗读接口访问成功" + results.toString());

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "单词朗读接口访问失败");

            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogUtils.i("WebA", "单词朗读接口访问取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "单词朗读接口访问结束");
            }
        });
    }

    /**
     * 单词卡成绩接口1023
     * <p>
     * userId - 用户标识
     * star - 星级
     */
    public void wordCardScore(String star) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1023");
            jo.put("userId", userId);
            jo.put("star", star);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Uri uri = new Uri.Builder().scheme("https").authority(urlPath).
                path("api").appendPath("api.php").
                appendQueryParameter("param", jo.toString()).build();
        LogUtils.i("WebA", "单词卡成绩接口访问的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "单词卡成绩接口访问成功" + results.toString());

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "单词卡成绩接口访问失败");

            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogUtils.i("WebA", "单词卡成绩接口访问取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "单词卡成绩接口访问结束");
            }
        });
    }

    /**
     * 今日单词卡排名接口1024
     * <p>
     * userId - 用户标识
     */
    public void todayWordCardScoreList() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1024");
            jo.put("userId", userId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Uri uri = new Uri.Builder().scheme("https").authority(urlPath).
                path("api").appendPath("api.php").
                appendQueryParameter("param", jo.toString()).build();
        LogUtils.i("WebA", "今日单词卡排名访问的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "今日单词卡排名访问成功" + results.toString());

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "今日单词卡排名访问失败");

            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogUtils.i("WebA", "今日单词卡排名访问取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "今日单词卡排名访问结束");
            }
        });
    }

    /**
     * 学习天数统计接口1025
     * <p>
     * userId - 用户标识
     */
    public void learnDayport() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1025");
            jo.put("userId", userId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Uri uri = new Uri.Builder().scheme("https").authority(urlPath).
                path("api").appendPath("api.php").
                appendQueryParameter("param", jo.toString()).build();
        LogUtils.i("WebA", "学习天数统计访问的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "学习天数统计访问成功" + results.toString());
                try {
                    JSONObject jo = new JSONObject(results);
                    // getString turns a numeric days value into its text. If "days" is missing or
                    // the body is not JSON, the previous value stays, "0" before any success.
                    userlearnedDays = jo.getString("days");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "学习天数统计访问失败");

            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogUtils.i("WebA", "学习天数统计访问取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "学习天数统计访问结束");
            }
        });
    }

    /**
     * 学习单词数量接口1026
     * <p>
     * userId - 用户标识
     */
    public void learnWordNumport() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1026");
            jo.put("userId", userId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Uri uri = new Uri.Builder().scheme("https").authority(urlPath).
                path("api").appendPath("api.php").
                appendQueryParameter("param", jo.toString()).build();
        LogUtils.i("WebA", "学习单词数量访问的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "学习单词数量访问成功" + results.toString());
                try {
                    JSONObject jo = new JSONObject(results);
                    // Same rule as the days count: a missing "wordsCount" keeps the old value.
                    userlearnedWords = jo.getString("wordsCount");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "学习单词数量访问失败");

            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogUtils.i("WebA", "学习单词数量访问取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "学习单词数量访问结束");
            }
        });
    }

    /**
     * 某日学习成绩查询接口1027
     * <p>
     * userId - 用户标识
     * dayTime - 今日时间
     */
    public void somedayScorePort() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1027");
            jo.put("userId", userId);
            // There is no day parameter: the query always asks with today's value from
            // MyTimeManager.getTodayUnix, whatever the method name says.
            jo.put("dayTime", MyTimeManager.getTodayUnix());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Uri uri = new Uri.Builder().scheme("https").authority(urlPath).
                path("api").appendPath("api.php").
                appendQueryParameter("param", jo.toString()).build();
        LogUtils.i("WebA", "某日学习成绩查询访问的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "某日学习成绩查询访问成功" + results.toString());
                try {
                    JSONObject jo = new JSONObject(results);
                    String result = jo.getString("result");
                    // Only a result of "1" is saved; getString also turns a numeric 1 into "1". A
                    // missing "result" or "courseCode" throws into the catch, and nothing is
                    // saved.
                    if ("1".equals(result)) {
                        String courseCode = jo.getString("courseCode");
                        // The whole raw response is stored, overwriting any earlier value for that
                        // key. The key uses the courseCode from the response, not from the
                        // request, e.g. courseCode "12" gives key "WebScore12".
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
            public void onCancelled(CancelledException cex) {
                LogUtils.i("WebA", "某日学习成绩查询访问取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "某日学习成绩查询访问结束");
            }
        });
    }
}
