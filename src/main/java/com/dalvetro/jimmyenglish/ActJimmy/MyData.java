/*
 * Holds app-wide state as static fields that other classes read and write directly, such as server
 * URLs, the speech voice, activity flags and the rock-paper-scissors odds. getJson.getRSPJson
 * reads the odds and isCN and writes the two guesses and rspCoin, so their values carry over
 * between calls. The only method, isTestService, swaps the URLs to the test server when
 * isFormalServer is false.
 */
package com.dalvetro.jimmyenglish.ActJimmy;

import android.graphics.drawable.Drawable;

public class MyData {
    public static float surfaceviewScale = 1;
    public static boolean isFormalServer=false;//是否是正式服务器
    public static boolean needLoging=false;//是否需要验证
    public static String myUUID;//我的UUID
    public static String myUserID;//我的UserID
    /**
     * Replaced by isTestService when isFormalServer is false; nothing here sets them back.
     */
    public static String serviceUrlPath="http://api.example/interface/interface.php?param=";//服务器端url
    public static String upLoadUrlPath="http://api.example/interface/interface.php?param=";//上传文件url
    public static String phoneOrPad;
    /**
     * A JSON array of voice entries, each with displayName, name and speed, where speed is a
     * number held as a string.
     */
    public static String iFlyVoiceJson="[{\"displayName\":\"普通话女声 小燕\",\"name\":\"aisxyan\",\"speed\":\"71\"},\n" +
            " {\"displayName\":\"普通话女声 佳佳\",\"name\":\"jiajia\",\"speed\":\"71\"},\n" +
            "{\"displayName\":\"普通话女声 小琪\",\"name\":\"vixq\",\"speed\":\"86\"},\n" +
            "{\"displayName\":\"普通话男声 小宇\",\"name\":\"aisjiuxu\",\"speed\":\"71\"},\n" +
            "{\"displayName\":\"普通话男声 小峰\",\"name\":\"vixf\",\"speed\":\"79\"},\n" +
            "{\"displayName\":\"四川话       小蓉\",\"name\":\"aisxrong\",\"speed\":\"79\"},\n" +
            "{\"displayName\":\"粤语           小梅\",\"name\":\"xiaomei\",\"speed\":\"76\"},\n" +
            "{\"displayName\":\"东北话       小芸\",\"name\":\"aisxqian\",\"speed\":\"70\"},\n" +
            "{\"displayName\":\"河南话       小坤\",\"name\":\"aisxkun\",\"speed\":\"75\"},\n" +
            "{\"displayName\":\"湖南话       小强\",\"name\":\"aisxqiang\",\"speed\":\"72\"},\n" +
            "{\"displayName\":\"陕西话       小莹\",\"name\":\"aisxying\",\"speed\":\"75\"},\n" +
            "{\"displayName\":\"儿童女声    楠楠\",\"name\":\"aisnn\",\"speed\":\"81\"},\n" +
            "{\"displayName\":\"儿童男声 蜡笔小新\",\"name\":\"aisxxin\",\"speed\":\"81\"},\n" +
            "{\"displayName\":\"老年男声    老孙\",\"name\":\"vils\",\"speed\":\"79\"},\n" +
            "{\"displayName\":\"台湾普通话 小莉\",\"name\":\"aisxlin\",\"speed\":\"72\"},\n" +
            "{\"displayName\":\"卡通 唐老鸭\",\"name\":\"aisDuck\",\"speed\":\"68\"}]";
    public static String SpeechVoiceName="xiaoyan";//讯飞发音人
    public static String SpeechVoiceSpeed="71";//语速


    public static boolean isCN=false;//中文版
    public static boolean isTW=false;//台湾版
    public static boolean btning=false;//是否正在抚摸
    public static boolean breathing=true;//是否正在呼吸
    public static boolean singing=false;//是否正在唱歌
    public static boolean talking=false;//是否正在说话
    public static boolean canSing=false;//是否可以唱歌

    public static int userSelectGuess=0;//中间变量--用户的选择
    public static int JimmySelectGuess=0;//中间变量--吉米的选择
    /**
     * The three odds are percentages matched against rand.nextInt(100) in getRSPJson and sum to
     * 100 (28+48+24); keep that sum if they change, since the last outcome in each branch takes
     * whatever range is left.
     */
    public static int rspWin=28;//石头剪刀布-用户赢的概率
    public static int rspLost=48;//石头剪刀布-用户输的概率
    public static int rspBalance=24;//石头剪刀布-平局的概率
    /**
     * Set by getRSPJson for every recognised choice: 10 when the user wins, -10 when the user
     * loses, 0 on a draw.
     */
    public static int rspCoin=0;//改变了的欢乐币
    public static Drawable dBreath;
    public static Drawable dTalk;

    public static int userLostCount=0;//用户输的次数
    public static int whiceAd2Show=0;//展示哪幅广告图


    public static String speechWords="";//中间变量，存储要说的话


    /**
     * An instance method that only changes static fields; it does nothing when isFormalServer is
     * true.
     */
    public void isTestService(){
        if(!isFormalServer){
            serviceUrlPath="http://test.api.example/interface/interface.php?param=";//服务器端url
            upLoadUrlPath="http://test.api.example/interface/interface.php?param=";//上传文件url
        }
    }
}
