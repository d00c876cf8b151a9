/*
 * Sends the app's coded requests to one JSON-over-GET API and turns the replies into app state:
 * static fields such as userId and WebTime, preference keys, the courseDate list and
 * PublicManager.nowDayClass. Register's success stores the new user and then calls Login. Login's
 * success sets WebTime and then branches. A new install goes through UserInfo to CourseProgress
 * and saveSomething3, while a returning user goes through Login_CourseProgress to saveSomething4.
 * Both paths reach NextActivity from their callbacks. Many of the other methods send one request
 * and then only log the reply or store one of its fields.
 */
package com.dalvetro.jimmyenglish.utils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.vondear.rxtools.RxDeviceTool;
import com.vondear.rxtools.RxTool;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Holds device details and login state. Most of its state is static, so the constructor must run
 * before any static method here is used.
 * <p>
 * Every request below packs its fields into one JSON object sent as the single query parameter
 * "param" of a GET to /api/api.php; replies are handled only in the callbacks, and failure or
 * cancellation is logged with no retry.
 */
public class WebAccess {
    /**
     * Set only by getGpsAndPost, from the last known network location. It stays 0.0 when no
     * location was available. Together with longitude it is sent to GPSPort as one
     * "latitude,longitude" string.
     */
    private double latitude = 0.0;
    /**
     * The longitude half of the pair described at latitude; it is written in the same step and
     * under the same condition.
     */
    private double longitude = 0.0;

    /**
     * This placeholder text stays when RxDeviceTool.getAppVersionName throws in the constructor.
     * Whatever this holds is sent as the "version" field by Register, Versions and TTTTTVersions.
     */
    String version = "未获得App版本";
    String brand; //手机品牌信息
    /**
     * nation and localLanguage are read from Locale.getDefault() once, in the constructor, so a
     * later locale change is not seen by an instance that already exists. Both are sent only by
     * Register.
     */
    String nation; //国家
    String localLanguage; //语言
    /**
     * Stays null when RxDeviceTool.isPhone throws. It is sent by Register, Login and LoginFromBG.
     */
    String osType; // 2是手机 3不是手机
    /**
     * Build.VERSION.RELEASE, read once at construction and sent only by Register.
     */
    String osVersion; // android  4.3  等
    /**
     * Replaced with the raw reply text inside CoursePort's onSuccess. Until that callback runs, it
     * holds this placeholder text.
     */
    String downLoadpath = "还没有拿到";

    /**
     * This field is static, so each new WebAccess replaces the Context that the static methods,
     * and the callbacks that write preferences through it, will use. Some callbacks use
     * RxTool.getContext() instead.
     */
    static Context context;
    //域名信息
    // The start command and the tests assign these (and the full URLs below) before the first
    // screen opens; classes that copy urlPath into a field of their own read it when they load.
    public static String urlPath = "api.app.example";
    /**
     * The full scheme-and-host form of the server. Request URIs are built from urlPath, with https
     * added by Uri.Builder, while this value is the prefix for avatar downloads in saveSomeThings
     * and saveUpdateSomeThings.
     */
    public static String httpUrlPath = "https://api.app.example";
    public static String wxCoursePath = "https://api.app.example/wechat/pay.php";
    public static String wxQRCodePath = "https://api.app.example/wechat/qrPay.php";
    public static String wxSugarQRCodePath = "https://api.app.example/wechat/tangguoQrPay.php";
    public static String wxSharePath = "https://api.app.example/share/jimmy.php";
    public static String headPath = "https://api.app.example/interface/uploadImage.php";
    public static String commenProblemPath = "https://api.app.example/qa/qa.html";


    /**
     * Set in the constructor and replaced by a stored old_deviceId when one exists. It is sent by
     * Register, Login, LoginFromBG, CoursePurchase and identifyingPass. It stays null if
     * RxDeviceTool.getAndroidId throws and no old_deviceId was saved.
     */
    String deviceId;

    /**
     * 全程唯一userID
     * Read at the moment each request is built, so it must be set before calling any method that
     * sends it.
     */
    public static String userId = "";
    /**
     * Replaced by the "days" field of learnDayport's reply. It is kept as text and never parsed in
     * this class.
     */
    public static String userlearnedDays = "0";//用户学习了的天数
    /**
     * Replaced by the "wordsCount" field of learnWordNumport's reply, also kept as text.
     */
    public static String userlearnedWords = "0";//用户的学会的单词数量 默认为0
    /**
     * Filled by identifyingPort's onSuccess with the code the server returns. A caller that
     * compares user input against it must wait until that reply has arrived.
     */
    public static String verificationCode = "";//用户的验证码信息
    public static String verificationPhone = "";//用户验证的手机号
    /**
     * The server day as yyyyMMdd, set by Login and LoginFromBG on success. On their network errors
     * it is taken from the device clock instead.
     */
    public static String NowTime = "";
    /**
     * Server time in Unix seconds, as text. saveSomething3 and saveSomething4 pass it to
     * getyyyyMMddTime, which calls Long.parseLong, so it must hold digits before either of them
     * runs. Login sets it before it starts any course-progress request.
     */
    public static String WebTime = "";//服务器返回的当前时间的UnixTime
    /**
     * Set to true only in Register's success, right before Register calls Login, so that Login
     * takes its new-install branch. Nothing in this class sets it back to false.
     */
    public static boolean isNewInstal = false;

    /**
     * Fixes the identity that later requests send. deviceId comes from the Android ID. When that
     * ID is empty or equals the fixed value tested below, the serial number is used instead. A
     * non-empty old_deviceId stored by identifyingPass then replaces the result. The getAndroidId,
     * isPhone and getAppVersionName lookups are each wrapped in a try, so one failure leaves its
     * field at its default. userId is loaded last, because getUserId reads the static context
     * assigned on the first line.
     */
    public WebAccess(Context context){
        // Assigns the shared static field. It must come before getUserId at the end of the
        // constructor, and before any static method that reads context.
        this.context = context;

        try {
            deviceId = RxDeviceTool.getAndroidId(context);
            if ("".equals(deviceId) || "9774d56d682e549c".equals(deviceId)){  //部分设备返回的固定值,不能作为设备标识
                deviceId = RxDeviceTool.getUniqueSerialNumber();
            }
        }catch (Exception e){

        }

        // identifyingPass stores the server's device ID here when it differs from this phone's ID.
        // From then on, every WebAccess built on this install sends that stored ID. An empty value
        // means no such switch happened.
        String old_deviceId = SharedPrefsStrListUtil.getStringValue(context,"old_deviceId","");
        if (!"".equals(old_deviceId)){
            deviceId = old_deviceId;
            LogUtils.i("DDD","修改了原先的old_deviceId !!!!");
        }else{
            LogUtils.i("DDD","保持原先的old_deviceId !!!!");
        }

        //获取安卓设备的版本信息
        try {
            osType = RxDeviceTool.isPhone(context) ? "2" : "3";
        }catch (Exception e){
        }
        osVersion = Build.VERSION.RELEASE;

        //获取App版本信息
        try {
            version = RxDeviceTool.getAppVersionName(context);
        }catch (Exception e){
        }

        //获取品牌和国家语言信息
        brand = RxDeviceTool.getBuildBrand();
        nation = Locale.getDefault().getCountry();
        localLanguage = Locale.getDefault().getLanguage();
        // Loads the ID saved in the login or testLogin store, with the store chosen from urlPath.
        // When nothing was saved, the value is a placeholder message rather than an empty string,
        // so a check against "" does not detect a missing login.
        userId = getUserId();
    }

