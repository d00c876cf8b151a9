package com.dalvetro.jimmyenglish.utils;

/**
 * Counts down to a time in the future, with onTick every interval and onFinish at the end, on
 * the thread that created it (the platform timer with the same API).
 */
public abstract class CountDownTimer extends android.os.CountDownTimer {

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
