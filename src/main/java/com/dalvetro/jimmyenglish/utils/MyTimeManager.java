/*
 * Static helpers that turn Unix times in seconds, passed and returned as decimal strings, into
 * date strings in the device's default time zone and back, and that check a stored VIP expiry and
 * trial windows against the clock. Much of it goes through two steps: getyyyyMMddTime formats
 * seconds as yyyyMMdd, and Date2TimeStamp parses yyyyMMdd back to the seconds of that day's local
 * midnight. The VIP, 3-day and 30-day checks take the device clock, or WebAccess.WebTime when that
 * is later. The weekly challenge check reads the "courseDate" list through ListDataSave and
 * compares it with the dates of the past week.
 */
package com.dalvetro.jimmyenglish.utils;

import com.vondear.rxtools.RxTool;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyTimeManager {
    /**
     * 获取这个时间戳对应的显示时间
     */
    public static String getyyyyMMddTime(String unixTime) {

            // Seconds are scaled to the milliseconds Date expects; a non-numeric string throws
            // NumberFormatException, which nothing here catches.
            Long LunixTime= Long.parseLong(unixTime)*1000;
        LogUtils.i("TManager","方法!!服务器上的时间是:"+new SimpleDateFormat("yyyyMMdd").format(new java.util.Date(LunixTime)));
        String NowTime = new SimpleDateFormat("yyyyMMdd").format(new java.util.Date(LunixTime));
        return NowTime;
    }



    /**
     * 获取这个时间戳对应的显示时间
     */
    public static String getyyyyMMdd_NYRTime(String unixTime) {

        Long LunixTime= Long.parseLong(unixTime)*1000;
        LogUtils.i("TManager","方法!!服务器上的时间是:"+new SimpleDateFormat("yyyyMMdd").format(new java.util.Date(LunixTime)));
        String NowTime = new SimpleDateFormat("yyyyMMdd").format(new java.util.Date(LunixTime));
        // The cuts rely on yyyyMMdd always giving eight characters with zero-padded month and day,
        // so month 3 shows as 03月.
        String aaa = NowTime.substring(0, 4)+"年"+NowTime.substring(4, 6)+"月"+NowTime.substring(6, 8)+"日";

        return aaa;
    }
    /**
     * 获取这个时间戳对应的显示时间
     */
    public static String getMdHmTime(String unixTime) {

        Long LunixTime= Long.parseLong(unixTime)*1000;
        // No year is shown, and hours use the 24-hour clock.
        String NowTime = new SimpleDateFormat("MM月dd日HH时mm分").format(new java.util.Date(LunixTime));
        return NowTime;
    }

    /**
     * 获取这个时间戳对应的显示时间
     */
    public static String getyyyyMMdd____Time(String unixTime) {

        Long LunixTime= Long.parseLong(unixTime)*1000;
        LogUtils.i("TManager","方法!!服务器上的时间是:"+new SimpleDateFormat("yyyyMMdd").format(new java.util.Date(LunixTime)));
        String NowTime = new SimpleDateFormat("yyyyMMdd").format(new java.util.Date(LunixTime));
        // Same slicing as the 年月日 variant, joined with dashes and keeping leading zeros.
        String aaa = NowTime.substring(0, 4)+"-"+NowTime.substring(4, 6)+"-"+NowTime.substring(6, 8);

        return aaa;
    }
    /**
     * 返回当前日期
     */
    public static String getTodayyyyMMdd() {
        // DateFormat.format accepts a Number and treats it as epoch milliseconds, so no Date
        // object is needed.
        String NowTime = new SimpleDateFormat("yyyyMMdd").format(System.currentTimeMillis());
        return NowTime;
    }

    /**
     * 返回当前日期
     */
    public static String getTodayyyyMMddTime() {
        String NowTime = new SimpleDateFormat("yyyyMMdd").format(System.currentTimeMillis());
        String aaa = NowTime.substring(0, 4)+"年"+NowTime.substring(4, 6)+"月"+NowTime.substring(6, 8)+"日";

        return aaa;
    }
    /**
     * 返回当前日历上的日期
     */
    public static String getTodayCalenderyyyMMddTime() {
        String NowTime = new SimpleDateFormat("yyyyMMdd").format(System.currentTimeMillis());
        // Only the tens digit of month and day has its zero removed, so month 03 becomes 3 while
        // month 10 stays 10, and day 05 becomes 5 while day 20 stays 20.
        String aaa = NowTime.substring(0, 4)+"-"+NowTime.substring(4, 5).replace("0","")+NowTime.substring(5, 6)
        +"-"+NowTime.substring(6, 7).replace("0","")+NowTime.substring(7, 8);
        return aaa;
    }
    /**
     * 获取现在年月日时分秒
     */
    public static String getNowYMD_SMFTime() {

        // Full local time with seconds on the 24-hour clock.
        String NowTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis());
        LogUtils.i("ADGN","获取支付宝格式时间:"+NowTime);
        return NowTime;
    }
    /**
     * 是否弹出本周挑战
     */
    public static boolean isWeekChallenge() {
        boolean isWeekChallenge=false;
        // On any day but Sunday the answer is false and no stored data is read.
        if (isSunday()) {
            ArrayList<String> WeekDateList = new ArrayList<String>();
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date(System.currentTimeMillis()));
                // For a Gregorian Calendar the minimum DAY_OF_WEEK is 1 (SUNDAY), and today is
                // Sunday, so week1 - now is 0.
                int week1 = calendar.getActualMinimum(calendar.DAY_OF_WEEK);
                int week2 = calendar.getActualMaximum(calendar.DAY_OF_WEEK);
                int now = calendar.get(calendar.DAY_OF_WEEK);//获取星期几，以周日为第一天
                LogUtils.i("MTM", "本周最小" + week1 + "本周最大" + week2 + "当前" + now + "...差" + (week1 - now));
                // The offset is therefore -7, which moves back to the previous Sunday.
                calendar.add(Calendar.DATE, week1 - now - 7);
                LogUtils.i("MTM", "本周日是" + getyyyyMMdd_NYRTime("" + calendar.getTime().getTime() / 1000));
                // Six steps of one day collect Monday through Saturday of the week that has just
                // ended, as yyyyMMdd; today's Sunday is not included.
                for (int i = 0; i < 6; i++) {
                    calendar.add(Calendar.DATE, 1);
                    WeekDateList.add(getyyyyMMddTime("" + calendar.getTime().getTime() / 1000));
                    LogUtils.i("MTM", "添加了" +
                            getyyyyMMddTime("" + calendar.getTime().getTime() / 1000));
                }
            } catch (Exception e) {
                // If anything fails, the list keeps only the days added so far, so fewer days can
                // match.
                e.printStackTrace();
            }
            List<String> arr = new ArrayList<String>();
            ListDataSave listData = new ListDataSave(RxTool.getContext());
            // Matching is by exact string equality, so the stored entries only count if they are
            // in the same yyyyMMdd form.
            arr = listData.getDataList("courseDate");//上课信息
            int learnedDay = 0;
            //循环判断这周每天是否上课了，上课满3天则显示挑战
            for (int i = 0; i < WeekDateList.size(); i++) {
                {
                    for (int j = 0; j < arr.size(); j++) {
                        if (arr.get(j).equals(WeekDateList.get(i))) {
                            LogUtils.i("MTM", "这一天有课!!!!" + arr.get(j) + "课程:" + (j + 1));
                            learnedDay += 1;
                            // Breaking on the first match counts a day once even when it appears
                            // several times in the stored list, so learnedDay is at most 6.
                            break;
                        }
                    }
                }
            }
            // At least 3 of those 6 weekdays need a matching entry.
            if (learnedDay >= 3) {
                isWeekChallenge = true;
            } else {
                isWeekChallenge = false;
            }
        } else {
            isWeekChallenge = false;
        }
        return isWeekChallenge;
    }

    static boolean isSunday() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));
        // DAY_OF_WEEK 1 is Calendar.SUNDAY, taken in the default time zone.
        int now = calendar.get(calendar.DAY_OF_WEEK);//获取星期几，以周日为第一天
        if (now == 1) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 获取当前Unix时间（秒）
     **/
    public static String getNowUnix() {
        // Integer division drops the milliseconds instead of rounding.
        Long now = (System.currentTimeMillis() / 1000);
        return now + "";
    }
    /**
     * 获取当前零点时间的Unix时间
     **/
    public static String getTodayUnix() {
        String todayDay = new SimpleDateFormat("yyyyMMdd").format(new java.util.Date(System.currentTimeMillis()));
        // Formatting today and parsing it back drops the time of day, leaving the seconds of local
        // midnight.
        Long Longtoday = Long.parseLong(MyTimeManager.Date2TimeStamp(todayDay));

        LogUtils.i("ADGN", "今天是" + todayDay + "今天零点的unix时间是:" + Longtoday);
        return Longtoday + "";
    }
    /**
     * 获取想要的yyyyMMdd格式的日历上的今天是那天时间的Unix时间
     **/
    public static String getsomedayUnix(String yyyyMMddtoday) {
        // A date that cannot be parsed makes Date2TimeStamp return "", and parseLong then throws
        // NumberFormatException.
        Long Longtoday = Long.parseLong(MyTimeManager.Date2TimeStamp(yyyyMMddtoday));
        LogUtils.i("ADGN", "yyyyMMddtoday格式的日历上的今天是" + yyyyMMddtoday + "今天零点的unix时间是:" + Longtoday);
        return Longtoday + "";
    }
    /**
     * 判断用户VIP是否仍有效
     */
    public static boolean isUserPayCourser() {
        // The stored expiry is in Unix seconds; the default "0" makes every current time count as
        // expired.
        String savedFirstDay = SharedPrefsStrListUtil.getStringValue(RxTool.getContext(), "VipTime", "0");
        Long saveL = Long.parseLong(savedFirstDay);//转化成Long类型
        //获取当前时间戳。转化成Long类型
        Long LongNow = (System.currentTimeMillis() / 1000);

        //尝试用网络时间对比一下
        try {
            // The network time is used only when it is non-empty and later than the device clock,
            // so the later of the two wins; a parse error is swallowed and keeps the device time.
            if (!"".equals(WebAccess.WebTime) && Long.parseLong(WebAccess.WebTime)>LongNow) {
                LongNow = Long.parseLong(WebAccess.WebTime);
                LogUtils.i("ADGN", "修改成网络时间,网络时间" + WebAccess.WebTime + "本地时间" + LongNow);
            } else {
                LogUtils.i("ADGN", "没有修改成网络时间,网络时间" + WebAccess.WebTime + "本地时间" + LongNow);
            }
        } catch (Exception e) {
        }
        LogUtils.i("MTM", ("现在时间戳" + LongNow + "...VIP的时间戳" + saveL));

        // Access stays valid up to and including the expiry second.
        if (LongNow > saveL) {
            return false;
        } else {
            return true;
        }

    }
    /**
     * 返回VIP剩余时间
     */
    public static long VipTimeLeft() {
        long timeLeft = 0;
        String savedFirstDay = SharedPrefsStrListUtil.getStringValue(RxTool.getContext(), "VipTime", "0");
        Long saveL = Long.parseLong(savedFirstDay);//转化成Long类型
        //获取当前时间戳。转化成Long类型
        Long LongNow = (System.currentTimeMillis() / 1000);
        // Integer division truncates, then one day is added: 90000 s left gives 1 + 1 = 2, and 10
        // s left gives 0 + 1 = 1. Only the device clock is used here.
        timeLeft = Long.parseLong((saveL - LongNow) + "") / (24 * 60 * 60) + 1;
        LogUtils.i("ADGN", "VIP时间差" + (saveL - LongNow) + "算出来的timeLeft: " + timeLeft);
        // Once expiry has passed, -1 replaces whatever the division gave.
        if (saveL < LongNow) {
            timeLeft = -1;
        }
        LogUtils.i("MTM", "VIP现在时间戳" + LongNow + "...VIP的时间戳" + saveL);
        LogUtils.i("ADGN", "最后返回的VIP剩余时间" + timeLeft);
        return timeLeft;
    }
    /**
     * 判断用户是不是已经过了3天试用期
     */
    public static boolean isg3day(String savedTime) {

        Long saveL = Long.parseLong(savedTime);
        // Three days in seconds are added to the start time.
        Long Long4 = saveL + 3 * 24 * 60 * 60;
        String s4Day = new SimpleDateFormat("yyyyMMdd").format(new java.util.Date(Long4 * 1000));
        // Round-tripping through yyyyMMdd cuts that moment back to local midnight, so a trial
        // started at 10:00 on some day ends at 00:00 three days later.
        Long Long4F = Long.parseLong(MyTimeManager.Date2TimeStamp(s4Day));

        //获取当前时间戳。转化成Long类型
        Long LongNow = (System.currentTimeMillis() / 1000);

        //尝试用网络时间对比一下
        try {
            if (!"".equals(WebAccess.WebTime) && Long.parseLong(WebAccess.WebTime)>LongNow) {
                LongNow = Long.parseLong(WebAccess.WebTime);
                LogUtils.i("ADGN", "修改成网络时间,网络时间" + WebAccess.WebTime + "本地时间" + LongNow);
            } else {
                LogUtils.i("ADGN", "没有修改成网络时间,网络时间" + WebAccess.WebTime + "本地时间" + LongNow);
            }
        } catch (Exception e) {
        }
        LogUtils.i("MTM", "现在时间戳" + LongNow + "...过4天的时间戳" + Long4 + "...第4天的时间戳" + Long4F);
        // false means still in the trial; a clock earlier than the start time also gives true.
        if (LongNow <= Long4F && LongNow >= saveL) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 返回3天试用期的剩余天数
     */
    public static int shiyongshenyujitian(String savedTime) {
        int shenyuday=3;
        Long saveL = Long.parseLong(savedTime);
        //获取当前时间戳。转化成Long类型
        Long LongNow = (System.currentTimeMillis() / 1000);

        Long cha=LongNow-saveL;

        try {
            // Elapsed whole days are truncated, so 1.5 days gone leaves 2; the result goes below
            // zero after four days, and a start time in the future gives 3.
            shenyuday=(int)(3-cha/(60*60*24));
        } catch (Exception e) {
        }
        LogUtils.i("MTM", "现在时间戳" + LongNow + "...保存的时间戳" + saveL+"过去了多久"+cha+"剩余" +shenyuday+ "天");
        return shenyuday;

    }
    /**
     * 返回29天后的年月日格式日期
     */
    public static String g6day(String savedTime) {
        Long saveL = Long.parseLong(savedTime);
        // Adds 29 days of seconds, ignoring daylight-saving shifts.
        Long Long4 = saveL + 29 * 24 * 60 * 60;
        String s4Day = new SimpleDateFormat("yyyyMMdd").format(new java.util.Date(Long4*1000));
        Long Long4F = Long.parseLong(MyTimeManager.Date2TimeStamp(s4Day));

        LogUtils.i("MTM","现在时间戳" + System.currentTimeMillis() / 1000 + "...第" + 4 + "天的时间戳" + Long4);
        // The date shown is that of the exact moment start + 29 days, with no cut to midnight.
        String date = getyyyyMMdd_NYRTime(""+Long4);
        return date;
    }

    /**
     * 判断用户是不是已经过了30天期限
     */
    public static boolean isg7day(String savedTime) {

        Long saveL = Long.parseLong(savedTime);
        // Same window rule as isg3day, but ending at local midnight of the day 30 days after the
        // start.
        Long Long4 = saveL + 30 * 24 * 60 * 60;
        String s4Day = new SimpleDateFormat("yyyyMMdd").format(new java.util.Date(Long4*1000));
        Long Long4F = Long.parseLong(MyTimeManager.Date2TimeStamp(s4Day));

        //获取当前时间戳。转化成Long类型
        Long LongNow = (System.currentTimeMillis() / 1000);

        //尝试用网络时间对比一下
        try {
            if (!"".equals(WebAccess.WebTime) && Long.parseLong(WebAccess.WebTime)>LongNow) {
                LongNow = Long.parseLong(WebAccess.WebTime);
                LogUtils.i("ADGN", "修改成网络时间,网络时间" + WebAccess.WebTime + "本地时间" + LongNow);
            } else {
                LogUtils.i("ADGN", "没有修改成网络时间,网络时间" + WebAccess.WebTime + "本地时间" + LongNow);
            }
        } catch (Exception e) {
        }
        LogUtils.i("MTM","现在时间戳"+LongNow+"...过" +7+ "天的时间戳"+Long4+"...第" +7+ "天的时间戳"+Long4F);
        if(LongNow<=Long4F&&LongNow>=saveL){
            return false;
        }else {
            return true;
        }
    }
    /**
     * 返回4天后的年月日格式日期
     */
    public static String g4day(String savedTime) {
        Long saveL = Long.parseLong(savedTime);
        // Adds 4 days; the result is formatted with 年月日.
        Long Long4 = saveL + 4 * 24 * 60 * 60;
        String s4Day = new SimpleDateFormat("yyyyMMdd").format(new java.util.Date(Long4*1000));
        Long Long4F = Long.parseLong(MyTimeManager.Date2TimeStamp(s4Day));

        LogUtils.i("MTM","现在时间戳" + System.currentTimeMillis() / 1000 + "...第" + 4 + "天的时间戳" + Long4);
        String date = getyyyyMMdd_NYRTime(""+Long4);
        return date;
    }

    /**
     * 日期转时间戳方法
     */
    public static String Date2TimeStamp(String dateStr, String format) {
        String tmp = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
            // failing; real parse errors leave tmp as "".
            tmp = String.valueOf(sdf.parse(dateStr).getTime() / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tmp;
    }

    /**
     * 日期转时间戳方法
     */
    //传进来yyyyMMdd格式时间
    public static String Date2TimeStamp(String dateStr) {
        String tmp = "";
        try {
            // Gives local midnight of the given day in seconds, or "" if parsing fails.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            LogUtils.i("MTM", "今天的Unix时间是" + String.valueOf(sdf.parse(dateStr).getTime() / 1000));
            tmp = String.valueOf(sdf.parse(dateStr).getTime() / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tmp;
    }
    /**
     * Returns the midnight seconds of the Sunday that starts the week containing a yyyyMMdd date;
     * a Sunday maps to itself.
     */
    public static String Date2WeekTimeStamp(String dateStr) {
        String tmp = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(sdf.parse(dateStr));
            //本周开始时间
            int week1 = calendar.getActualMinimum(calendar.DAY_OF_WEEK);
            int now = calendar.get(calendar.DAY_OF_WEEK);
            // Subtracting now - 1 days reaches Sunday from the day-of-week values alone: Wednesday
            // (4) moves back 3 days. The locale's first day of week is not used.
            calendar.add(Calendar.DATE,week1-now);
            Date start=calendar.getTime();
            LogUtils.i("MTM", "本周开始时间是" +start.getTime());
            tmp =String.valueOf(start.getTime()/1000);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return tmp;
    }
    /**
     * Returns local midnight of this week's Sunday, so on a Sunday it gives today, unlike
     * isWeekChallenge, which on a Sunday looks at the week before.
     */
    public static String Date2WeekTimeStamp() {
        String tmp = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(System.currentTimeMillis()));
            //本周开始时间
            int week1 = calendar.getActualMinimum(calendar.DAY_OF_WEEK);
            int now = calendar.get(calendar.DAY_OF_WEEK);
            calendar.add(Calendar.DATE,week1-now);
            Date start=calendar.getTime();
            LogUtils.i("MTM", "本周开始时间是" +start.getTime()/1000);
            Long t=start.getTime();
            // Formatting and re-parsing drops the current time of day that the Calendar still
            // holds.
            String week = new SimpleDateFormat("yyyyMMdd").format(new java.util.Date(t));
            tmp =String.valueOf(sdf.parse(week).getTime() / 1000);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return tmp;
    }
    /**
     * 返回本月时间戳
     */
    public static String Date2MonthTimeStamp(String dateStr) {
        // The last two characters are replaced with "01"; a string shorter than two characters
        // throws StringIndexOutOfBoundsException before the try block.
        String first = dateStr.substring(0, dateStr.length()-2)+"01";
        LogUtils.i("MTM", "当月第一天为" + first);
        String tmp = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            LogUtils.i("MTM", "这月的Unix时间是" + String.valueOf(sdf.parse(first).getTime() / 1000));
            tmp = String.valueOf(sdf.parse(first).getTime() / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tmp;
    }
    /**
     * 显示时间计时 ，格式 XX:XX:XX
     */
    public static String secToTime(int time) {
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        // Zero or negative input shows "00:00".
        if (time <= 0)
            return "00:00";
        else {
            minute = time / 60;
            // Under an hour only minutes and seconds are shown: 125 gives 02:05.
            if (minute < 60) {
                second = time % 60;
                timeStr = unitFormat(minute) + ":" + unitFormat(second);
            } else {
                // 3725 gives minute 62, hour 1, minute 2, second 3725 - 3600 - 120 = 5, shown as
                // 01:02:05.
                hour = minute / 60;
                // 100 hours or more (360000 s and up) is capped; 99 hours is still shown in full.
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return timeStr;
    }

    public static String unitFormat(int i) {
        String retStr = null;
        // Pads only 0 to 9 to two digits: 7 becomes "07", while 123 and negative values are
        // returned as they are.
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }
}
