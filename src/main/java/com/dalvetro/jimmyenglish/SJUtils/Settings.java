/*
 * Central store of process-wide static state and constants: mutable flags and counters, integer
 * codes for share targets, actions, ads and recording messages, audio format and voice-effect
 * values, and storage paths built from the external storage root. The paths are computed once,
 * when the class is initialized. change is the only method; it rebuilds a URL string through
 * java.net.URI.
 */
package com.dalvetro.jimmyenglish.SJUtils;

import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.ImageView;

import java.net.URI;
import java.net.URL;

public class Settings {
    public static boolean canSing = true;
    public static boolean isCanRec = true;
    public static boolean isMPplay = false;
    public static boolean isBreath = false;
    public static boolean isRecording = false;
    public static boolean isADplay = false;
    public static boolean isLoadAD = false;
    public static boolean isHintSoundPlayComplet = false;
    public static boolean isShowShare = false;
    public static boolean sVplay = true;
    public static boolean isShareChating = false;
    public static boolean isCN = true;
    public static boolean isRoshPoP = false;
    public static boolean isbtning = false;
    public static boolean rotated = false;
    public static boolean rotateding = false;
    public static boolean status = false;
    public static String sharePath = "";
    public static int userSelectGuess = 0;
    public static int JimmySelectGuess = 0;
    public static int icon = 0;
    public static int whichVoice = 0;
    public static String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static String WX_APP_ID = "YOUR_WX_APP_ID";
    public static int recNum = 0;
    public static int rV = 0;
    public static int timeLayout = 0;
    // 行为 分享的方式
    public static final int SHARE_FACEBOOK = 1;
    public static final int SHARE_MESSAGER = 2;
    public static final int SHARE_TWITER = 3;
    public static final int SHARE_QQ = 4;
    public static final int SHARE_QZONE = 5;
    public static final int SHARE_WX = 6;
    public static final int SHARE_PYQ = 7;
    public static final int SHARE_WEIBO = 8;
    //行为
    public static final int ACTION_BTN = 901;
    public static final int ACTION_TALK = 902;
    public static final int ACTION_BREATH = 903;
    public static final int ACTION_SING = 904;
    //换图标
    public static final int CHANGEICON = 888;
    public static final int ACTION_BTN2 = 905;
    //录制
    public static final int RECOND_LIGHT = 906;
    public static final int SHARE_NUM = 907;
    public static final int SHARE_CALLBACK = 908;
    public static final int SHARE_PB = 909;
    public static final int SHARE_VIDEOTEXT = 910;

    public static Drawable Dbtest;

    public static Drawable[] drTalk;

    public static ImageView RoshIv;
    public static Drawable Dtest;

    /**
     * Ad codes are numbered consecutively from 100 to 107.
     */
    public static final int AD_TEST = 100;
    public static final int AD_DANCE = 101;
    public static final int AD_FLAWER = 102;
    public static final int AD_MAGIC = 103;
    public static final int AD_PIANO = 104;
    public static final int AD_PICTURE = 105;
    public static final int AD_STREET = 106;
    public static final int AD_SING = 107;

    /**
     * Evaluated once at class load, and the paths below are chained from it, so coinPath ends in
     * "/Talking Jimmy/JimmyCat.gold" under the storage root.
     */
    public static String sdcardPath = Environment.getExternalStorageDirectory().toString();
    public static String recordingPath = sdcardPath + "/Talking Jimmy/";
    public static String recordingPath2 = sdcardPath + "/Video_images/";
    public static final String FILENAMERECORDING = "soundtouch.wav";

    // Recording sample rate
    public static final short SAMPLERATE = 16000;
    // 16-bit samples
    public static final short BITSPERSAMPLE = 16;
    // mono=1, stereo=2
    public static final short CHANNELS = 1;

    public static int Pitch = 6;
    public static float Rate = -0.7f;
    public static float Tempo = 0.5f;

    /**
     * These message codes reuse the values 1 to 8 also held by the SHARE_ codes, so a single
     * switch over both sets cannot tell them apart.
     */
    public static final int MSG_RECORDING_START = 1;
    public static final int MSG_RECORDING_STOP = 2;
    public static final int MSG_RECORDING_STATE_ERROR = 3;
    public static final int MSG_RECORDING_EXCEPTION = 4;
    public static final int MSG_RECORDING_RELEASE = 5;
    public static final int MSG_FILE_SAVE_SUCCESS = 6;
    public static final int MSG_FILE_EXCEPTION = 7;
    public static final int MSG_REC_FILE_SAVE_SUCCESS = 8;

    public static int checkRBnum = 7;

    public static boolean play = true, playzb = false, playly = false, playbf = false, btn = false;

    public static boolean coinFileExists = false;
    public static int coinNum = 200;
    public static String coinPath = recordingPath + "JimmyCat.gold";

    public static boolean isShowDayPop = false;


    public static int rspCoin =0;
    /**
     * Like the MyData defaults, these three values sum to 100 (28 + 48 + 24).
     */
    public static int rspWin = 28;
    public static int rspLost = 48;
    public static int rspBalance = 24;


    public static boolean isbacetoAd = false;
    public static boolean isRec = false;

    public static long timeRecLong = 0;
    public static boolean isFirstMux = false;
    public static String lastRectime = "";

    /**
     * Splits the URL and passes its parts to the five-argument URI constructor, which
     * percent-encodes illegal characters, so a space in the path becomes %20. The host is passed
     * as the authority, so any port and user info are dropped, and the fragment is discarded. If
     * parsing fails, the exception is printed and uuri stays null, so the return line throws
     * NullPointerException to the caller.
     */
    public static String change(String url) {
        URI uuri = null;
        try {
            URL uurl = new URL(url);
            uuri = new URI(uurl.getProtocol(), uurl.getHost(),
                    uurl.getPath(), uurl.getQuery(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return uuri.toString();

    }

    public static String myCountry = "ch";
    public static boolean isCountryEn = false;
}
