package com.dalvetro.jimmyenglish.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WebAccess {
    // 必要的变量
    static Context context;
    static public String urlPath = "api.learning.example";

    /**
     * Shared by all instances and sent as-is, so requests made before it is assigned go out with
     * an empty userId.
     */
    static public String userId = "";
    /**
     * Stays 0 until getGpsAndPost finds a fix; it is never reset afterwards.
     */
    private double latitude = 0;
    private double longitude = 0;

    //用户奖学金数量
    public void UserRewardsInfo(){
        // 1.形成访问的JSON
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1035");
            jo.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //2.连接XUTILS
        Uri uri = new Uri.Builder()
                .scheme("https")
                .authority(urlPath)
                .path("api")
                .appendPath("api.php")
                .appendQueryParameter("param", jo.toString())
                .build();
        LogUtils.i("WebA", "用户奖学金数量查询的网址是" + uri.toString());

        RequestParams param = new RequestParams();
        param.setUri(uri.toString());

        // The request is asynchronous and this method returns at once; the saved values only
        // appear after onSuccess has run.
        x.http().get(param, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "用户奖学金数量查询成功" + results.toString());
                LogUtils.i("UUU", "用户奖学金数量查询....成功" + results);
                String json = results;
                String total = "", rest = "";
                try {
                    // When "total" is present but "rest" is missing, total is kept and rest stays
                    // empty. Either way, the save below still runs.
                    JSONObject jsonObject = new JSONObject(json);
                    total = jsonObject.getString("total");
                    rest = jsonObject.getString("rest");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LogUtils.i("WebA", "用户奖学金数量成功,开始保存用户信息");
                saveUserRewaredsNum(total, rest);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "用户奖学金数量查询失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA", "用户奖学金数量查询取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "用户奖学金数量查询结束");
            }
        });
    }

    /**
     * 获取动画视频接口
     * 查询动画视频
     */
    public void CartoonVideo(){
        // 1.形成访问的JSON
        JSONObject jo = new JSONObject();
        try {
            // This request carries no userId, so the reply does not depend on the logged-in user.
            jo.put("code", "1041");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //2.连接XUTILS
        Uri uri = new Uri.Builder()
                .scheme("https")
                .authority(urlPath)
                .path("api")
                .appendPath("api.php")
                .appendQueryParameter("param", jo.toString())
                .build();
        LogUtils.i("WebA", "动画视频列表接口查询的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "动画视频列表接口查询成功" + results.toString());
                LogUtils.i("UUU", "动画视频列表接口查询....成功" + results);

                String json = results;
                String total = "", rest = "";
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    JSONArray jsonArray=jsonObject.getJSONArray("videos");
                    for(int i=0;i<jsonArray.length();i++){

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LogUtils.i("WebA", "动画视频列表接口成功,开始保存用户信息");
                saveUserRewaredsNum(total, rest);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "动画视频列表接口查询失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA", "动画视频列表接口查询取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "动画视频列表接口查询结束");
            }
        });
    }

    /**
     * 获取位置GPS
     */
    void getGpsAndPost() {
        // 获取定位服务
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        // The position comes only from the network provider; GPS is never used here.
        LogUtils.i("Map", "开始000000");
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {


        }
        LogUtils.i("Map", "使用网络定位,重新获取");
        LocationListener locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                LogUtils.i("Map", "当坐标改变时触发此函数，如果Provider传进相同的坐标，它就不会被触发");
                if (location != null) {
                    LogUtils.i("Map", "Location changed : Lat: " + location.getLatitude() + " Lng: " + location.getLongitude());
                    //location变量是实时返回的经纬度的实例
                } else {
                    LogUtils.i("Map", "当坐标改变时...仍为空");
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                LogUtils.i("Map", " Provider的状态在可用、暂时不可用和无服务三个状态直接切换时触发此函数");

            }

            @Override
            public void onProviderEnabled(String provider) {
                LogUtils.i("Map", "Provider被enable时触发此函数，比如GPS被打开");

            }

            @Override
            public void onProviderDisabled(String provider) {
                LogUtils.i("Map", "Provider被disable时触发此函数，比如GPS被关闭");

            }
        };
        // The listener is registered with a 1000 ms interval and a 0 m minimum distance, but it is
        // removed at the end of this method. The value posted therefore comes from the cached
        // network fix read on the next line, not from onLocationChanged.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, locationListener);
        location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

        //Location变量是从上定义中获取得到的。
        if (location != null) {
            latitude = location.getLatitude();  //纬度
            longitude = location.getLongitude(); //经度
            LogUtils.i("Map", "最终GPS : Lat: " + location.getLatitude() + " Lng: " + location.getLongitude());
            // Latitude comes first, as "lat,lng", for example "31.2,121.5". When there is no
            // cached fix, nothing is posted and the fields keep their previous values.
            GPSPort(latitude + "," + longitude);
        } else {
            LogUtils.i("Map", "最终GPS...仍为空");
        }