    /**
     * Writes the ID to the store that getUserId reads, and updates the static userId, so every
     * request built after this call carries the new ID. A urlPath containing the letter x selects
     * the testLogin store; otherwise the login store is used. The two stores hold separate IDs, so
     * changing urlPath also changes which user is loaded. commit() writes synchronously, so the
     * value is saved by the time this returns.
     */
    public static void setUserId(String zuserId) {
        if (urlPath.contains("x")){
            SharedPreferences sharedPreferences = context.getSharedPreferences("testLogin", context.MODE_PRIVATE); //私有数据
            SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
            editor.putString("userId", zuserId);
            editor.commit();//提交修改
            LogUtils.i("WebA","保存了测试的的userId:"+zuserId);
            userId = zuserId;
        }else{
            SharedPreferences sharedPreferences = context.getSharedPreferences("login", context.MODE_PRIVATE); //私有数据
            SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
            editor.putString("userId", zuserId);
            editor.commit();//提交修改
            LogUtils.i("WebA","保存了正式的的userId:"+zuserId);
            userId = zuserId;
        }
    }

    /**
     * Must choose the same store as setUserId: both methods test urlPath for the letter x. It
     * returns the placeholder text when no ID was saved.
     */
    public static String getUserId() {
        SharedPreferences sp = context.getSharedPreferences("login", Context.MODE_PRIVATE);
        //如果是测试版本的话就从测试版数据库里面取
        if (WebAccess.urlPath.contains("x")){
            sp =  context.getSharedPreferences("testLogin", Context.MODE_PRIVATE);
        }
        String userId = sp.getString("userId", "未获取到用户userId,可能是用户未登录过");
        LogUtils.i("WebA","获取用户的UserId:"+userId);
        return userId;
    }

