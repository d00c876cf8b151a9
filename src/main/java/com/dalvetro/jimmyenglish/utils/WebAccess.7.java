package com.dalvetro.jimmyenglish.utils;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Static helpers around one shared API endpoint. Each method builds a JSON param, sends it as a
 * GET query, and stores the reply in preferences or a static field, or shows a toast.
 */
public class WebAccess {
    /**
     * Shared by every request for preference writes and toasts. It must be set before any response
     * arrives, or those callbacks have no context to use.
     */
    static Context context;
    /**
     * Used as the URI authority (host), so it must not carry a scheme or path.
     */
    public static String urlPath = "api.example";
    /**
     * Read at the moment each request is built, so it must be set before calling any method that
     * sends it.
     */
    public static String userId = "";

    //课程
    public void getAllCourseJson() {
        JSONObject jo = new JSONObject();
        // put with a non-null key and a String value does not throw, so this catch is not reached
        // here.
        try {
            // Every method calls the same endpoint; only this "code" value and the extra fields
            // differ.
            jo.put("code", "1046");
            jo.put("type", "1");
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
        LogUtils.i("WebA", "所有课程访问的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        // xUtils calls exactly one of onSuccess, onError or onCancelled, then onFinished.
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "所有课程访问成功" + results.toString());
                String json = results;
                LogUtils.i("UUU", "所有课程....成功" + json);
                // The raw response body is cached as-is, without parsing or checking a result
                // field. A failed or cancelled request leaves the previous cached value untouched.
                SharedPrefsStrListUtil.putStringValue(context, "AllCourseJson", json);
            }

            // Network and HTTP errors are only logged; the cached course list is not cleared.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "所有课程访问失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA", "所有课程访问取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "所有课程访问结束");
            }
        });
    }

    //提交讯飞错误码
    public void portIflyError(String errCode, String errDesc) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1053");
            jo.put("userId", userId);
            jo.put("errCode", errCode);
            jo.put("errDesc", errDesc);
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
        LogUtils.i("WebA", "科大讯飞错误提交的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "科大讯飞错误提交成功" + results.toString());
                String json = results;
                LogUtils.i("UUU", "科大讯飞错误提交....成功" + json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String result = jsonObject.optString("result");
                    String desc = jsonObject.optString("desc");
                    if ("1".equals(result)) {
                        //提交成功
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "科大讯飞错误提交失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA", "科大讯飞错误提交取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "科大讯飞错误提交结束");
            }
        });
    }

    //获取用户排名
    public void getUserWeekRank() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1055");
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
        LogUtils.i("WebA", "用户排名的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "用户排名成功" + results.toString());
                String json = results;
                LogUtils.i("UUU", "用户排名....成功" + json);
                // Stays -1 when the body is not a JSON object, and that -1 still overwrites the
                // previous rank below.
                int rank = -1;
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String sRank = jsonObject.optString("rank");
                    rank = Integer.parseInt(sRank);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Written unconditionally after the parse attempt, so a bad body replaces any
                // earlier rank with -1.
                PublicManager.userWeekRank = rank;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "用户排名失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA", "用户排名取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "用户排名结束");
            }
        });
    }

    //点赞
    public void giveLike(String upUserId) {
        JSONObject jo = new JSONObject();
        try {
            // The ids are crossed: the liked user's id goes under "userId" and the current user's
            // id under "upUserId".
            jo.put("code", "1056");
            jo.put("userId", upUserId);
            jo.put("upUserId", userId);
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
        LogUtils.i("WebA", "点赞网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "点赞成功" + results.toString());
                String json = results;
                LogUtils.i("UUU", "点赞....成功" + json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Only a result of exactly "1" counts as success; anything else shows the
                    // server's description.
                    String result = jsonObject.optString("result");
                    String desc = jsonObject.optString("desc");
                    if (!"1".equals(result)) {
                        // desc comes from optString and is never null. If the server sends no
                        // "desc", the toast shows an empty string.
                        Toast.makeText(context, desc + "", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "点赞失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA", "点赞取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "点赞结束");
            }
        });
    }

    //设置起始课程
    public void setStartCourse(String courseCode) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1063");
            jo.put("userId", userId);
            jo.put("courseCode", courseCode);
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
        LogUtils.i("WebA", "设置起始课程网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "设置起始课程成功" + results.toString());
                String json = results;
                LogUtils.i("UUU", "设置起始课程....成功" + json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String result = jsonObject.optString("result");
                    // Any result other than "1" is treated as failure, including a missing
                    // "result" field.
                    if (!"1".equals(result)) {
                        Toast.makeText(context, "设置起始课程失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "设置起始课程失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA", "设置起始课程取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "设置起始课程结束");
            }
        });
    }

    //获得起始课程
    public void getStartCourse(Boolean isNewLogin) {
        LogUtils.i("WebA", "开始获得起始课程");
        String saveUserSC = SharedPrefsStrListUtil.getStringValue(context, "UserStartCourse", "");
        LogUtils.i("WebA", "开始获得起始课程,保存的" + saveUserSC);
        // The server is only asked when nothing is cached or on a new login; otherwise the cached
        // course code is kept. isNewLogin must not be null when a value is cached, because it is
        // unboxed here.
        if ("".equals(saveUserSC) || isNewLogin) {
            JSONObject jo = new JSONObject();
            try {
                jo.put("code", "1064");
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
            LogUtils.i("WebA", "获得起始课程网址是" + uri.toString());
            RequestParams param = new RequestParams();
            param.setUri(uri.toString());
            x.http().get(param, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String results) {
                    LogUtils.i("WebA", "获得起始课程成功" + results.toString());
                    String json = results;
                    LogUtils.i("UUU", "获得起始课程....成功" + json);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String courseCode = jsonObject.optString("courseCode");
                        // optString gives "" when "courseCode" is absent. Storing "" leaves the
                        // cache empty, so the next call fetches again.
                        SharedPrefsStrListUtil.putStringValue(context, "UserStartCourse", courseCode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    LogUtils.i("WebA", "获得起始课程失败");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    LogUtils.i("WebA", "获得起始课程取消");
                }

                @Override
                public void onFinished() {
                    LogUtils.i("WebA", "获得起始课程结束");
                }
            });
        } else {
            // A cached start course exists and this is not a new login, so no request is made.
            LogUtils.i("WebA", "开始获得起始课程,不继续了!!!!");
        }
    }

    //是否已付款查询
    public void getPayment() {
        LogUtils.i("WebA", "开始已付款查询");
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1069");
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
        LogUtils.i("WebA", "已付款查询网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "已付款查询成功" + results.toString());
                String json = results;
                LogUtils.i("UUU", "已付款查询....成功" + json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String payment = jsonObject.optString("payment");
                    // A missing "payment" field stores "", overwriting any earlier value.
                    SharedPrefsStrListUtil.putStringValue(context, "UserPayment", payment);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "已付款查询失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA", "已付款查询取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "已付款查询结束");
            }
        });
    }

    //单词收藏/取消收藏
    public void operCollection(String courseCode, String word, String oper) {
        LogUtils.i("WebA", "开始单词收藏/取消收藏" + word);
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1082");
            jo.put("userId", userId);
            jo.put("courseCode", courseCode);
            // The replacement "\\$" is an escaped dollar in the regex replacement, so each space
            // becomes a literal "$". For example, "look up" is sent as "look$up". The word must
            // not be null, since that throws before the request is built.
            jo.put("word", word.replaceAll(" ", "\\$"));
            jo.put("oper", oper);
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
        LogUtils.i("WebA", "单词收藏/取消收藏接口网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "单词收藏/取消收藏接口成功" + results.toString());
                String json = results;
                LogUtils.i("UUU", "单词收藏/取消收藏接口....成功" + json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String result = jsonObject.optString("result");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "单词收藏/取消收藏接口失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA", "单词收藏/取消收藏接口取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "单词收藏/取消收藏接口结束");
            }
        });
    }
}
