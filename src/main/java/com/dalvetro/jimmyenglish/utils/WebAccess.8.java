package com.dalvetro.jimmyenglish.utils;

import android.content.Context;
import android.net.Uri;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Builds request URLs for the remote API (word collections, example sentences,
 * coins, AI talk progress and unlock actions), sends them and stores the answers.
 */
public class WebAccess {
    static Context context;
    public static String urlPath = "api.wordlearn.example";//网络访问的域名
    public static String userId = "";

    public void CollectionList(String courseCode) {//获取单词收藏列表
        String myCourseCode = courseCode;
        if ("Default".equals(courseCode)) {
            myCourseCode = "course" + PublicManager.nowDayClass;
        }
        LogUtils.i("WebA", "开始单词收藏列表查询");
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1083");
            jo.put("userId", userId);
            jo.put("courseCode", myCourseCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Uri uri = new Uri.Builder()
                .scheme("https")
                .authority(urlPath)
                .path("api").appendPath("api.php")
                .appendQueryParameter("param", jo.toString())
                .build();
        LogUtils.i("WebA", "单词收藏列表网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        String finalMyCourseCode = myCourseCode;
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "单词收藏列表成功" + results.toString());
                String json = results.toString();
                LogUtils.i("UUU", "单词收藏列表....成功" + json);
                //将下载内容存储到本地
                try {
                    JSONObject jo = new JSONObject(json);
                    JSONArray ja = jo.optJSONArray("words");

                    for (int i = 0; i < ja.length(); i++) {
                        LogUtils.i("ADGN", finalMyCourseCode + "服务器单词列表" + i + ja.get(i));
                    }
                    if ("".equals(finalMyCourseCode)) {//是全部的收藏
                        List<String> savedCL = new ListDataSave(context).getDataList("CollectionListAll");
                        List<String> tempCL = new ArrayList();
                        if (savedCL != null && savedCL.size() > 0) {
                            tempCL.addAll(savedCL);
                            for (int i = 0; i < ja.length(); i++) {
                                LogUtils.i("ADGN", "ALL全部收藏列表服务器单词列表" + i + ja.get(i));
                                boolean isNeedAdd = true;
                                for (int j = 0; j < savedCL.size(); j++) {
                                    if (ja.get(i).equals(savedCL.get(j))) {
                                        isNeedAdd = false;
                                        break;
                                    }
                                }
                                if (isNeedAdd) {
                                    tempCL.add("" + ja.get(i));
                                }
                            }
                        } else {
                            for (int i = 0; i < ja.length(); i++) {
                                LogUtils.i("ADGN", finalMyCourseCode + "服务器单词列表" + i + ja.get(i));
                                tempCL.add("" + ja.get(i));
                            }
                        }
                        new ListDataSave(context).setDataList("CollectionListAll", tempCL);
                    } else {
                        List<String> savedCL = new ListDataSave(context).getDataList("CollectionList" + PublicManager.nowDayClass);
                        List<String> tempCL = new ArrayList();
                        if (savedCL != null && savedCL.size() > 0) {
                            tempCL.addAll(savedCL);
                            for (int i = 0; i < ja.length(); i++) {
                                LogUtils.i("ADGN", finalMyCourseCode + "服务器单词列表" + i + ja.get(i));
                                boolean isNeedAdd = true;
                                for (int j = 0; j < savedCL.size(); j++) {
                                    if (ja.get(i).equals(savedCL.get(j))) {
                                        isNeedAdd = false;
                                        break;
                                    }
                                }
                                if (isNeedAdd) {
                                    tempCL.add("" + ja.get(i));
                                }
                            }
                        } else {
                            for (int i = 0; i < ja.length(); i++) {
                                LogUtils.i("ADGN", finalMyCourseCode + "服务器单词列表" + i + ja.get(i));
                                tempCL.add("" + ja.get(i));
                            }
                        }
                        new ListDataSave(context).setDataList("CollectionList" + PublicManager.nowDayClass, tempCL);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "单词收藏列表失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA", "单词收藏列表取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "单词收藏列表结束");
            }
        });
    }

    public void getExampleSentence() {//获取例句列表
        LogUtils.i("WebA", "开始例句");
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1090");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Uri uri = new Uri.Builder()
                .scheme("https")
                .authority(urlPath)
                .path("api").appendPath("api.php")
                .appendQueryParameter("param", jo.toString())
                .build();
        LogUtils.i("WebA", "例句网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "例句成功" + results.toString());
                String json = results.toString();
                LogUtils.i("UUU", "例句....成功" + json);
                //将下载内容存储到本地
                try {
                    SharedPrefsStrListUtil.putStringValue(context, "ExampleSentence", json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "例句失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA", "例句取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "例句结束");
            }
        });
    }