// 移除上面注册的locationListener
        locationManager.removeUpdates(locationListener);

    }

    /**
     * 根据unix数字转换成yyyyMMdd形式
     */
    String getyyyyMMddTime(String unixTime) {
        // The server time is in seconds and Date needs milliseconds, so "1500000000" becomes
        // 1500000000000. A non-numeric or empty string makes parseLong throw
        // NumberFormatException. The result uses the device's default time zone.
        Long LunixTime = Long.parseLong(unixTime) * 1000;
        String NowTime = "";
        NowTime = new SimpleDateFormat("yyyyMMdd").format(
                new Date(LunixTime));
        LogUtils.i("TManager", "方法!!服务器上的时间是:" + new SimpleDateFormat("yyyyMMdd").format(
                new Date(LunixTime)));
        return NowTime;
    }

    /**
     * 用户信息
     */
    public void Update_UserInfo(){
        // 1.形成访问的JSON
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1034");
            jo.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //2.连接XUTILS
        Uri uri = new Uri.Builder()
                .scheme("https")
                .authority(urlPath)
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
                LogUtils.i("UUU", "用户信息....成功" + results);

                String json = results;
                String result = "", desc = "", nickName = " ", phoneNo = "", imageUrl = "", purchased = "", regtime = "", vipTime = "";
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    result = jsonObject.getString("result");
                    desc = jsonObject.getString("desc");
                    nickName = jsonObject.getString("nickName");//昵称
                    imageUrl = jsonObject.getString("imageUrl");//头像
                    phoneNo = jsonObject.getString("phoneNo");//手机号
                    purchased = jsonObject.getString("purchased");//是否是付款用户
                    regtime = jsonObject.getString("regtime");//注册时间
                    vipTime = jsonObject.getString("vipTime");//VIP过期时间
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Every field starts out empty, so a parse failure or missing "result" saves
                // nothing. getString stops at the first missing key, and any later fields keep
                // their defaults. nickName defaults to a single space, not an empty string.
                if (result.equals("1")) {
                    LogUtils.i("WebA", "用户信息成功,开始保存用户信息");
                    LogUtils.i("ADGN", "注册时间是" + MyTimeManager.getyyyyMMdd_NYRTime(regtime));
                    LogUtils.i("ADGN", "是否过去3天" + MyTimeManager.isg3day(regtime));
                    // 信息开始保存
                    saveSomething2(purchased, regtime, vipTime);
                    saveSomeThings(nickName, imageUrl, phoneNo);
                    //开始获取用户的课程学习进度

                    if ("1".equals(purchased)) {//如果是付费用户，永久使用
                        Update_CourseProgress(true);
                    } else {
                        if (!MyTimeManager.isg3day(regtime)) {//如果没过试用期,开始使用
                            Update_CourseProgress(true);
                        } else {//如果过了试用期,并且没有购买,则不同的使用
                            Update_CourseProgress(false);
                        }
                    }

                    //开始获取用户当前课程的学习列表
                    getStartCourse(true);
                    //开始获取用户支付信息
                    getPayment();

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "用户信息访问失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA", "用户信息访问取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "用户信息访问结束");
            }
        });
    }

    /**
     * 总课程学习进度(Web)
     */
    public void Update_CourseProgress(final boolean isPermession){
        // 1.形成访问的JSON
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1033");
            jo.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //2.连接XUTILS
        Uri uri = new Uri.Builder()
                .scheme("https")
                .authority(urlPath)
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
                LogUtils.i("UUU", "总课程学习进度(Web)....成功" + results);

                String json = results;
                String result = "", courseCode = "", step = " ", lastLoginTime = "";
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    result = jsonObject.getString("result");
                    courseCode = jsonObject.getString("courseCode");
                    step = jsonObject.getString("step");
                    lastLoginTime = jsonObject.getString("courseGetTime");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Any result other than "1", including a response that fails to parse, saves
                // "course0" / "0" / "0" but still passes the caller's permission flag through. A
                // network error or cancellation saves nothing.
                if (result.equals("1")) {
                    LogUtils.i("WebA", "总课程学习进度(Web)成功,NextActivity" + courseCode + "..." + step + "..." + lastLoginTime + "..." + isPermession);
                    // 信息开始保存
                    saveSomething3(courseCode, step, lastLoginTime, isPermession);
                } else {
                    saveSomething3("course0", "0", "0", isPermession);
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

    /**
     * 上传句子配音
     */
    public void uploadMySentence(String url, String courseCode, String score, String length){
        // 1.形成访问的JSON
        JSONObject jo = new JSONObject();
        try {
            // All values are sent as strings inside the JSON in the query string; the reply is
            // only logged.
            jo.put("code", "1047");
            jo.put("userId", userId);
            jo.put("url", url);
            jo.put("courseCode", courseCode);
            jo.put("score", score);
            jo.put("length", length);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //2.连接XUTILS
        Uri uri = new Uri.Builder()
                .scheme("https")
                .authority(urlPath)
                .path("api")
                .appendPath("api.php")
                .appendQueryParameter("param", jo.toString())
                .build();
        LogUtils.i("WebA", "上传句子配音的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "上传句子配音成功" + results.toString());
                LogUtils.i("UUU", "上传句子配音....成功" + results);

                String json = results;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "上传句子配音失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA", "上传句子配音取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "上传句子配音结束");
            }
        });
    }


    /**
     * 获取所有课程数量
     */
    public void getAllCourseNum(){
        // 1.形成访问的JSON
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1011");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //2.连接XUTILS
        Uri uri = new Uri.Builder()
                .scheme("https")
                .authority(urlPath)
                .path("api")
                .appendPath("api.php")
                .appendQueryParameter("param", jo.toString())
                .build();
        LogUtils.i("WebA", "获取所有课程数量的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "获取所有课程数量成功" + results.toString());
                LogUtils.i("UUU", "获取所有课程数量....成功" + results);

                String json = results;
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String courseList = jsonObject.getString("courses");//课程列表
                    LogUtils.i("WEBA", "课程列表:" + courseList);
                    // The "courses" value is read as text and parsed again as an object; each key
                    // counts as one course. For example, {"c1":{},"c2":{}} stores "2".
                    JSONObject jo_All_wordList = new JSONObject(courseList);
                    JSONArray ja_course = jo_All_wordList.names();
                    LogUtils.i("ADGN", "当前所有课程数量为:" + ja_course.length());
                    // The count is stored as a string under "WebAllCourseNum" and only when
                    // parsing succeeds. A failed request leaves the earlier stored value in place.
                    SharedPrefsStrListUtil.putStringValue(context, "WebAllCourseNum", "" + ja_course.length());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "获取所有课程数量失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA", "获取所有课程数量取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "获取所有课程数量结束");
            }
        });
    }



}