    /**
     * Stores the registration time string under the key "time" in UserInformation. Register passes
     * the server's raw time value here.
     */
    public static void setUserRegistTime(String time) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("UserInformation", context.MODE_PRIVATE); //私有数据
        SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
        editor.putString("time",time);
        editor.commit();//提交修改
        LogUtils.i("WebA","保存了用户信息,注册??时间:"+time);
    }

    /**
     * Returns the stored text unchanged, or "0000" when nothing was saved.
     */
    public static String getUserRegistTime() {
        String time = context.getSharedPreferences("UserInformation",context.MODE_PRIVATE).getString("time","0000");
        return time;
    }

    /**
     * Formats the stored time as yyyyMMdd through getyyyyMMddTime. With nothing saved, the default
     * "0000" parses as 0 seconds and gives the epoch day in the device time zone. A stored value
     * that is not a number makes Long.parseLong throw.
     */
    public String getUserRegistYMDTime() {
        String time = context.getSharedPreferences("UserInformation",context.MODE_PRIVATE).getString("time","0000");
        String yMdTime = getyyyyMMddTime(time);
        return yMdTime;
    }

    /**
     * Replaces courseDate with a list holding a single entry, the day of time. saveCourseDate
     * derives the course day from the list size, so after this call that count is 1.
     */
    void saveFirstCourseDate(String time){
        ArrayList<String> arr = new ArrayList<String>();
        //将传入的时间转换为日期
        String yyyyMMdd = getyyyyMMddTime(time);
        arr.add(yyyyMMdd);
        LogUtils.i("YMD","登录..去保存第一次的时间");
        ListDataSave instance = new ListDataSave(context);
        instance.setDataList("courseDate", arr);
    }


    /**
     * 保存用户学习课程的日期记录
     */
    void saveCourseDate(String time){
        // Keeps one courseDate entry for each day on which a course was received, and publishes
        // the list size as the current course day. Login calls it with the server time. Example:
        // the list holds entries for two earlier days, today is new, the total is 10 and there is
        // no challenge. Today is appended and nowDayClass becomes 3. A second call on the same day
        // leaves the count at 3.
        ArrayList<String> arr = new ArrayList<String>();
        //将传入的时间转换为日期
        String yyyyMMdd = getyyyyMMddTime(time);
        //先取出之前保存的本地字符串
        LogUtils.i("SPS","时间获取为"+yyyyMMdd+"开始从SharedPre获取数据");
        ListDataSave instance = new ListDataSave(context);
        List<String> myList = instance.getDataList("courseDate");
        // An empty list means no course day has been recorded yet. Today becomes the first entry
        // without the total check or the challenge check below.
        if(myList.size()<1){
            //第一次使用APP
            LogUtils.i("YMD","第一次添加了时间"+yyyyMMdd);
            myList.add(yyyyMMdd);
            instance = new ListDataSave(context);
            instance.setDataList("courseDate", myList);
        }else{
            //更新当天日期
            LogUtils.i("YMD","当前时间"+yyyyMMdd+"保存的最后一次时间"+myList.get(myList.size()-1));
            // Only the last entry is compared with today, so the list grows by at most one entry
            // per day, and repeat logins on that day change nothing.
            if (!yyyyMMdd.equals(myList.get(myList.size()-1))){
                //判断当前用户的最大周期就可以了
                int allCourseNum = 9999;
                // The number of days already recorded. At or above the course total, the list
                // stops growing.
                int userClassDay = myList.size();
                try {
                    allCourseNum = Integer.parseInt(SharedPrefsStrListUtil.getStringValue(context, "WebAllCourseNum", "999"));
                }catch (Exception e){
                }
                LogUtils.i("ADGN", "状态:非新安装(日常使用)   当前用户学习课程:" + userClassDay + "  总课程数量:" + allCourseNum);
                if (userClassDay >= allCourseNum) {
                    LogUtils.i("ADGN", "用户学习额课程天数大于总课程数量,不再向上增加课程");
                }else {
                    LogUtils.i("SCD", "用户学习额课程天数<=总课程数量,向上增加课程");
                    //判断该时间是否是周日挑战时间
                    if (MyTimeManager.isWeekChallenge()) {
                        LogUtils.i("SCD", "SaveCourseDate因为是周日挑战!!!所以没加时间");
                    }else {
                        LogUtils.i("SCD", "添加了时间"+yyyyMMdd);
                        myList.add(yyyyMMdd);
                        instance = new ListDataSave(context);
                        instance.setDataList("courseDate", myList);
                    }
                }
            }
        }
        //取出保存的日期记录,数量即当前课程天数
        List<String> myListTest = instance.getDataList("courseDate");
        int nowDayCourse = myListTest.size();
        LogUtils.i("YMD","当前课程数量"+nowDayCourse);
        PublicManager.nowDayClass = nowDayCourse;
        SharedPrefsStrListUtil.putIntValue(context, "nowDayCourse", PublicManager.nowDayClass);
    }

    /**
     * 保存用户昵称、手机号和头像地址, 并下载头像
     */
    void saveSomeThings(String userNickName,String imageUrl,String phoneNumber ) {
        //存一下这些用户之前设置好了的信息把
        if (!"".equals(userNickName)){  SharedPrefsStrListUtil.putStringValue(context, "userNickName", userNickName); } // 保存名字
        // The name and the phone number are written only when they are non-empty, so an empty
        // server field keeps the older value. The avatar URL is written every time, even when it
        // is empty.
        if(!"".equals(phoneNumber)){ SharedPrefsStrListUtil.putStringValue(context, "UserPhone", phoneNumber); } // 保存手机号码
        SharedPrefsStrListUtil.putStringValue(context, "UserHeadUrl", imageUrl); // 保存下载地址
        //把用户的头像下载到本地
        //判断下载地址是否存在
        if (!"".equals(imageUrl)) {
            // Fallback for when getExternalFilesDir returns null or throws, which it may do when
            // external storage is unavailable. The catch below resets the path to this same
            // fallback.
            String myDir = "/storage/emulated/0/Android/data/com.dalvetro.jimmyenglish/files/Head/";
            try {
                myDir = context.getExternalFilesDir("Head").getPath() + "/";
            }catch (Exception e){
                myDir = "/storage/emulated/0/Android/data/com.dalvetro.jimmyenglish/files/Head/";
            }
            //下载到本地
            RequestParams param = new RequestParams();
            // imageUrl is appended directly after httpUrlPath, which has no trailing slash. The
            // URL is therefore well formed only when the server value starts with the path
            // separator.
            param.setUri(WebAccess.httpUrlPath+imageUrl);
            // The file name is fixed, so each download overwrites the previous avatar in the Head
            // directory.
            param.setSaveFilePath(myDir + "/webHead.jpg");
            // Lets the download continue a partial file instead of starting over.
            param.setAutoResume(true);
            LogUtils.i("头像下载地址"+ WebAccess.httpUrlPath+imageUrl+".....文件保存地址"+myDir + "webHead.jpg");
            x.http().get(param, new Callback.ProgressCallback<File>() {
                @Override
                public void onSuccess(File result) {
                    LogUtils.i("ADGN", "下载头像成功");
                    //将文件名保存在share中
                    String fileName = "webHead.jpg";
                    // Only the bare file name is recorded, under fileName in HeadData, and only
                    // after a download succeeds.
                    SharedPreferences.Editor sharedata = context.getSharedPreferences("HeadData", 0).edit();
                    LogUtils.i("ADGN", "写入保存的文件名是" + fileName);
                    sharedata.putString("fileName", fileName);
                    sharedata.commit();
                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    LogUtils.i("ADGN", "下载头像失败");
                }
                @Override
                public void onCancelled(CancelledException cex) {
                }
                @Override
                public void onFinished() {
                }
                @Override
                public void onWaiting() {
                }
                @Override
                public void onStarted() {
                }
                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    LogUtils.i("ADGN", "下载头像进度" + current + "..." + total);
                }
            });
        }
    }

    /**
     * Stores the first-use time once and the VIP time on every call. FisrtUse, spelled as in the
     * key, is written only while it still holds the default "0" and regtime is non-empty, so later
     * logins do not move it. VipTime is written even when it is empty, and through
     * RxTool.getContext() rather than the static context.
     */
    void saveSomething2( String purchased,String regtime,String vipTime ) {
        //首次使用的时间只在还没有保存时写入
        String FirstUseTime = SharedPrefsStrListUtil.getStringValue(context,"FisrtUse","0");
        if ("0".equals(FirstUseTime)){
            if (!"".equals(regtime)){
                SharedPrefsStrListUtil.putStringValue(context,"FisrtUse",regtime);
            }
        }
        //保存vipTime
        SharedPrefsStrListUtil.putStringValue(RxTool.getContext(), "VipTime", vipTime);
    }

    /**
     * Rebuilds courseDate from the server's course progress. WebTime gives today, and
     * lastLoginTime gives the day on which the current course was fetched. The course number comes
     * from courseCode with "course" removed, so "course7" gives 7, and an unparsable code leaves
     * 1. The stored list is never read here. Whenever a list is written, it replaces the stored
     * one.
     */
    void saveSomething3(String courseCode,String step,String lastLoginTime,boolean isPermission) {
        //最后的登录时间
        String LastyMdTime = getyyyyMMddTime(lastLoginTime);
        //获取当前时间
        long unixTime = System.currentTimeMillis() / 1000;
        String time = "" + unixTime;
        String yMdTime = getyyyyMMddTime(time);
        //从服务器上获取的今天的时间
        String todayyMdTime = getyyyyMMddTime(WebTime);
        LogUtils.i("YMD","上次登录的时间"+LastyMdTime+"...今天的时间是"+todayyMdTime);
        int classDay = 1;
        try {
            String temp = courseCode;// 获取哪天的课程
            // replace removes every occurrence of the text, so "course12" becomes "12". Any other
            // leftover character makes parseInt throw, and classDay then keeps its default of 1.
            temp = temp.replace("course", "");
            classDay = Integer.parseInt(temp);
        }catch (Exception e){
        }
        List<String> arr = new ArrayList<>();
        //如果上次登录的时间和今天的时间相同
        if (todayyMdTime.equals(LastyMdTime)){
            if (classDay==0){
                classDay = 1;
            }
            //如果是相同得
            for(int i = 0;i<classDay-1;i++){
                arr.add("19701212");
            }
            arr.add(todayyMdTime);
            LogUtils.i("WeekTest","classDay的大小为"+classDay+"Web里的Arr为"+arr.size());
            ListDataSave instance = new ListDataSave(context);
            instance.setDataList("courseDate", arr);

            //提交当前课程数量的同时，也把当前课程数量保存下来。
            PublicManager.nowDayClass = classDay;
            SharedPrefsStrListUtil.putIntValue(context, "nowDayCourse", PublicManager.nowDayClass);
            //储存每次获取到的当前的关卡的chapter
            try {
                LogUtils.i("ADGN", "去保存课程" + PublicManager.nowDayClass + "的进度为" + step);
                // The key is the course number followed by Level, so course 3 stores step under
                // "3Level".
                SharedPrefsStrListUtil.putStringValue(context, PublicManager.nowDayClass + "Level", step);
                LogUtils.i("ADGN", "去保存课程" + PublicManager.nowDayClass + "的进度为" + step + "保存完毕!!!!!");
            } catch (Exception e) {
            }
            //进度为5时调用somedayScorePort
            if ("5".equals(step)) {
                somedayScorePort();
            }
        }else{
            /** 一定要注意，当前课程改变！！！ */
            //判断当前用户的最大周期就可以了
            int allCourseNum = 9999;
            try {
                allCourseNum = Integer.parseInt(SharedPrefsStrListUtil.getStringValue(context, "WebAllCourseNum", "999"));
            }catch (Exception e){
            }
            LogUtils.i("ADGN","状态:新安装   当前用户学习课程:"+classDay+"  总课程数量:"+allCourseNum);
            // At or above the total, the toast is shown and courseDate is not rewritten, but
            // nowDayClass below still takes the unchanged classDay. Below the total, the new
            // course is classDay+1 and the list holds that many copies of today. For example,
            // course 4 of 10 becomes 5 entries.
            if (classDay>= allCourseNum){
                //如果，当前课程已经和总课程相当，则不在继续向上增加
                Toast.makeText(context,"课程还在持续更新中,敬请期待" ,Toast.LENGTH_SHORT).show();
            }else{
                classDay += 1;
                for(int i = 0;i<classDay;i++){
                    arr.add(todayyMdTime);
                }
                ListDataSave instance = new ListDataSave(context);
                instance.setDataList("courseDate", arr);
            }
            PublicManager.nowDayClass = classDay;
            SharedPrefsStrListUtil.putIntValue(context, "nowDayCourse", PublicManager.nowDayClass);
        }
    }

    /**
     * Counterpart of saveSomething3, called from Login_CourseProgress on the returning-user path.
     * It starts from the stored courseDate list instead of a new one and only appends, so earlier
     * entries are kept. Every comparison below uses the stored list's size as read before any
     * change.
     */
    void saveSomething4(String courseCode,String step,String lastLoginTime,boolean isPermission) {
        //最后的登录时间
        String LastyMdTime = getyyyyMMddTime(lastLoginTime);
        //获取当前时间
        long unixTime = System.currentTimeMillis() / 1000;
        String time = "" + unixTime;
        String yMdTime = getyyyyMMddTime(time);
        //从服务器上获取的今天的时间
        String todayyMdTime = getyyyyMMddTime(WebTime);
        LogUtils.i("YMD","上次登录的时间"+LastyMdTime+"...今天的时间是"+todayyMdTime);
        int classDay = 1;
        try {
            String temp = courseCode;// 获取哪天的课程
            temp = temp.replace("course", "");
            classDay = Integer.parseInt(temp);
        }catch (Exception e){
        }
        List<String> arr = new ArrayList<>();
        //获取当前的记录课程
        arr = new ListDataSave(context).getDataList("courseDate");
        //获取当前记录的课程日期
        int saveArrSzie = arr.size();
        LogUtils.i("ADGN", "saveArrSzie:" + saveArrSzie);
        //如果上次登录的时间和今天的时间相同.而且课程日期比之前保存的的少了,正常操作。
        if (todayyMdTime.equals(LastyMdTime)){
            // Pads the list up to classDay. Size 2 and classDay 5 add two fillers plus today,
            // giving 5; size 2 and classDay 3 add today alone.
            if (classDay>saveArrSzie) {
                int nowAddNum = classDay - saveArrSzie - 1;
                if (nowAddNum >= 0) {
                    for (int i = 0; i < nowAddNum; i++) {
                        arr.add("19701212");
                    }
                    arr.add(todayyMdTime);
                }
            }
            LogUtils.i("WeekTest","classDay的大小为"+classDay+"Web里的Arr为"+arr.size());
            ListDataSave instance = new ListDataSave(context);
            instance.setDataList("courseDate", arr);

            //提交当前课程数量的同时，也把当前课程数量保存下来。
            PublicManager.nowDayClass = classDay;
            SharedPrefsStrListUtil.putIntValue(context, "nowDayCourse", PublicManager.nowDayClass);
            //储存每次获取到的当前的关卡的chapter
            try {
                LogUtils.i("ADGN", "去保存课程" + PublicManager.nowDayClass + "的进度为" + step);
                SharedPrefsStrListUtil.putStringValue(context, PublicManager.nowDayClass + "Level", step);
                LogUtils.i("ADGN", "去保存课程" + PublicManager.nowDayClass + "的进度为" + step + "保存完毕!!!!!");
            } catch (Exception e) {
            }
            //进度为5时调用somedayScorePort
            if ("5".equals(step)) {
                somedayScorePort();
            }
        }else{
            /** 一定要注意，当前课程改变！！！ */
            //判断当前用户的最大周期就可以了
            int allCourseNum = 9999;
            try {
                allCourseNum = Integer.parseInt(SharedPrefsStrListUtil.getStringValue(context, "WebAllCourseNum", "999"));
            }catch (Exception e){
            }
            LogUtils.i("ADGN","状态:非新安装，日期不一致   当前用户学习课程:"+classDay+"  总课程数量:"+allCourseNum);
            // At the total, the toast is shown, the list is not rewritten, and nowDayClass keeps
            // the server's number.
            if (classDay>= allCourseNum){
                //如果，当前课程已经和总课程相当，则不在继续向上增加
                Toast.makeText(context,"课程还在持续更新中,敬请期待" ,Toast.LENGTH_SHORT).show();
            }else{
                //要写一下的是。。这个classDay 和保存的时间长度对比
                if (classDay<=saveArrSzie){
                    classDay += 1;//保存的日期已足够,只增加课程天数
                }else{
                    classDay += 1;
                    // Uses classDay after the increment. Size 2 and course 4 give classDay 5 and
                    // two fillers plus today, making the list size 5.
                    int nowAddNum = classDay - saveArrSzie - 1;
                    if (nowAddNum>0) {
                        for (int i = 0; i < nowAddNum; i++) {
                            arr.add("19701212");
                        }
                        arr.add(todayyMdTime);
                        LogUtils.i("ADGN", "arr数量" + arr.size());
                    }
                }
                ListDataSave instance = new ListDataSave(context);
                instance.setDataList("courseDate", arr);
            }
            PublicManager.nowDayClass = classDay;
            SharedPrefsStrListUtil.putIntValue(context, "nowDayCourse", PublicManager.nowDayClass);
            LogUtils.i("ADGN", "最后classDay为" + classDay);
        }
    }

    /**
     * Each value is written only when it is non-empty, so an empty field in the reply leaves the
     * stored reward value as it was.
     */
    void saveUserRewaredsNum(String total,String rest) {
        //更新奖励总额和余额
        if (!"".equals(total)){  SharedPrefsStrListUtil.putStringValue(context, "UserRewardTotal",total); }
        if (!"".equals(rest)){ SharedPrefsStrListUtil.putStringValue(context, "UserRewardRest",rest); }
    }

	/**
	 * Sends code 1000 with the device details and no userId. On result "1", the callback stores
	 * the server's userId, registration time and profile, sets isNewInstal, and then calls Login.
	 * That order matters, because Login builds its request from the static userId that setUserId
	 * has just written. Any other result, and any failed request, only logs; this method never
	 * calls NextActivity itself.
	 */
	public void Register() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("code", "1000");
			jo.put("deviceId", deviceId);
			// Sent empty; this class gathers no push token.
			jo.put("deviceToken", "");// 设备的推送token
			jo.put("osType", osType);
			jo.put("osVersion", osVersion);
			jo.put("version", version);
			jo.put("brand", brand);
			jo.put("nation", nation);
			jo.put("localLanguage", localLanguage);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// authority takes urlPath as a bare host, because the https scheme is added on the line
		// above. If urlPath carried its own scheme, the built URI would be malformed.
		Uri uri = new Uri.Builder().scheme("https").authority(urlPath).path("api")
				.appendPath("api.php").appendQueryParameter("param", jo.toString())
				.build();
		LogUtils.i("WebA", "注册访问的网址是" + uri.toString());
		RequestParams param = new RequestParams();
		param.setUri(uri.toString());
		x.http().get(param, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String results) {
				LogUtils.i("WebA", "注册访问成功" + results.toString());
				String json = results;
				LogUtils.i("UUU","注册....成功"+json);
				String result="",zuserId=" ",time="",nickName="",imageUrl="",phoneNo="";
				try {
					JSONObject jsonObject = new JSONObject(json);
					// getString throws at the first missing key, so every field after it keeps its
					// default. zuserId starts as a single space rather than an empty string.
					result = jsonObject.getString("result");
					jsonObject.getString("desc");
					zuserId = jsonObject.getString("userId");
					time = jsonObject.getString("time");
					nickName = jsonObject.getString("nickName");
					imageUrl = jsonObject.getString("imageUrl");
					phoneNo = jsonObject.getString("phoneNo");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// A result other than "1", including the "" left when parsing failed, skips all of
				// the storing below.
				if (result.equals("1")) {
					LogUtils.i("WebA", "注册成功,开始登陆");
					setUserId(zuserId);
					setUserRegistTime( time);// 保存注册时间
					saveSomeThings(nickName,imageUrl,phoneNo);// 保存用户信息
					isNewInstal=true;
					Login();
					
					
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				LogUtils.i("WebA", "注册访问失败");

			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				LogUtils.i("WebA", "注册访问取消");

			}

			@Override
			public void onFinished() {
				LogUtils.i("WebA", "注册访问结束");

			}
		});
	}

	/**
	 * Sends code 1002 with the current userId and one "latitude,longitude" string. In this class,
	 * getGpsAndPost is the only caller.
	 */
	public void GPSPort(String gps) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("code", "1002");
			jo.put("userId", userId);
			jo.put("gps", gps);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		Uri uri = new Uri.Builder().scheme("https").authority(urlPath).path("api")
				.appendPath("api.php").appendQueryParameter("param", jo.toString())
				.build();
		LogUtils.i("WebA", "GPS访问的网址是" + uri.toString());
		RequestParams param = new RequestParams();
		param.setUri(uri.toString());
		x.http().get(param, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String results) {
				LogUtils.i("WebA", "GPS访问成功" + results.toString());

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				LogUtils.i("WebA", "GPS访问失败");

			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				LogUtils.i("WebA", "GPS访问取消");

			}

			@Override
			public void onFinished() {
				LogUtils.i("WebA", "GPS访问结束");

			}
		});
	}

	/**
	 * Reports the installed app version for the current userId with code 1003. Login calls it
	 * after a successful login, and the reply is only logged.
	 */
	public void Versions() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("code", "1003");
			jo.put("userId", userId);
			jo.put("version", version);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		Uri uri = new Uri.Builder().scheme("https").authority(urlPath).path("api")
				.appendPath("api.php").appendQueryParameter("param", jo.toString())
				.build();
		LogUtils.i("WebA", "版本访问的网址是" + uri.toString());
		RequestParams param = new RequestParams();
		param.setUri(uri.toString());
		x.http().get(param, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				LogUtils.i("WebA", "版本访问成功" + result.toString());

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				LogUtils.i("WebA", "版本访问失败");

			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				LogUtils.i("WebA", "版本访问取消");

			}

			@Override
			public void onFinished() {
				LogUtils.i("WebA", "版本访问结束");

			}
		});
	}

