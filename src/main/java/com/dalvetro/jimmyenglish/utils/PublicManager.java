/*
 * Holds app-wide state as public static fields that activities read and write directly. This state
 * includes references to a flash activity, a word activity and a Handler, lists of course, picture
 * and sentence beans passed between screens, flags for payment, check-in, reward, download and
 * permission status, and counters for the current course and day. It also offers three helpers:
 * getWordName pulls a word out of a picture file name, playUIVoice plays a sound from the assets
 * folder named by dirUIVoicePath, and isWeixinAvilible scans installed packages. The string
 * constants at the end name storage keys.
 */
package com.dalvetro.jimmyenglish.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;

import com.dalvetro.jimmyenglish.ActDayilySentence.SentenceZipBean;
import com.dalvetro.jimmyenglish.ActToday.WordActivity;
import com.dalvetro.jimmyenglish.Bean.PicAnswerBean;
import com.dalvetro.jimmyenglish.Bean.PicShowBean;
import com.dalvetro.jimmyenglish.Bean.TodayClassBean;
import com.dalvetro.jimmyenglish.FlashActivity;
import com.dalvetro.jimmyenglish.MyApplication;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 独立出的一些方法
 */

public class PublicManager {
    /**
     * These static references keep the activity instances reachable until the fields are
     * overwritten or set to null.
     */
    public static FlashActivity flashActivity;
    public static WordActivity wordActivity;
    public static   Handler mhandler;
    /**
     * Null until some caller assigns an array.
     */
    public static int[] RadomWordDataArrsy;
    public static final String WxID="YOUR_WX_APP_ID";

    public  static  boolean isTodayisWeekday=false;
    /**
     * 传递bean
     */
    public static List<PicShowBean> publicShowBeanList = new ArrayList<>();
    public static List<PicAnswerBean> publicAnswerBeanList = new ArrayList<>();

    /**
     * 正式课程接口返回的内容
     */
    public static List<TodayClassBean> publicTodayClassBeanList = new ArrayList<>();
    public static List<TodayClassBean> publicNaComClassBeanList = new ArrayList<>();//背景音乐课程的内容
    public static List<TodayClassBean> publicNaComClassBeanListNotShuffle = new ArrayList<>();//背景音乐课程的内容,乱序之前的备份
    public static List<TodayClassBean> publicSpeakClassBeanList = new ArrayList<>();


    /**
     * 当前选中的图片
     */
    public static int simpleSelcetPicRandomNum = 0;
    /**
     * 是不是在学单词界面
     */
    public static boolean isLearnWord=false;
    /**
     * 每日一句打包内容
     */
    public static List<SentenceZipBean> publicSentenceZipList=new ArrayList<>();
    /**
     * 打开"选择头像"的界面，点击顶部"头像"，等于true的刷新onresume中调用
     */
    public static  boolean    isChangeHeadToday=false;
    /**
     * 打开"选择头像"的界面，点击顶部"头像"，等于true的刷新onresume中调用
     */
    public static  boolean    isChangeHeadMine=false;

    /**
     * 本课程是否已续费
     */
    public static boolean isThisOpenged=false;

    /**
     * 是否已打卡
     */
    public static boolean isDaka=false;
    public static boolean isWeekDaka=false;
    /**
     * A course key in the same "courseN" form as the keys of the course JSON; it starts at the
     * first course.
     */
    public static String    DakaCourse="course1";

    /**
     * 是否开始奖励模式
     */
    public static boolean isStartReward=false;
    public static boolean isGetReward=false;

    /**
     * 是不是日历界面界面课程
     */
    public static boolean isCalendarLearn=false;
    /**
     * 是不是支持Google play支付
     */
    public static boolean isGooglePay=false;


    /**
     * 是否包含闪卡包的课程
     */
    public static boolean  isSUGAR=false;
    public static boolean  isZhekeXveLe=false;

    /**
     * 当前学习到哪个课程
     */
    public static int nowClass = 1;
    /**
     * Progress starts at 0, while the class and day numbers start at 1.
     */
    public static int nowClassProgress = 0;
    public static int nowSelectClass = 1;
    public static   int nowClassProgressTatol=1;
    public static  int   nowDayClass=1;
    public static  int   temp_nowDayClass=1;//记住暂存的天数

    public static   boolean   temp_LearnOver=false;//暂存天数是否以及学习完成

    public static int testnowClassProgress = 0;
    public static List<String> LastRigtList = new ArrayList<>();
    public static    List<String>   LastMistakeList = new ArrayList<>();