    public void updataUserCoinNum(String coin) {//更新用户当前金币数量到服务器
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1093");
            jo.put("userId", userId);
            jo.put("coin", coin);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Uri uri = new Uri.Builder()
                .scheme("https")
                .authority(urlPath)
                .path("api").appendPath("api.php")
                .appendQueryParameter("param", jo.toString())
                .build();
        LogUtils.i("WebA", "更新用户金币访问的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "更新用户金币访问成功" + results.toString());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "更新用户金币访问失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA", "更新用户金币访问取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "更新用户金币访问结束");
            }
        });
    }

    public void getUserCoinNum() {//获取用户当前金币数量
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1094");
            jo.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Uri uri = new Uri.Builder()
                .scheme("https")
                .authority(urlPath)
                .path("api").appendPath("api.php")
                .appendQueryParameter("param", jo.toString())
                .build();
        LogUtils.i("WebA", "获取用户金币访问的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "获取用户金币访问成功" + results.toString());
                try {
                    JSONObject jo = new JSONObject(results);
                    String coinNum = jo.optString("coin");
                    if (Integer.parseInt(coinNum) >= 0) {
                        SharedPrefsStrListUtil.putStringValue(context, "CoinNum", coinNum);
                    } else {
                        SharedPrefsStrListUtil.putStringValue(context, "CoinNum", "10");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    SharedPrefsStrListUtil.putStringValue(context, "CoinNum", "10");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "获取用户金币访问失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA", "获取用户金币访问取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "获取用户金币访问结束");
            }
        });
    }

    public void submitUserAiTalkProgress(String gradeId, String unitId) {//提交对话进度
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1095");
            jo.put("userId", userId);
            jo.put("gradeId", gradeId);
            jo.put("unitId", unitId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Uri uri = new Uri.Builder()
                .scheme("https")
                .authority(urlPath)
                .path("api").appendPath("api.php")
                .appendQueryParameter("param", jo.toString())
                .build();
        LogUtils.i("WebA", "提交对话进度访问的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "提交对话进度访问成功" + results.toString());
                try {
                    JSONObject jo = new JSONObject(results);
                    String result = jo.optString("result");//这个可以不需要
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "提交对话进度访问失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA", "提交对话进度访问取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "提交对话进度访问结束");
            }
        });
    }

    public void getUserAiTalkProgress() {//获取用户的对话进度
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1096");
            jo.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Uri uri = new Uri.Builder()
                .scheme("https")
                .authority(urlPath)
                .path("api").appendPath("api.php")
                .appendQueryParameter("param", jo.toString())
                .build();
        LogUtils.i("WebA", "获取对话进度访问的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "获取对话进度访问成功" + results.toString());
                try {
                    JSONObject jo = new JSONObject(results);
                    JSONObject joRecored = jo.optJSONObject("record");
                    JSONArray ja = joRecored.names();
                    if (ja != null && ja.length() > 0) {
                        for (int i = 0; i < ja.length(); i++) {
                            String gardeID = ja.getString(i);
                            JSONArray jaGrade = joRecored.optJSONArray(gardeID);
                            if (jaGrade != null && jaGrade.length() > 0) {
                                LogUtils.i("WebA", "年级" + gardeID + "长度" + jaGrade.length());
                                SharedPrefsStrListUtil.putStringValue(context, "learnedUnit_" + gardeID, jaGrade.length() + "");
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "获取对话进度访问失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA", "获取对话进度访问取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "获取对话进度访问结束");
            }
        });
    }

    public void submitUserUnlockAction(String action) {//提交用户解锁动作
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1098");
            jo.put("userId", userId);
            jo.put("action", action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Uri uri = new Uri.Builder()
                .scheme("https")
                .authority(urlPath)
                .path("api").appendPath("api.php")
                .appendQueryParameter("param", jo.toString())
                .build();
        LogUtils.i("WebA", "提交用户解锁动作访问的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "提交用户解锁动作访问成功" + results.toString());
                try {
                    JSONObject jo = new JSONObject(results);
                    String result = jo.optString("result");//这个可以不需要
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "提交用户解锁动作访问失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA", "提交用户解锁动作访问取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "提交用户解锁动作访问结束");
            }
        });
    }

    public void getUserUnlockAction() {//获取用户解锁动作
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1097");
            jo.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Uri uri = new Uri.Builder()
                .scheme("https")
                .authority(urlPath)
                .path("api").appendPath("api.php")
                .appendQueryParameter("param", jo.toString())
                .build();
        LogUtils.i("WebA", "获取用户解锁动作访问的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "获取用户解锁动作访问成功" + results.toString());
                try {
                    JSONObject jo = new JSONObject(results);
                    JSONArray ja = jo.optJSONArray("array");
                    if (ja != null && ja.length() > 0) {
                        for (int i = 0; i < ja.length(); i++) {
                            String action = ja.optString(i);
                            if ("t".equals(action)) {
                                SharedPrefsStrListUtil.putIntValue(context, "isSateMenuUnlock_0", 1);
                            }
                            if ("m".equals(action)) {
                                SharedPrefsStrListUtil.putIntValue(context, "isSateMenuUnlock_1", 1);
                            }
                            if ("d".equals(action)) {
                                SharedPrefsStrListUtil.putIntValue(context, "isSateMenuUnlock_2", 1);
                            }
                            if ("s".equals(action)) {
                                SharedPrefsStrListUtil.putIntValue(context, "isSateMenuUnlock_3", 1);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "获取用户解锁动作访问失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA", "获取用户解锁动作访问取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "获取用户解锁动作访问结束");
            }
        });
    }

}
