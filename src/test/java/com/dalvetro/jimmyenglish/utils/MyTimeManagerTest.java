package com.dalvetro.jimmyenglish.utils;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The trial and VIP rules that every purchase gate rests on. The app's clock is the device's
 * (System.currentTimeMillis) unless the server's time of the last login (WebAccess.WebTime) is
 * later; the tests set the stored times, and WebTime, relative to now.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTimeManagerTest {

    private static final long DAY = 24 * 3600;
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        WebAccess.WebTime = "";
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** hour:00 of the day that is days from today. */
    private static String at(int days, int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return "" + c.getTimeInMillis() / 1000;
    }

    private void vipUntil(String unixTime) {
        SharedPrefsStrListUtil.putStringValue(context, "VipTime", unixTime);
    }

    @Test
    public void trialIsTheDayOfFirstUseAndTheTwoAfter() {
        assertFalse(MyTimeManager.isg3day("" + now()));
        // first used early two days ago: today is the third day
        assertFalse(MyTimeManager.isg3day(at(-2, 1)));
        // first used late three days ago: today is the fourth day
        assertTrue(MyTimeManager.isg3day(at(-3, 23)));
        // never stored counts as over
        assertTrue(MyTimeManager.isg3day("0"));
        // a first use after now (the device clock was set back) counts as over
        assertTrue(MyTimeManager.isg3day("" + (now() + DAY)));
    }

    @Test
    public void serverTimeLaterThanTheDeviceClockDecidesTrialAndVip() {
        vipUntil("" + (now() + 2 * DAY));
        // the device clock is four days behind the server's
        WebAccess.WebTime = "" + (now() + 4 * DAY);
        assertTrue(MyTimeManager.isg3day("" + now()));
        assertFalse(MyTimeManager.isUserPayCourser());
        // a server time behind the device clock changes nothing
        WebAccess.WebTime = "" + (now() - 4 * DAY);
        assertFalse(MyTimeManager.isg3day("" + now()));
        assertTrue(MyTimeManager.isUserPayCourser());
    }

    @Test
    public void vipHoldsUntilVipTimeAndCountsTheDaysLeft() {
        vipUntil("0");
        assertFalse(MyTimeManager.isUserPayCourser());

        vipUntil("" + (now() + 2 * DAY + DAY / 2));
        assertTrue(MyTimeManager.isUserPayCourser());
        assertEquals(3, MyTimeManager.VipTimeLeft());

        vipUntil("" + (now() + DAY / 2));
        assertEquals(1, MyTimeManager.VipTimeLeft());

        vipUntil("" + (now() - 60));
        assertFalse(MyTimeManager.isUserPayCourser());
        assertEquals(-1, MyTimeManager.VipTimeLeft());
    }
}
