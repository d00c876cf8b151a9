/*
 * Holds mutable static flags, counters and drawables shared across the whole process, with no
 * methods; any code can read or overwrite them, nothing here synchronizes access, and the values
 * are not persisted.
 */
package com.dalvetro.jimmyenglish.SJUtils;

import android.graphics.drawable.Drawable;

public class MyData {
    public static boolean isCN = false;
    public static boolean isTW = false;
    public static boolean canSing;
    public static boolean btning = false;
    public static boolean breathing = true;
    public static boolean singing = false;
    public static boolean talking = false;
    public static boolean shutuping = false;
    public static float surfaceviewScale;
    public static String phoneOrPad;

    public static Drawable dBreath, dTalk;

    public static int userSelectGuess = 0;
    public static int JimmySelectGuess = 0;
    /**
     * These three defaults sum to 100 (50 + 30 + 20).
     */
    public static int rspWin = 50;
    public static int rspLost = 30;
    public static int rspBalance = 20;
    public static int rspCoin =0;
    public static int userLostCount = 0;
    public static String speechWords = "";
}