    /**
     * 是不是所有权限检查完整
     */
    public static boolean isNewInstalPermission=false;
    /**
     * -1 is the starting value here and in userWeekRank, isWeekRankNeedRefresh and
     * NeedChangeStartCourse below, held until some caller sets a step, rank or course.
     */
    public static int NewInstalStep=-1;
    /**
     * 支付宝是不是支付成功
     */
    public static boolean isPayASuccess=false;

    /**
     * 是否是新登入用户
     */
    public static boolean isNewLogin=false;

    /**
     * 用户周排名
     */
    public static int  userWeekRank=-1;


    /**
     * 周排名是否需要刷新
     */
    public static int   isWeekRankNeedRefresh=-1;
    public static  boolean  WeekRankOtherClick=true;

    /**
     * 是否需要改变开始课程
     */
    public static boolean isNeedChangeStartCourse=false;

    public static int NeedChangeStartCourse=-1;



    /**
     * Asset subfolder that playUIVoice puts in front of each file name.
     */
    public static String dirUIVoicePath = "uivoice";
    /**
     * 是否停止下载
     */
    public static boolean stopDownload=false;
    /**
     * 是否停止下载背景音乐课程的音频
     */
    public static boolean stopDownloadNCCourse=false;

    /**
     * 选课界面是否打开
     */
    public static boolean isToadyDateOpen=false;

    /**
     * Three day numbers, starting as 1, 2 and 3.
     */
    public static int  RandomDayClass1=1;
    public static int RandomDayClass2=2;
    public static int RandomDayClass3=3;


    /**
     * 背景音乐是否不需要搜索
     */
    public static boolean isNotNeedNCSearch=false;

    public static String getWordName(String picName){
        // Takes the text after the first '-' and before any next '-', removes ".jpeg", then
        // removes every '1' and '2'. Example: "pic-dog1.jpeg" gives "dog1.jpeg", then "dog1", then
        // "dog". A name with no '-' throws ArrayIndexOutOfBoundsException, and a 1 or 2 inside the
        // word itself is removed too.
        String  wordName=new String(picName).split("-")[1].replace(".jpeg","").replace("1","").replace("2","");
        return  wordName;
    }

    /**
     * 播放UI音频
     * @param wordVoice
     */
    public static void playUIVoice(String wordVoice) {
        // Declared final so the completion listener can release this same player. Each call
        // creates its own player, so overlapping calls play at the same time.
        final  MediaPlayer  mediaPlayer = new MediaPlayer();
        try {
            //assets文件夹下的文件名用assetFileDescriptor这种方法,要单独记录文件大小
            final AssetFileDescriptor fd = MyApplication.getApplicatinContext().getAssets().openFd(dirUIVoicePath + File.separator +wordVoice);
            mediaPlayer.reset();
            // The descriptor covers the whole packaged file, so the offset and length pick out
            // just this asset's bytes.
            mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            // Closed as soon as the data source is set, since the player no longer needs this
            // handle.
            fd.close();
            // prepare is synchronous and blocks the calling thread until the player is ready.
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Frees the player's native resources once playback ends; after this the
                    // player cannot be reused.
                    mediaPlayer.release();
                }
            });
            mediaPlayer.start();
        } catch (IOException e) {
            // Only IOException is caught here. The player is released so a failed load does not
            // keep it open.
            mediaPlayer.release();
            e.printStackTrace();
        }


    }
    /**
     * 检查手机上是否安装了微信
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        // Flag 0 asks for basic package info only; the loop needs just packageName.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                // Returns on the first match without scanning the rest. The method returns false
                // when the list is null, empty or has no match.
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Key names for stored values. The strings are what is saved, not the field names.
     */
    public static final String HistoryStar="HistoryStar";//星星的历史
    public static final String StepLog="CourseStepLog";//学习Log存储
    public static final String CourseTestScoreMistake="CourseTestScoreMistake";//测试的时候的错误历史
    public static final String CourseTestScoreRight="CourseTestScoreRight";//测试的正确题目数量
    public static final String SpeakScore_Today = "SpeakScore_Today";//口语今日的分数
    public static final String Course_Today = "Course_Today";//今日的课程
    public static final String Course_Today_Mistake = "Course_Today_Mistake";//今日的课程出的错
    /**
     * This key, "AllCourse", is a different string from the "AllCourseJson" key
     * PhoneticSymbolUtils reads its course JSON from.
     */
    public static final String ALLCourse = "AllCourse";//所有课程内容



}