/**
 * Sends code 1003, userId and version as body parameters instead of a param query. The URI built
 * here has no query part.
 */
public void TTTTTVersions() {
	JSONObject jo = new JSONObject();
	try {
		jo.put("code", "1003");
		jo.put("userId", userId);
		jo.put("version", version);

	} catch (JSONException e) {
		e.printStackTrace();
	}
	Uri uri = new Uri.Builder().scheme("https").authority(urlPath).path("api")
			.appendPath("api.php")
			.build();
	LogUtils.i("WebA", "版本访问的网址是" + uri.toString());
	RequestParams param = new RequestParams();
	param.setUri(uri.toString());
	param.addBodyParameter("code", "1003");
    param.addBodyParameter("userId", userId);
    param.addBodyParameter("version", version);
	x.http().get(param, new Callback.CommonCallback<String>() {
		@Override
		public void onSuccess(String result) {
			LogUtils.i("WebA", "版本访问成功" + result.toString());

		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			LogUtils.i("WebA", "版本访问失败");

		}

		@Override
		public void onCancelled(Callback.CancelledException cex) {
			LogUtils.i("WebA", "版本访问取消");

		}

		@Override
		public void onFinished() {
			LogUtils.i("WebA", "版本访问结束");

		}
	});
}

	/**
	 * Sends code 1004 with userId, deviceId and osType, and its callback drives the rest of
	 * startup. On result "1", it takes the time, saves WebTime and NowTime, records today's course
	 * day through saveCourseDate, and starts the follow-up requests for the new-install branch or
	 * the returning-user branch. Any other result goes straight to NextActivity. A network error
	 * goes to NoWeb2Activity.
	 */
	public void Login() {
		
		JSONObject jo = new JSONObject();
		try {
			jo.put("code", "1004");
			jo.put("userId", userId);
			jo.put("deviceId", deviceId);
			jo.put("osType", osType);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		Uri uri = new Uri.Builder().scheme("https").authority(urlPath).path("api")
				.appendPath("api.php").appendQueryParameter("param", jo.toString())
				.build();
		LogUtils.i("WebA", "登录访问的网址是" + uri.toString());
		RequestParams param = new RequestParams();
		param.setUri(uri.toString());
		x.http().get(param, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String results) {
				LogUtils.i("WebA", "登录访问成功" + results.toString());
				String result="",time="",version="",update="",url="";
				try {
					JSONObject jsonObject = new JSONObject(results);
					// optString returns "" for a missing key instead of throwing, so each field
					// below is read even when some of them are absent.
					result = jsonObject.optString("result");
					time = jsonObject.optString("time");
					version=jsonObject.optString("version");
					update=jsonObject.optString("update");
					url=jsonObject.optString("url");
					
					// These keys end with a space, so any reader must use exactly the same
					// strings.
					SharedPrefsStrListUtil.putStringValue(context, "newVersion ", version);
					SharedPrefsStrListUtil.putStringValue(context, "newUpdate ", update);
					SharedPrefsStrListUtil.putStringValue(context, "newUrl ", url);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (result.equals("1")) {
					// time must be numeric here. parseLong throws on an empty or non-numeric
					// value, and the callback then stops before WebTime is set.
					Long LunixTime = Long.parseLong(time);
					LogUtils.i("TManager", "服务器上的Unix时间是:" + LunixTime);
					LogUtils.i("TManager", "转换后服务器上的时间是:" + getyyyyMMddTime(LunixTime + ""));
					// When urlPath contains x, WebTime is taken from the device clock, in seconds,
					// instead of from the reply.
					if (urlPath.contains("x"))
						time = System.currentTimeMillis() / 1000 + "";
					// WebTime must be set before saveCourseDate and before the branch below,
					// because saveSomething3 and saveSomething4 later format it as today.
					WebTime = time;
					saveCourseDate(time);
					NowTime = getyyyyMMddTime(time);
					LogUtils.i("WebA", "登录访问成功,开始Version");
					Versions();
					learnDayport();
					learnWordNumport();
					// In this process, isNewInstal is true only after Register. The new-install
					// branch fetches the profile through UserInfo, which leads on to
					// CourseProgress. The returning branch calls Login_CourseProgress directly.
					// Only the returning branch refreshes WebAllCourseNum through getAllCourseNum,
					// so on a new install saveSomething3 reads the total already stored, or the
					// default.
					if(isNewInstal){
						LogUtils.i("ADGN","新安装要获取课程数据");
                        UserInfo();
                        getAllCourseJson();
                        getUserAiTalkProgress();//获取AI代练到第几关
                        getUserCoinNum();//获取金币数
                        getUserUnlockAction();//获取所有动作解锁信息

                    }else{//老用户，进入下一个页面
						LogUtils.i("ADGN","不是新安装,进入下一个页面");
						// isNewInstal is always false in this branch, so false is what gets
						// passed.
						Login_CourseProgress(isNewInstal);
                        LoginUpdateUserInfo();
                        getAllCourseNum();
                        getAllCourseJson();

                    }
					
					// The try keeps any exception from getGpsAndPost inside this callback. One
					// example is the SecurityException raised when location permission is missing.
					try {
						LogUtils.i("WebA", "登录访问成功,开始Gps");
						getGpsAndPost();
					} catch (Exception e) {
						LogUtils.i("WebA", "上传Gps出错");
					}

				} else {
					// The login was refused: the start screen moves on without the time update or
					// the course updates above.
					PublicManager.flashActivity.NextActivity();
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				LogUtils.i("WebA", "登录访问失败");

				// Both steps sit in one try, so if NoWeb2Activity throws, the device-clock NowTime
				// below is not set either.
				try {
					PublicManager.flashActivity.NoWeb2Activity();
					NowTime = getyyyyMMddTime(System.currentTimeMillis() / 1000 + "");
				} catch (Exception e) {
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				LogUtils.i("WebA", "登录访问取消");

			}

			@Override
			public void onFinished() {
				LogUtils.i("WebA", "登录访问结束");

			}
		});
	}

	/**
	 * Sends the same code 1004 request as Login, but on success it only refreshes WebTime and
	 * NowTime. It starts no follow-up requests and does not navigate. getString is used here, so a
	 * reply without result leaves result empty and nothing changes. A network error still calls
	 * NoWeb2Activity.
	 */
	public void LoginFromBG() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("code", "1004");
			jo.put("userId", userId);
			jo.put("deviceId", deviceId);
			jo.put("osType", osType);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		Uri uri = new Uri.Builder().scheme("https").authority(urlPath).path("api")
				.appendPath("api.php").appendQueryParameter("param", jo.toString())
				.build();
		LogUtils.i("WebA", "背景登录访问的网址是" + uri.toString());
		RequestParams param = new RequestParams();
		param.setUri(uri.toString());
		x.http().get(param, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String results) {
				LogUtils.i("WebA", "背景登录访问成功" + results.toString());
				String result="",time="";
				try{
					JSONObject jsonObject = new JSONObject(results);
					result = jsonObject.getString("result");
					time = jsonObject.getString("time");
				}catch (JSONException e){
					e.printStackTrace();
				}
                if(result.equals("1")){
                    Long LunixTime = Long.parseLong(time);
                    LogUtils.i("TManager", "服务器上的Unix时间是:" + LunixTime);
                    LogUtils.i("TManager", "转换后服务器上的时间是:" + getyyyyMMddTime("" + LunixTime));
                    if (urlPath.contains("x"))
                        time = System.currentTimeMillis()/1000 + "";
                    WebTime=time;
                    NowTime = getyyyyMMddTime(time);
                }
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				LogUtils.i("WebA", "背景登录访问失败");

				try {
					PublicManager.flashActivity.NoWeb2Activity();
					NowTime = getyyyyMMddTime(System.currentTimeMillis() / 1000 + "");
				} catch (Exception e) {
				}

			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				LogUtils.i("WebA", "背景登录访问取消");

			}

			@Override
			public void onFinished() {
				LogUtils.i("WebA", "背景登录访问结束");

			}
		});
	}

	/**
	 * Sends code 1005 with the fixed courseCode "word", the given price and payType, and the
	 * deviceId. The reply is only logged.
	 */
	public void CoursePurchase(String price, String payType) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("code", "1005");
			jo.put("userId", userId);
			jo.put("courseCode", "word");
			jo.put("price", price);
			jo.put("deviceId", deviceId);
			jo.put("payType", payType);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		Uri uri = new Uri.Builder().scheme("https").authority(urlPath).path("api")
				.appendPath("api.php").appendQueryParameter("param", jo.toString())
				.build();
		LogUtils.i("WebA", "课程购买!!!访问的网址是" + uri.toString());
		RequestParams param = new RequestParams();
		param.setUri(uri.toString());
		x.http().get(param, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String results) {
				LogUtils.i("WebA", "课程购买!!!访问成功" + results.toString());

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				LogUtils.i("WebA", "课程购买访问失败");

			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				LogUtils.i("WebA", "课程购买访问取消");

			}

			@Override
			public void onFinished() {
				LogUtils.i("WebA", "课程购买访问结束");

			}
		});
	}

	/**
	 * Sends code 1007 with the new nickname. The nickname is not stored locally here. The local
	 * copy changes only when a later profile fetch returns the new value.
	 */
	public void updateNikeName(String nikeName){
		JSONObject jo = new JSONObject();
		try {
			jo.put("code", "1007");
			jo.put("userId", userId);
			jo.put("nickName", nikeName);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		Uri uri = new Uri.Builder().scheme("https").authority(urlPath).path("api")
				.appendPath("api.php").appendQueryParameter("param", jo.toString())
				.build();
		LogUtils.i("WebA", "更新昵称访问的网址是" + uri.toString());
		RequestParams param = new RequestParams();
		param.setUri(uri.toString());
		x.http().get(param, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String results) {
				LogUtils.i("WebA", "更新昵称访问成功" + results.toString());
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				LogUtils.i("WebA", "更新昵称访问失败");

			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				LogUtils.i("WebA", "更新昵称访问取消");

			}

			@Override
			public void onFinished() {
				LogUtils.i("WebA", "更新昵称访问结束");

			}
		});

	}

	/**
	 * Sends code 1008 with shareType exactly as given; the reply is only logged.
	 */
	public void shareFriend(String shareType){
		JSONObject jo = new JSONObject();
		try {
			jo.put("code", "1008");
			jo.put("userId", userId);
			jo.put("shareType", shareType);

			} catch (JSONException e) {
			e.printStackTrace();
		}
		Uri uri = new Uri.Builder().scheme("https").authority(urlPath).path("api")
				.appendPath("api.php").appendQueryParameter("param", jo.toString())
				.build();
		LogUtils.i("WebA", "推荐好友访问的网址是" + uri.toString());
		RequestParams param = new RequestParams();
		param.setUri(uri.toString());
		x.http().get(param, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String results) {
				LogUtils.i("WebA", "推荐好友访问成功" + results.toString());
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				LogUtils.i("WebA", "推荐好友访问失败");
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				LogUtils.i("WebA", "推荐好友访问取消");

			}

			@Override
			public void onFinished() {
				LogUtils.i("WebA", "推荐好友访问结束");

			}
		});
	}

    /**
     * Sends code 1009 with the gender string as given. The value is not stored locally.
     */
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
        // Code 1010 sends a free-text comment together with userId; the reply is only logged.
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
        // Code 1011 carries no userId. getAllCourseNum sends the same code and parses the reply,
        // while this method keeps the raw text in downLoadpath.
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
                // Only this callback writes downLoadpath, so readers see the placeholder until a
                // reply has arrived.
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

        // downLoadpath is written only inside onSuccess, so this line logs whatever value it holds
        // when execution reaches it.
        LogUtils.i("WebA", "WebAccess返回的课程结果是" + downLoadpath);
    }

    /**
     * 手机验证码
     */
    public void identifyingPort(String zPhoneNo) {
        // Code 1012 asks for a verification code for zPhoneNo, and the code in the reply lands in
        // the static verificationCode. This first log line prints userId, which this request does
        // not send.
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
        // Code 1013 sends the phone number, deviceId and userId once the code check has passed.
        // When the reply names a user and a device, and that device differs from this phone's
        // current ID, the account is switched to the returned user. The returned device ID is
        // saved as old_deviceId, so the next WebAccess built adopts it, while this instance keeps
        // sending its current deviceId.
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

                // Both values must be non-empty. A reply missing either key leaves the ""
                // defaults, and no switch happens.
                if (!"".equals(zuserId) && !"".equals(zdeviceId)) {
                    // Recomputes this phone's ID the way the constructor does, but without the
                    // stored old_deviceId, so the comparison is against the value derived from the
                    // device itself.
                    String phone_deviceId = RxDeviceTool.getAndroidId(context);
                    // 空的或模拟器常见的固定 Android ID 时改用序列号
                    if ("".equals(phone_deviceId) || "9774d56d682e549c".equals(phone_deviceId)) {
                        phone_deviceId = RxDeviceTool.getUniqueSerialNumber();
                    }
                    // When the two IDs match, nothing further happens after a successful check.
                    if (!phone_deviceId.equals(zdeviceId)) {
                        PublicManager.isNewLogin = true;
                        //存储旧的设备ID
                        SharedPrefsStrListUtil.putStringValue(context, "old_deviceId", zdeviceId);
                        //以下是登录需要访问的接口
                        setUserId(zuserId);
                        // setUserId must run first, because every request below reads the static
                        // userId when it is built. Update_UserInfo also fetches course progress,
                        // and it passes true to getStartCourse so that the start course is read
                        // again for the switched user.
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
        // Code 1014 sends the stars and the cost time for the weekly challenge together with
        // userId; the reply is only logged.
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
        // Code 1015 asks for the ranking for the given sundayTime. No userId is sent, and the
        // reply is only logged.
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
        // Code 1016 attaches a comment from userId to one course code.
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
        // Code 1017 asks for the comments on one course. No userId is sent, and the list that
        // comes back is only logged.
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
        // Code 1018 asks for this week's attendance list for userId; the reply is only logged.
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

    /**
     * 提交学习记录1019
     * <p>
     * userId - 用户标识
     * courseCode - 课程编号
     * step - 步骤
     */
    public void submitStudyLog(String courseCode, String step) {
        // Code 1019 reports that the given step of courseCode was reached. It changes no local
        // state.
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1019");
            jo.put("userId", userId);
            jo.put("courseCode", courseCode);
            jo.put("step", step);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Uri uri = new Uri.Builder().scheme("https").authority(urlPath).
                path("api").appendPath("api.php").
                appendQueryParameter("param", jo.toString()).build();
        LogUtils.i("WebA", "提交学习记录访问的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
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
        // Code 1071 reports progress item by item. It logs under the tag NEXT instead of WebA, and
        // before the URL it logs the four values joined by two dots.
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
        // Code 1020 with five score fields. The overload below sends the same code with wrongWords
        // added.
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
        // Identical to the five-field version except that wrongWords is added to the payload.
        // Callers choose between the two by the number of arguments.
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
        // Code 1021 sends a check-in for courseCode together with userId.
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
        // Code 1022 sends one spoken word with its score; nothing is kept locally.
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
        // Code 1023 sends the star rating of a word-card session for userId.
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
        // Code 1024 asks for today's word-card ranking for userId; the reply is only logged.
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
        // Code 1025. On success, the days field replaces userlearnedDays. A reply without days
        // makes getString throw, and the old value stays.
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
        // Code 1026. On success, wordsCount replaces userlearnedWords. A reply without that key
        // leaves the old value in place.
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
        // Code 1027 for today, with dayTime taken from MyTimeManager.getTodayUnix(). On result
        // "1", the whole reply text is saved under WebScore plus the returned course code, so
        // course3 gives the key WebScorecourse3. Any other result stores nothing.
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1027");
            jo.put("userId", userId);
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
                    if ("1".equals(result)) {
                        String courseCode = jo.getString("courseCode");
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

    //某日学习成绩查询
    public static void somedayScorePort(String dayTime) {

        // Sends the same request and stores the reply the same way as the instance version, but
        // for a dayTime chosen by the caller. Because it is static, it relies on the static userId
        // and context, which the constructor sets up.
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

        // Code 1031 names its course from PublicManager.nowDayClass, so 6 gives "course6". It
        // therefore has to run after the current course day has been set.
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
        // Code 1033 fetches the server's current course and step on the new-install path; UserInfo
        // is the caller. On result "1", saveSomething3 rebuilds courseDate from the reply.
        // Otherwise saveSomething3 runs with course0 and the time "0". In both cases NextActivity
        // follows, while a network error only logs.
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
                    saveSomething3(courseCode, step, lastLoginTime, isPermession);
                    PublicManager.flashActivity.NextActivity();
                } else {
                    // The time "0" formats to the epoch day, which does not match the server day,
                    // so saveSomething3 takes its new-day branch. There course 0 becomes 1 and a
                    // single copy of today is stored, unless the stored total is 0 or less.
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
        // Sends the same code 1033 request, used by Login for a returning user. On result "1",
        // saveSomething4 merges the reply into the stored courseDate list. On any other result,
        // the stored list and the course day are left as they were, unlike in CourseProgress.
        // NextActivity follows in both cases.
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
        // Code 1034 profile fetch on the new-install path. On result "1", it saves the first-use
        // and VIP times and then picks the permission flag passed to CourseProgress. It then asks
        // for the start course, which is fetched only when none is stored, and for the payment
        // state. The nickname, avatar and phone in the reply are not read here; on this path,
        // Register's call to saveSomeThings is what stores them.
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
                    saveSomething2(purchased,regtime,vipTime);
                    LogUtils.i("ADGN","注册时间是"+MyTimeManager.getyyyyMMdd_NYRTime(regtime));
                    LogUtils.i("ADGN","是否过去3天"+MyTimeManager.isg3day(regtime));
                  // The flag is true when purchased is "1"; otherwise it is true while
                  // MyTimeManager.isg3day(regtime) is false. For example, purchased "0" with
                  // isg3day true passes false, and purchased "1" passes true whatever regtime is.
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
        // Code 1034 fetch for a returning user. It updates the stored profile only where values
        // changed, then asks for the start course and the payment state, and refreshes the
        // first-use and VIP times. It does not call CourseProgress, because Login starts
        // Login_CourseProgress separately.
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
                // nickName starts as a single space, but optString overwrites it with "" when the
                // key is missing. The non-empty check in saveUpdateSomeThings then skips it.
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
        // Nickname, phone and avatar URL are each written only when the new value is non-empty and
        // differs from the stored one, so a repeat login with the same profile writes nothing and
        // downloads nothing. The avatar is downloaded only when its URL changes, so a local image
        // that has been deleted is not fetched again while the URL stays the same.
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
        if (!"".equals(imageUrl) && //新的不是空
                !savedUserHeadUrl.equals(imageUrl)) //新的不等于保存的
        {
            //更新本地存储头像
            SharedPrefsStrListUtil.putStringValue(RxTool.getContext(), "UserHeadUrl", imageUrl);
            //下载头像保存
            String myDir = "/storage/emulated/0/Android/data/com.dalvetro.jimmyenglish/files/Head/";
            try {
                // Uses RxTool.getContext() instead of the static context. If this throws, or the
                // directory is null, the fallback path above is kept.
                myDir = RxTool.getContext().getExternalFilesDir("Head").getPath() + "/";
            } catch (Exception e) {

            }
            RequestParams param = new RequestParams();
            param.setUri(httpUrlPath + imageUrl);
            param.setSaveFilePath(myDir + "/webHead.jpg");// 设置保存文件的路径
            param.setAutoResume(true);// 设置是否在下载是自动断点续传
            LogUtils.i("LHDH", "savesomething头像下载地址" + httpUrlPath + imageUrl + ".....文件保存地址" + myDir + "webHead.jpg");
            x.http().get(param, new org.xutils.common.Callback.ProgressCallback<File>() {
                @Override
                public void onSuccess(File result) {
                    LogUtils.i("LHDH", "savesomething下载头像成功");
                    String fileName = "webHead.jpg";
                    SharedPreferences.Editor sharedata = RxTool.getContext().getSharedPreferences("HeadData", 0).edit();
                    LogUtils.i("LHDH", "savesomething写入保存的文件名是" + fileName);
                    sharedata.putString("fileName", fileName);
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

    //用户奖学金数量
    public void UserRewardsInfo(){
        // 1.形成访问的JSON
        JSONObject jo = new JSONObject();
        // Code 1035. total and rest are read with getString, so a reply without total leaves both
        // empty, and saveUserRewaredsNum then keeps the stored values. A reply with total but
        // without rest updates only the total.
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

        x.http().get(param, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "用户奖学金数量查询成功" + results.toString());
                LogUtils.i("UUU", "用户奖学金数量查询....成功" + results);
                String json = results;
                String total = "", rest = "";
                try {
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
        // Code 1041 is sent with no userId. Parsing succeeds only when the reply holds a videos
        // array; otherwise the JSONException is printed.
        try {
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
        // Reads the last known network-provider location. When one exists, it keeps the fix in
        // latitude and longitude and posts it through GPSPort. A listener is registered for
        // updates and removed at the end of this same call, so only the cached fix read in between
        // is used, and the listener itself only logs. Without location permission,
        // requestLocationUpdates throws SecurityException; Login wraps this call in a try.
        Location location = null;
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
        // Asks for updates at most every 1000 ms with no minimum distance. The registration lasts
        // only until removeUpdates at the end of this method.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, locationListener);
        // Returns null when the provider has no cached fix. That case skips the post and is logged
        // in the else branch below.
        location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

        //Location变量是从上定义中获取得到的。
        if (location != null) {
            latitude = location.getLatitude();  //纬度
            longitude = location.getLongitude(); //经度
            LogUtils.i("Map", "最终GPS : Lat: " + location.getLatitude() + " Lng: " + location.getLongitude());
            // For example, latitude 31.2 and longitude 121.5 are sent as "31.2,121.5".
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
        // Seconds are multiplied by 1000 because Date takes milliseconds, so "60" becomes 60000
        // ms. SimpleDateFormat without a zone formats in the device's default time zone, so the
        // same second can give different days on devices set to different zones. Empty or
        // non-numeric input makes parseLong throw NumberFormatException into the caller. The local
        // NowTime shadows the static field, so this method leaves the static NowTime unchanged.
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
        // Code 1034 fetch that identifyingPass uses after switching accounts. On result "1", it
        // stores the first-use and VIP times, and stores the profile through saveSomeThings, which
        // downloads the avatar whenever a URL is present. It then runs Update_CourseProgress with
        // the same permission rule as UserInfo. getStartCourse(true) forces the start course to be
        // fetched again even when one is already saved.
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
                // getString throws at the first missing key, so every later field keeps these
                // defaults. When result itself is missing, nothing is stored.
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
        // Behaves like CourseProgress, including the course0 reset when the result is not "1", but
        // it does not call NextActivity.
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
        // Code 1047 passes the recording url, course, score and length as strings. Nothing is
        // stored locally.
        try {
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
        // Code 1011, the same code CoursePort sends. The reply's courses field holds an object,
        // and the number of its keys is stored as WebAllCourseNum. That value is the cap read by
        // saveCourseDate, saveSomething3 and saveSomething4. For example, courses with keys
        // course1, course2 and course3 stores "3".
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
                    // getString turns the nested object back into text, which the next line parses
                    // again as its own object.
                    String courseList = jsonObject.getString("courses");//课程列表
                    LogUtils.i("WEBA", "课程列表:" + courseList);
                    JSONObject jo_All_wordList = new JSONObject(courseList);
                    JSONArray ja_course = jo_All_wordList.names();
                    LogUtils.i("ADGN", "当前所有课程数量为:" + ja_course.length());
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

    //课程
    public void getAllCourseJson() {
        // Code 1046 with type "1". The whole reply is saved under AllCourseJson without being
        // parsed.
        JSONObject jo = new JSONObject();
        try {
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
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "所有课程访问成功" + results.toString());
                String json = results;
                LogUtils.i("UUU", "所有课程....成功" + json);
                SharedPrefsStrListUtil.putStringValue(context, "AllCourseJson", json);
            }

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
        // Code 1053 sends an error code and its description together with userId. The result field
        // of the reply is read, but nothing follows from it.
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
        // Code 1055. The rank is parsed to an int and stored in PublicManager.userWeekRank. A
        // missing or non-numeric rank stores -1 over any earlier value. For example, "12" gives
        // 12, and "" gives -1 because parseInt throws.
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
                int rank = -1;
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String sRank = jsonObject.optString("rank");
                    rank = Integer.parseInt(sRank);
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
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
        // Code 1056. The payload puts the argument in userId and the current static userId in
        // upUserId. A result other than "1" shows the server's desc text as a toast, while a
        // network error only logs.
        JSONObject jo = new JSONObject();
        try {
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
                    String result = jsonObject.optString("result");
                    String desc = jsonObject.optString("desc");
                    if (!"1".equals(result)) {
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
        // Code 1063 sets courseCode as the start course on the server, and a result other than "1"
        // shows a toast. The local UserStartCourse copy is not changed here, so
        // getStartCourse(false) keeps returning early while any value is stored.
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
        // Fetches the start course with code 1064 only when none is stored or isNewLogin is true.
        // It saves the returned courseCode under UserStartCourse. UserInfo and LoginUpdateUserInfo
        // pass false, and Update_UserInfo passes true. A reply without courseCode saves "", so the
        // next call fetches again.
        LogUtils.i("WebA", "开始获得起始课程");
        String saveUserSC = SharedPrefsStrListUtil.getStringValue(context, "UserStartCourse", "");
        LogUtils.i("WebA", "开始获得起始课程,保存的" + saveUserSC);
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
            LogUtils.i("WebA", "开始获得起始课程,不继续了!!!!");
        }
    }

    //是否已付款查询
    public void getPayment() {
        // Code 1069. The payment field is saved as text under UserPayment, or as "" when it is
        // missing.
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
        // Code 1082 adds or removes a favourite word according to oper. Spaces in word become "$"
        // before sending, so "ice cream" is sent as "ice$cream". The backslash is needed because
        // replaceAll treats a bare $ in the replacement as a group reference. The local
        // CollectionList keys are not touched here.
        LogUtils.i("WebA", "开始单词收藏/取消收藏" + word);
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1082");
            jo.put("userId", userId);
            jo.put("courseCode", courseCode);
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

    /**
     * Code 1083 merges the server's favourite words into local lists. "Default" means the current
     * course, "course" plus nowDayClass, and "" asks for all courses and uses the
     * CollectionListAll key. Any other code still stores under CollectionList plus nowDayClass, so
     * the storage key follows the current course day, not the requested code.
     */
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
        // Copied into a local variable that is never reassigned, so that the anonymous callback
        // can read it.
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
                    // A reply without words counts as an empty list, so the saved list is written
                    // back unchanged.
                    if (ja == null) ja = new JSONArray();

                    for (int i = 0; i < ja.length(); i++) {
                        LogUtils.i("ADGN", finalMyCourseCode + "服务器单词列表" + i + ja.get(i));
                    }
                    if ("".equals(finalMyCourseCode)) {//是全部的收藏
                        List<String> savedCL = new ListDataSave(context).getDataList("CollectionListAll");
                        List<String> tempCL = new ArrayList();
                        // The merge keeps every saved entry first and then appends only the server
                        // words not already saved; nothing is removed. For example, saved [a, b]
                        // and server [b, c] give [a, b, c].
                        if (savedCL != null && savedCL.size() > 0) {
                            tempCL.addAll(savedCL);
                            for (int i = 0; i < ja.length(); i++) {
                                LogUtils.i("ADGN", "ALL全部收藏列表服务器单词列表" + i + ja.get(i));
                                boolean isNeedAdd = true;
                                for (int j = 0; j < savedCL.size(); j++) {
                                    // ja.get returns an Object, so this matches only when the
                                    // server element is a String with the same text. Any other
                                    // element is appended as its text form.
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

    /**
     * Code 1090 with no userId. The reply text is saved whole under ExampleSentence.
     */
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

    /**
     * Code 1093 sends the coin count exactly as given. The local CoinNum is not changed here.
     */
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

    /**
     * Code 1094. A coin value of 0 or more is stored as CoinNum. A negative, missing or
     * non-numeric value stores "10" instead: "25" stays "25", while "-3" and "" both become "10".
     * A network error writes nothing.
     */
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
                } catch (JSONException | NumberFormatException e) {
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

    /**
     * Code 1095 sends gradeId and unitId together with userId. The result field is read, but
     * nothing is done with it.
     */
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

    /**
     * Code 1096. record maps each grade ID to an array, and the array's length is stored as
     * learnedUnit_ plus the grade ID. For example, grade 2 with three entries stores "3" under
     * learnedUnit_2. Grades whose value is empty or not an array are skipped, so their stored
     * counts stay as they were.
     */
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
                    JSONArray ja = joRecored == null ? null : joRecored.names();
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

    /**
     * Code 1098 sends one action string with userId. The reply's result is read, but nothing is
     * done with it.
     */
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

    /**
     * Code 1097. Each letter in the array sets one flag to 1: t sets isSateMenuUnlock_0, m sets
     * _1, d sets _2 and s sets _3. Other strings are ignored. This method only sets flags, so a
     * flag that is already 1 stays 1 when the server list leaves that letter out.
     */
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
