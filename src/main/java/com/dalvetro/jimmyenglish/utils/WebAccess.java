package com.dalvetro.jimmyenglish.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.widget.Toast;

import com.vondear.rxtools.RxDeviceTool;
import com.vondear.rxtools.RxTool;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Holds device details and login state. Most of its state is static, so the constructor must run
 * before any static method here is used.
 */
public class WebAccess {
    private double latitude = 0.0;
    private double longitude = 0.0;

    String version = "未获得App版本";
    String brand; //手机品牌信息
    String nation; //国家
    String localLanguage; //语言
    String osType; // 2是手机 3不是手机
    String osVersion; // android  4.3  等
    String downLoadpath = "还没有拿到";

    /**
     * Static and overwritten by every constructor call, so the static helpers use whichever
     * context was passed most recently. Until one is passed it is null, and the static methods
     * would throw.
     */
    static Context context;
    //域名信息
    public static String urlPath = "api.app.example";
    public static String httpUrlPath = "https://api.app.example";
    public static String wxCoursePath = "https://api.app.example/wechat/pay.php";
    public static String wxQRCodePath = "https://api.app.example/wechat/qrPay.php";
    public static String wxSugarQRCodePath = "https://api.app.example/wechat/tangguoQrPay.php";
    public static String wxSharePath = "https://api.app.example/share/jimmy.php";
    public static String headPath = "https://api.app.example/interface/uploadImage.php";
    public static String commenProblemPath = "https://api.app.example/qa/qa.html";


    String deviceId;

    public static String userId = "";
    public static String userlearnedDays = "0";//用户学习了的天数
    public static String userlearnedWords = "0";//用户的学会的单词数量 默认为0
    public static String verificationCode = "";//用户的验证码信息
    public static String verificationPhone = "";//用户验证的手机号
    public static String NowTime = "";
    public static String WebTime = "";//服务器返回的当前时间的UnixTime
    public static boolean isNewInstal = false;

    public WebAccess(Context context){
        this.context = context;

        try {
            // If this throws, deviceId stays null and only a stored old_deviceId can replace it.
            deviceId = RxDeviceTool.getAndroidId(context);
            if ("".equals(deviceId) || "9774d56d682e549c".equals(deviceId)){  //部分设备返回的固定值,不能作为设备标识
                deviceId = RxDeviceTool.getUniqueSerialNumber();
            }
        }catch (Exception e){

        }

        // A non-empty stored old_deviceId always wins over the id read from the device above.
        String old_deviceId = SharedPrefsStrListUtil.getStringValue(context,"old_deviceId","");
        if (!"".equals(old_deviceId)){
            deviceId = old_deviceId;
            LogUtils.i("DDD","修改了原先的old_deviceId !!!!");
        }else{
            LogUtils.i("DDD","保持原先的old_deviceId !!!!");
        }

        //获取安卓设备的版本信息
        try {
            // If the check throws, osType stays null rather than "2" or "3".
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
        // Reads the stored id through getUserId, so context must already be set above.
        userId = getUserId();
    }
    /**
     * Must choose its store with the same urlPath test as getUserId, or a saved id would be
     * written to one store and read from the other.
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
     * When nothing is stored this returns a non-empty message instead of "", so an empty check
     * will not detect a missing login.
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

    public static void setUserRegistTime(String time) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("UserInformation", context.MODE_PRIVATE); //私有数据
        SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
        editor.putString("time",time);
        editor.commit();//提交修改
        LogUtils.i("WebA","保存了用户信息,注册??时间:"+time);
    }

    public static String getUserRegistTime() {
        // Returns "0000" when no registration time has been saved.
        String time = context.getSharedPreferences("UserInformation",context.MODE_PRIVATE).getString("time","0000");
        return time;
    }

    public String getUserRegistYMDTime() {
        String time = context.getSharedPreferences("UserInformation",context.MODE_PRIVATE).getString("time","0000");
        String yMdTime = getyyyyMMddTime(time);
        return yMdTime;
    }

    /**
     * Replaces the whole courseDate list with a single entry, which resets the course day count to
     * 1.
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
        ArrayList<String> arr = new ArrayList<String>();
        //将传入的时间转换为日期
        String yyyyMMdd = getyyyyMMddTime(time);
        //先取出之前保存的本地字符串
        LogUtils.i("SPS","时间获取为"+yyyyMMdd+"开始从SharedPre获取数据");
        ListDataSave instance = new ListDataSave(context);
        // The size of this list is the user's current course day, so each entry stands for one
        // day, not one calendar date.
        List<String> myList = instance.getDataList("courseDate");
        if(myList.size()<1){
            //第一次使用APP
            LogUtils.i("YMD","第一次添加了时间"+yyyyMMdd);
            myList.add(yyyyMMdd);
            instance = new ListDataSave(context);
            instance.setDataList("courseDate", myList);
        }else{
            //更新当天日期
            LogUtils.i("YMD","当前时间"+yyyyMMdd+"保存的最后一次时间"+myList.get(myList.size()-1));
            // A new day is added only when today differs from the last entry, so calling this
            // twice on one day counts once.
            if (!yyyyMMdd.equals(myList.get(myList.size()-1))){
                //判断当前用户的最大周期就可以了
                int allCourseNum = 9999;
                int userClassDay = myList.size();
                try {
                    // The default is 999 when nothing is stored. If the stored value does not
                    // parse, the limit stays 9999.
                    allCourseNum = Integer.parseInt(SharedPrefsStrListUtil.getStringValue(context, "WebAllCourseNum", "999"));
                }catch (Exception e){
                }
                LogUtils.i("ADGN", "状态:非新安装(日常使用)   当前用户学习课程:" + userClassDay + "  总课程数量:" + allCourseNum);
                // At or above the course total the list is left unchanged, so the day count stops
                // growing.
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
        // Empty values are skipped so they don't overwrite a name or number saved earlier, but the
        // head URL below is always saved, even when empty.
        if(!"".equals(phoneNumber)){ SharedPrefsStrListUtil.putStringValue(context, "UserPhone", phoneNumber); } // 保存手机号码
        SharedPrefsStrListUtil.putStringValue(context, "UserHeadUrl", imageUrl); // 保存下载地址
        //把用户的头像下载到本地
        //判断下载地址是否存在
        if (!"".equals(imageUrl)) {
            String myDir = "/storage/emulated/0/Android/data/com.dalvetro.jimmyenglish/files/Head/";
            try {
                // getExternalFilesDir can return null, and the NullPointerException then falls
                // back to the fixed path.
                myDir = context.getExternalFilesDir("Head").getPath() + "/";
            }catch (Exception e){
                myDir = "/storage/emulated/0/Android/data/com.dalvetro.jimmyenglish/files/Head/";
            }
            //下载到本地
            RequestParams param = new RequestParams();
            // imageUrl is appended directly to the host, so it must be a path that begins with
            // "/".
            param.setUri(WebAccess.httpUrlPath+imageUrl);
            param.setSaveFilePath(myDir + "/webHead.jpg");
            // A partly downloaded file is resumed rather than downloaded again.
            param.setAutoResume(true);
            LogUtils.i("头像下载地址"+ WebAccess.httpUrlPath+imageUrl+".....文件保存地址"+myDir + "webHead.jpg");
            x.http().get(param, new Callback.ProgressCallback<File>() {
                @Override
                public void onSuccess(File result) {
                    LogUtils.i("ADGN", "下载头像成功");
                    //将文件名保存在share中
                    String fileName = "webHead.jpg";
                    // Only a successful download records the file name. It is always
                    // "webHead.jpg", so each download replaces the last head image.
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
     * FisrtUse is written only once: while it still holds "0" and regtime is not empty. VipTime is
     * overwritten on every call.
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
     * Rebuilds courseDate from the server's course number and sets the current course day.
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
            temp = temp.replace("course", "");
            // courseCode looks like "course12" and gives 12. If it does not parse, classDay stays
            // 1.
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
                // Filler entries pad the list so its size equals classDay. For example, classDay 3
                // gives two fillers plus today, size 3.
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
                // Progress is keyed by day, for example "3Level" for day 3.
                SharedPrefsStrListUtil.putStringValue(context, PublicManager.nowDayClass + "Level", step);
                LogUtils.i("ADGN", "去保存课程" + PublicManager.nowDayClass + "的进度为" + step + "保存完毕!!!!!");
            } catch (Exception e) {
            }
            //进度为5时调用somedayScorePort
            if ("5".equals(step)) {
                // Called only when step is exactly "5".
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
            // At or above the total, courseDate is not rewritten, but nowDayCourse is still saved
            // below.
            if (classDay>= allCourseNum){
                //如果，当前课程已经和总课程相当，则不在继续向上增加
                Toast.makeText(context,"课程还在持续更新中,敬请期待" ,Toast.LENGTH_SHORT).show();
            }else{
                classDay += 1;
                // Runs after the increment. Course 4 with total 30 gives classDay 5 and five
                // copies of today.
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
     * Like saveSomething3, but it extends the stored courseDate list instead of rebuilding it.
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
            // giving 5. When classDay is exactly size plus one, nothing is appended.
            if (classDay>saveArrSzie) {
                int nowAddNum = classDay - saveArrSzie - 1;
                if (nowAddNum > 0) {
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
            if (classDay>= allCourseNum){
                //如果，当前课程已经和总课程相当，则不在继续向上增加
                Toast.makeText(context,"课程还在持续更新中,敬请期待" ,Toast.LENGTH_SHORT).show();
            }else{
                //要写一下的是。。这个classDay 和保存的时间长度对比
                if (classDay<=saveArrSzie){
                    // The list is still written back below, even though nothing was added to it.
                    classDay += 1;//保存的日期已足够,只增加课程天数
                }else{
                    classDay += 1;
                    // Uses classDay after the increment. Size 2 and course 4 give classDay 5 and
                    // three fillers plus today, making the list size 6.
                    int nowAddNum = classDay - saveArrSzie;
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
     * Empty values are skipped so earlier totals stay stored.
     */
    void saveUserRewaredsNum(String total,String rest) {
        //更新奖励总额和余额
        if (!"".equals(total)){  SharedPrefsStrListUtil.putStringValue(context, "UserRewardTotal",total); }
        if (!"".equals(rest)){ SharedPrefsStrListUtil.putStringValue(context, "UserRewardRest",rest); }
    }
}
