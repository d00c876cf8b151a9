/*
 * Shows a month-by-month learning calendar that marks days with a score record or a download
 * record, and opens a detail screen when a past day is tapped. When the view is created,
 * FirstmouthScoreList fetches the current month's scores and chains to FirstmouthDakaiList for
 * downloads. FirstParseDateClass then builds the labels, adapter, pager and toolbar listeners and
 * applies the marks. Until that chain ends, the pager has no adapter and the buttons have no
 * listeners. Later page changes run the parallel chain mouthScoreList, mouthDakaiList and
 * ParseDateClass, which only redraws marks. Both chains refill the static scoreList and
 * downloadList, which refreshClickDate reads on every tap and which every instance shares.
 */
package com.dalvetro.jimmyenglish.ActRecord;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ldf.calendar.Utils;
import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.Calendar;
import com.ldf.calendar.view.MonthPager;
import com.dalvetro.jimmyenglish.Bean.CalenderScoreBean;
import com.dalvetro.jimmyenglish.Bean.StepLogBean;
import com.dalvetro.jimmyenglish.HomeActivity;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.calendar.CustomDayView;
import com.dalvetro.jimmyenglish.calendar.ThemeDayView;
import com.dalvetro.jimmyenglish.utils.LogUtils;
import com.dalvetro.jimmyenglish.utils.MyTimeManager;
import com.dalvetro.jimmyenglish.utils.PublicManager;
import com.dalvetro.jimmyenglish.utils.SharedPrefsStrListUtil;
import com.dalvetro.jimmyenglish.utils.StepLogBeanDataSave;
import com.dalvetro.jimmyenglish.utils.WebAccess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CalendarFragment extends Fragment {
    /**
     * Set by the one-argument constructor; when the fragment is recreated through the empty
     * constructor, onCreateView fills it from the host activity before inflating day views or
     * converting dp.
     */
    private Context context;
    /**
     * Built in initListener, and it must exist before the adapter is created because the adapter
     * constructor receives it.
     */
    private OnSelectDateListener onSelectDateListener;
    private CalendarViewAdapter calendarAdapter;
    private CustomDayView customDayView;
    private CalendarDate currentDate;

    //自定义控件
    TextView textViewYearDisplay;//年份文本框
    TextView textViewMonthDisplay;//月份文本框
    TextView backToday; //返回今天按钮
    TextView nextMonthBtn;//下个月
    TextView lastMonthBtn;//上个月
    MonthPager monthPager;
    Button btnRecoredSM;
    /**
     * Holds the adapter's reused month pages; onPageSelected refills it and picks the shown page
     * by position modulo its size.
     */
    private ArrayList<Calendar> currentCalendars = new ArrayList<>();
    private int mCurrentPage = MonthPager.CURRENT_DAY_INDEX;
    private boolean initiated = false;
    /**
     * Time of the last tap that was acted on; refreshClickDate ignores taps that come within 500
     * ms of it.
     */
    long temp_LastTime=0;
    long temp_NowTime=0;
    //缓存积分记录数据
    public static ArrayList<CalenderScoreBean> scoreList = new ArrayList<>();//学习成绩list
    /**
     * Same lifetime as scoreList; only the day and the course code are set on these entries, so
     * their check-in value is never filled.
     */
    public static ArrayList<CalenderScoreBean> downloadList = new ArrayList<>();//下载记录list
    /**
     * Copied once when the class loads, so a later change to WebAccess.urlPath is not seen by
     * these requests.
     */
    public static String urlPath = WebAccess.urlPath;

    public CalendarFragment() {
    }

    public CalendarFragment(Context context) {
        this.context = context;
    }

    public static CalendarFragment newInstance(Context context) {
        CalendarFragment rf = new CalendarFragment(context);
        return rf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (context == null) {
            context = getActivity();
        }
        View view = inflater.inflate(R.layout.fragment_calendar, container, false);
        monthPager = (MonthPager) view.findViewById(R.id.calendar_view);
        // Converts 270 dp to pixels for the current screen density before the pager is laid out.
        monthPager.setViewheight(Utils.dpi2px(context, 270));
        textViewYearDisplay = (TextView) view.findViewById(R.id.show_year_view);
        textViewMonthDisplay = (TextView) view.findViewById(R.id.show_month_view);
        backToday = (TextView) view.findViewById(R.id.back_today_button);
        nextMonthBtn = (TextView) view.findViewById(R.id.next_month);
        lastMonthBtn = (TextView) view.findViewById(R.id.last_month);

        btnRecoredSM=(Button)view.findViewById(R.id.calendar_btn_wenhao);
        btnRecoredSM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recoredSmPop();
            }
        });
        // Builds today as a yyyyMMdd string by zero-padding month and day: a value below 10 fails
        // the /10 > 0 test and gets a leading "0", so month 3 and day 12 become "03" and "12".
        currentDate = new CalendarDate();
        int _mm = currentDate.getMonth();
        String mmm;
        if (_mm / 10 > 0) {
            mmm = "" + _mm;
        } else {
            mmm = "0" + _mm;
        }
        int _dd = currentDate.getDay();
        String dd;
        if (_dd / 10 > 0) {
            dd = "" + _dd;
        } else {
            dd = "0" + _dd;
        }
        // Starts the first-load request chain. The calendar is only wired up when that chain
        // reaches FirstParseDateClass, so the view returned here stays empty until then.
        FirstmouthScoreList(currentDate.getYear() + mmm + dd);//获取月份的记录
        return view;
    }

    /**
     * Called only from FirstParseDateClass, so these buttons do nothing before the first load
     * ends.
     */
    private void initToolbarClickListener() {
        backToday.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onClickBackToDayBtn();
            }
        });
        nextMonthBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Moving the pager fires onPageSelected, which updates the labels and fetches that
                // month's records; this listener loads nothing itself.
                monthPager.setCurrentItem(monthPager.getCurrentPosition() + 1);
            }
        });
        lastMonthBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                monthPager.setCurrentItem(monthPager.getCurrentPosition() - 1);
            }
        });
    }


    private void initCurrentDate() {
        currentDate = new CalendarDate();
        // The year label keeps a trailing "-"; onPageSelected strips it again when it rebuilds the
        // request date.
        textViewYearDisplay.setText(currentDate.getYear() + "-");
        textViewMonthDisplay.setText(currentDate.getMonth() + "");
    }

    private void initCalendarView() {
        // Order matters: the listener must exist before the adapter takes it, and the adapter must
        // exist before initMonthPager sets it on the pager.
        initListener();
        customDayView = new CustomDayView(context, R.layout.custom_day);
        calendarAdapter = new CalendarViewAdapter(context, onSelectDateListener, CalendarAttr.CalendayType.MONTH, customDayView);
        initMonthPager();
    }

    /**
     * Sets a fixed map of marks straight on the adapter, using the same unpadded date keys and
     * value scheme that ParseDateClass builds.
     */
    private void initMarkData() {
        HashMap<String, String> markData = new HashMap<>();
        markData.put("2017-10-9", "11");
        markData.put("2017-10-10", "0");
        markData.put("2017-10-25", "12");
        markData.put("2017-10-26", "13");
        markData.put("2017-10-27", "21");
        markData.put("2017-10-28", "22");
        markData.put("2017-10-29", "23");
        calendarAdapter.setMarkData(markData);
    }

    private void initListener() {
        onSelectDateListener = new OnSelectDateListener() {
            public void onSelectDate(CalendarDate date) {
                // A tap on a day is handed to refreshClickDate, which updates the labels and may
                // open that day's detail.
                refreshClickDate(date);

            }

            @Override
            public void onSelectOtherMonth(int offset) {
                //偏移量 -1表示刷新成上一个月数据 ， 1表示刷新成下一个月数据
                monthPager.selectOtherMonth(offset);
            }
        };
    }

    /**
     * Updates the header for the tapped date, then decides what to open. Today goes to the host
     * activity. A past day with a record in either list opens CalendarLearnedActivity. A day with
     * no record changes nothing beyond the labels.
     */
    private void refreshClickDate(CalendarDate date) {
        currentDate = date;
        textViewYearDisplay.setText(date.getYear() + "-");
        textViewMonthDisplay.setText(date.getMonth() + "");
        LogUtils.i("CALF","刷新了点击日期"+date.day+"..."+date.toString()+"---"+date.getYear()+date.getMonth()+date.getDay());
          //获取当前日期
        String todayC= MyTimeManager.getTodayCalenderyyyMMddTime();
        // The match relies on the time helper returning the same string form as
        // CalendarDate.toString(). The host activity must be a HomeActivity, or the cast below
        // throws.
        if(todayC.equals(date.toString())){
            LogUtils.i("CALF","点击了今天");
            ((HomeActivity)getActivity()).calenderToday();
        }else{
            boolean isLearned=false;
            int ClassDay=1;
            // Scores are added first, so when both lists hold the same day, the score entry is
            // matched and its check-in value is used. Download entries never set check-in, so a
            // download-only day keeps "0".
            ArrayList<CalenderScoreBean> AllList=new ArrayList<CalenderScoreBean>();
            AllList.addAll(scoreList);
            AllList.addAll(downloadList);
            if(AllList!=null){
                String checIn="0";
                for(int j=0;j<AllList.size();j++){
                    String classDay=AllList.get(j).getDay();
                    // Turns a raw "YYYY-MM-DD" day into the unpadded form used by the tapped date.
                    // A "0" is removed only from the first digit of month and day, so "YYYY-03-05"
                    // becomes "YYYY-3-5" while "10" and "20" stay whole. The raw day needs at
                    // least ten characters.
                    final String formateDate=classDay.substring(0,4)+"-"+
                            classDay.substring(5,6).replace("0","")+classDay.substring(6,7)+"-"+classDay.substring(8,9).replace("0","")+classDay.substring(9,10);
                    LogUtils.i("ADGN","日期是"+classDay+"转换后"+formateDate);
                    if(formateDate.equals(date.toString())){
                        isLearned=true;
                        // Course codes are read as "course" followed by digits, so "course12"
                        // gives 12; any other shape throws NumberFormatException here.
                        ClassDay=Integer.parseInt(AllList.get(j).getCourseCode().replace("course",""));
                        //当天是否打卡
                        try{
                            LogUtils.i("数据000...."+checIn);
                            if(AllList.get(j).getChecIn()!=null){
                                 checIn=AllList.get(j).getChecIn();
                            }
                            LogUtils.i("数据111...."+checIn);
                        }catch (Exception e){
                            LogUtils.i("数据error...."+e.toString());
                        }
                        break;
                    }
                }
                if(isLearned){
                    LogUtils.i("数据显示asbndbasibauij");
                    //0未打卡，1已打卡，2或者其他为未打卡
                    boolean isNeedAddDakaedCourse=true;
                    // A checked-in course is added at most once to the string list stored under
                    // "DakaedCourse". The whole list is read, searched for "course"+N, and written
                    // back with the new entry.
                    if("1".equals(checIn)){
                        LogUtils.i("数据显示该课已打卡..."+"course"+ClassDay);
                        List<String> dakaList=SharedPrefsStrListUtil.getStrListValue(getContext(),"DakaedCourse");
                        for(int i=0;i<dakaList.size();i++){
                            LogUtils.i("遍历循环..."+dakaList.get(i));
                            if(dakaList.get(i).equals("course"+ClassDay)){
                                isNeedAddDakaedCourse=false;
                                LogUtils.i("已有这课,不需要add已打卡");
                                break;
                            }
                        }
                        if(isNeedAddDakaedCourse){
                            LogUtils.i("没有这课,需要add已打卡");
                            dakaList.add("course"+ClassDay);
                            SharedPrefsStrListUtil.putStrListValue(getContext(),"DakaedCourse",dakaList);
                        }
                    }
                    Boolean isLearnOver=false;
                    // Unlike the first scan, this one reads scoreList alone, so a day known only
                    // from downloads counts as learned but not finished.
                    for(int j=0;j<scoreList.size();j++){
                        String classDay=scoreList.get(j).getDay();
                        final String formateDate=classDay.substring(0,4)+"-"+
                                classDay.substring(5,6).replace("0","")+classDay.substring(6,7)+"-"+classDay.substring(8,9).replace("0","")+classDay.substring(9,10);
                        LogUtils.i("ADGN","日期是"+classDay+"转换后"+formateDate);
                        if(formateDate.equals(date.toString())){
                            isLearnOver=true;
                            break;
                        }
                    }
                    if(isLearnOver){
                        // Month and day are zero-padded as in onCreateView to give the yyyyMMdd
                        // string the Unix-time helper takes.
                        String Month=date.getMonth()+"";
                        if(date.getMonth()<10){
                            Month="0"+date.getMonth();
                        }
                        String Day=date.getDay()+"";
                        if(date.getDay()<10){
                            Day="0"+date.getDay();
                        }
                       String UnixTime= MyTimeManager.getsomedayUnix(date.getYear()+""+Month+""+Day);

                        // This request is sent before the 500 ms check below, so a quick second
                        // tap still sends it even though no screen opens.
                        WebAccess.somedayScorePort(UnixTime);

                    }
                    temp_NowTime=System.currentTimeMillis();
                    // Debounce: a tap is acted on only when more than 500 ms have passed since the
                    // last accepted one. For example, taps at 1000 ms and 1300 ms open one screen,
                    // not two.
                    if(temp_NowTime-temp_LastTime>500){
                        temp_LastTime=temp_NowTime;
                        // The previous course number is saved to temp_nowDayClass before
                        // nowDayClass takes the tapped day's course.
                        PublicManager.temp_nowDayClass=PublicManager.nowDayClass;
                        PublicManager.nowDayClass=ClassDay;
                        PublicManager.temp_LearnOver=isLearnOver;
                        if(isLearnOver){//已完成，则将相关数据归10
                            // For a finished day, the step log stored under "CourseStepLog" plus
                            // the course number is loaded. Each step and the total are set to 10,
                            // and the log is saved back under the same key.
                            StepLogBeanDataSave sdv=new StepLogBeanDataSave(getContext());
                            StepLogBean slbean= sdv.getDataBean("CourseStepLog" + PublicManager.nowDayClass);
                            slbean.setCourse(PublicManager.nowDayClass);
                            slbean.setNow0Step(10); //完成状态
                            slbean.setNow1Step(10);
                            slbean.setNow2Step(10);
                            slbean.setNow3Step(10);
                            slbean.setAllStepNum(10);
                            StepLogBeanDataSave sdv_set=new StepLogBeanDataSave(getContext());
                            sdv_set.setDataBean("CourseStepLog" + PublicManager.nowDayClass,slbean);
                        }
                        LogUtils.i("temp_state","CalendarFragment:当前nowDayClass:"+PublicManager.nowDayClass+"...当前TempnowDayClass:"+PublicManager.temp_nowDayClass);
                        // The intent carries no extras; the course number and the finish flag stay
                        // in the PublicManager fields set above.
                        Intent intent = new Intent(getContext(), CalendarLearnedActivity.class);
                        startActivity(intent);
                    }

                }
            }
        }

    }
    //测试跳转某日学习详情
    private void refreshTestClickDate(CalendarDate date) {
        currentDate = date;
        textViewYearDisplay.setText(date.getYear() + "-");
        textViewMonthDisplay.setText(date.getMonth() + "");
        LogUtils.i("CALF","刷新了点击日期"+date.day+"..."+date.toString()+"---"+date.getYear()+date.getMonth()+date.getDay());
        // Maps the tapped date to a course number without server data. Month 3 uses the day itself
        // and month 4 adds 30, so day 5 of month 4 gives course 35. Any other month starts from
        // -999, the sum stays negative, and nothing opens.
        int t_c=-999;
        if(date.getMonth()==3){
            t_c=0;
        }else if(date.getMonth()==4){
            t_c=30;
        }
        int myCourse=t_c+date.getDay();
        if(myCourse>0){
            PublicManager.temp_nowDayClass=PublicManager.nowDayClass;
            PublicManager.nowDayClass=myCourse;
            Intent intent = new Intent(getContext(), CalendarLearnedActivity.class);
            startActivity(intent);
        }

    }
    //成绩列表占用初始化,本地无Date记录的，默认Date列表解析
    void ParseDateClass(){
        //初始化标记
        HashMap<String, String> markData = new HashMap<>();
        // Rebuilds every mark for the month from the two static lists after a page change. It
        // differs from FirstParseDateClass only at the end: it passes the map to Utils.setMarkData
        // and redraws the current page instead of setting it on the adapter.
        LogUtils.i("WebA","scoreList的大小是"+scoreList.size());
        for(int i=0;i<scoreList.size();i++){
            CalenderScoreBean csb=scoreList.get(i);
            String date=csb.getDay();
            LogUtils.i("WebA","获得的日期是"+date);
            //转换日期格式,去掉月和日的前导0
            String formDay=date.substring(0,4)+"-"+
                    date.substring(5,6).replace("0","")+date.substring(6,7)+"-"+date.substring(8,9).replace("0","")+date.substring(9,10);
            //按日期获取成绩
            String star=csb.getStar();
            //十位大的是打卡标志
            String checkIn=csb.getChecIn();
            // The mark value is the star count plus 10, or plus 20 when checkIn is "1". For
            // example, star "3" gives "13", or "23" when checked in. The star must parse as an
            // integer, or the method throws.
            int temp_check=10;
            if("1".equals(checkIn)){
                temp_check=20;
            }
            String Ptype=""+(Integer.parseInt(star)+temp_check);
            // A later entry for the same day replaces an earlier one in the map.
            markData.put(formDay, Ptype);
            LogUtils.i("CCCF","添加了"+formDay+".."+Ptype);
        }
        for(int j=0;j<downloadList.size();j++){
            String downloadDate=downloadList.get(j).getDay();
            //是否已经添加标志
            boolean isadd=false;
            // A download day is skipped when any score entry has exactly the same raw day string;
            // otherwise it is marked "0".
            for(int k=0;k<scoreList.size();k++){
                if(scoreList.get(k).getDay().equals(downloadDate)){
                    isadd=true;
                }
            }
            if(!isadd){
                String formDay=downloadDate.substring(0,4)+"-"+
                        downloadDate.substring(5,6).replace("0","")+downloadDate.substring(6,7)+"-"+downloadDate.substring(8,9).replace("0","")+downloadDate.substring(9,10);
                markData.put(formDay, "0");
            }

        }
        //初始化标记
        Utils.setMarkData(markData);
        //刷新标记
        calendarAdapter.invalidateCurrentCalendar();//刷新当前cell
    }
    //月份选择监听,然后获取所选月份的数据
    private void initMonthPager() {
        // Opens on the library's current-day index, so the first page shown is this month.
        monthPager.setAdapter(calendarAdapter);
        monthPager.setCurrentItem(MonthPager.CURRENT_DAY_INDEX);
        monthPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Fades months with their distance from the centre: alpha is sqrt(1 - |position|).
                // The centred page gets 1, a page three quarters away gets 0.5, and one a full
                // page away gets 0.
                page.setAlpha((float) Math.sqrt(1-Math.abs(position)));
            }
        });
        monthPager.addOnPageChangeListener(new MonthPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPage = position;
                currentCalendars = calendarAdapter.getPagers();
                // The adapter reuses a small ring of pages across positions, so position modulo
                // the list size picks the one now shown.
                if (currentCalendars.get(position % currentCalendars.size()) instanceof Calendar) {
                    CalendarDate date = currentCalendars.get(position % currentCalendars.size()).getSeedDate();
                    currentDate = date;
                    textViewYearDisplay.setText(date.getYear() + "-");
                    textViewMonthDisplay.setText(date.getMonth() + "");
                    LogUtils.i("ADGN","页面选择"+position);
                    LogUtils.i("ADGN","当前月份!!!"+textViewYearDisplay.getText().toString()+textViewMonthDisplay.getText().toString());
                    // Rebuilds a yyyyMMdd string from the labels just set: the "-" is stripped
                    // from the year, a one-digit month gets a leading zero, and the day is fixed
                    // at "02".
                    String mYear=textViewYearDisplay.getText().toString().replace("-","");
                    String mMonth=textViewMonthDisplay.getText().toString();
                    if(mMonth.length()<2){
                        mMonth="0"+mMonth;
                    }
                    String mDate=mYear+mMonth+"02";
                    LogUtils.i("ADGN","最终的日期格式为"+mDate);
                    // Each page change starts a new two-request load that replaces the static
                    // lists and redraws the marks.
                    mouthScoreList(mDate);//获取当月成绩
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void onClickBackToDayBtn() {
        refreshMonthPager();

    }

    private void refreshMonthPager() {
        // Resets the adapter to today and rewrites both labels directly.
        CalendarDate today = new CalendarDate();
        calendarAdapter.notifyDataChanged(today);
        textViewYearDisplay.setText(today.getYear() + "-");
        textViewMonthDisplay.setText(today.getMonth() + "");
    }

    private void refreshSelectBackground() {
        // Swaps in a different day renderer, then redraws both the data set and the current date.
        ThemeDayView themeDayView = new ThemeDayView(context, R.layout.custom_day_focus);
        calendarAdapter.setCustomDayRenderer(themeDayView);
        calendarAdapter.notifyDataSetChanged();
        calendarAdapter.notifyDataChanged(new CalendarDate());
    }
    /**
     * 记录说明弹窗
     */
    private void recoredSmPop() {
        // Inflates the explanation popup; the content view is made focusable so that its key
        // listener can receive the back key.
        View contentview = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_recored_sm, null);
        contentview.setFocusable(true);
        contentview.setFocusableInTouchMode(true);

        // The popup is full screen and focusable, and touches outside it don't dismiss it, so it
        // closes only through the back key or the close button.
        final PopupWindow popupWindow = new PopupWindow(contentview, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        // 动画
        popupWindow.setAnimationStyle(R.style.PopupYYYAnimation);
        contentview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                boolean resultBool = false;
                // Only the back key is consumed, which dismisses the popup; every other key
                // returns false and passes on.
                switch (i) {
                    // 点击物理返回键
                    case KeyEvent.KEYCODE_BACK:
                        popupWindow.dismiss();
                        resultBool = true;
                        break;
                    default:
                        resultBool = false;
                        break;
                }
                return resultBool;

            }
        });
        Button btnClose = (Button) contentview.findViewById(R.id.recoredsm_btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        ImageView ivSm=(ImageView)contentview.findViewById(R.id.recoredsm_bg);
        String resURL="http://media.example/record.png";
        // Loads a remote image; the same local drawable is shown while loading, on failure, and
        // when the source is null.
        Glide.with(getContext()).load(resURL)
                .placeholder(R.drawable.recored_sm_bg)
                .error(R.drawable.recored_sm_bg)
                .fallback(R.drawable.recored_sm_bg)
                .into(ivSm);
        // Shown in the help button's window, at the bottom centre, with no offset.
        popupWindow.showAtLocation(btnRecoredSM, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    //获取月份学习成绩
    public void mouthScoreList(final String myDate) {
        //1.上传参数：code
        //userId
        //monthTime//月份的时间戳
        JSONObject jo = new JSONObject();
        // Converts the yyyyMMdd string into the month timestamp that the request sends.
        String mMonthTime=MyTimeManager.Date2MonthTimeStamp(myDate);
        try {
            // This JSON is serialised into the "param" query argument of a GET to api/api.php on
            // the urlPath host over https; the builder URL-encodes it.
            jo.put("code", "1028");
            jo.put("userId", WebAccess.userId);
            jo.put("monthTime", mMonthTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Uri uri = new Uri.Builder().scheme("https").authority(urlPath).path("api").appendPath("api.php").appendQueryParameter("param", jo.toString()).build();
        LogUtils.i("WebA", "某月学习成绩访问的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        // The call is asynchronous and its callbacks run later, so code after it cannot assume
        // scoreList has been updated.
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.i("WebA", "某月学习成绩访问成功" + s.toString());
                //解析
                try {
                    JSONObject jo = new JSONObject(s.toString());
                    // scoreList is cleared only after the "monthScore" array is found, so a
                    // response without it leaves the previous entries in place; an error part-way
                    // through the loop leaves a partial list.
                    JSONArray ja = jo.getJSONArray("monthScore");
                    LogUtils.i("WebA", "数组大小为" + ja.length());
                    scoreList.clear();
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject joo = ja.getJSONObject(i);
                        CalenderScoreBean csb = new CalenderScoreBean();
                        csb.setDay(joo.getString("day"));
                        csb.setCourseCode(joo.getString("courseCode"));
                        csb.setScore(joo.getString("score"));
                        csb.setStar(joo.getString("star"));
                        csb.setCostTime(joo.getString("costTime"));
                        csb.setOralScore(joo.getString("oralScore"));
                        csb.setChecIn(joo.getString("checkIn"));
                        //错词列表
                        csb.setWrongWords(joo.getString("wrongWords").replace("$"," "));
                        scoreList.add(csb);
                        LogUtils.i("WebA", "添加了一个!!!!" + joo.getString("day")
                                + ".." + joo.getString("courseCode")
                                + ".." + joo.getString("score")
                                + ".." + joo.getString("star")
                                + ".." + joo.getString("costTime")
                                + ".." + joo.getString("oralScore")
                                + ".." + joo.getString("checkIn"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.i("WebA", "添加了对象时报错!!!");
                }
                // This runs even after a parse error, so the download request and the mark refresh
                // use whatever scoreList now holds.
                mouthDakaiList(myDate);//获取当月下载记录
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // On failure or cancel the chain stops here: downloads are not fetched and the
                // marks stay as they were.
                LogUtils.i("WebA", "某月学习成绩访问失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                LogUtils.i("WebA", "某月学习成绩访问取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "某月学习成绩访问结束");
            }
        });
    }

    //获取下载记录数据,没学记录，解析下载记录数据
    public void mouthDakaiList(final String myDate) {
        //1.上传参数：code
        //userId
        //monthTime//月份的时间戳
        JSONObject jo = new JSONObject();
        String mMonthTime=MyTimeManager.Date2MonthTimeStamp(myDate);
        try {
            // Same request shape as mouthScoreList but with code "1030", and the answer is read
            // from the "monthCourses" array.
            jo.put("code", "1030");
            jo.put("userId", WebAccess.userId);
            jo.put("monthTime", mMonthTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Uri uri = new Uri.Builder().scheme("https").authority(urlPath).path("api").appendPath("api.php").appendQueryParameter("param", jo.toString()).build();
        LogUtils.i("WebA", "某月课程下载记录访问的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.i("WebA", "某月课程下载记录访问成功" + s.toString());
                //解析
                try {
                    JSONObject jo = new JSONObject(s.toString());
                    // Like scoreList, downloadList is cleared only once this array is found; each
                    // entry reads only the day and the course code.
                    JSONArray ja = jo.getJSONArray("monthCourses");
                    LogUtils.i("WebA", "数组大小为" + ja.length());
                    downloadList.clear();
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject joo = ja.getJSONObject(i);
                        CalenderScoreBean csb = new CalenderScoreBean();
                        csb.setDay(joo.getString("day"));
                        csb.setCourseCode(joo.getString("courseCode"));
                        downloadList.add(csb);
                        LogUtils.i("WebA", "添加了一个!!!!" + joo.getString("day")
                                + ".." + joo.getString("courseCode"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.i("WebA", "添加了对象时报错!!!");
                }
                // Marks are rebuilt only on success, including after a parse error, and never
                // after onError or onCancelled.
                ParseDateClass();

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                LogUtils.i("WebA", "某月课程下载记录访问失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                LogUtils.i("WebA", "某月课程下载记录访问取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "某月课程下载记录访问结束");
            }
        });
    }
    //刷新MonthPager月历的日期内容
    void freshMonthPagerDate(){
        //初始化标记
        String mYear=textViewYearDisplay.getText().toString();
        String mMonth=textViewMonthDisplay.getText().toString();
        HashMap<String, String> markData = new HashMap<>();
        markData.put(mYear+mMonth+"-5", "0");
        markData.put(mYear+mMonth+"-7", "12");
        markData.put(mYear+mMonth+"-9", "13");
        markData.put(mYear+mMonth+"-11", "21");
        LogUtils.i("ADGN","添加数据"+mYear+mMonth+"-5");
        calendarAdapter.setMarkData(markData);
    }
    //第一次进入课程记录，解析两个列表即学习成绩和下载记录列表
    //成绩列表占用初始化,本地无Date记录的，默认Date列表解析
    void FirstParseDateClass(){
        //初始化标记
        HashMap<String, String> markData = new HashMap<>();
        // First-load counterpart of ParseDateClass with the same mark rules. After the map is
        // built, it sets the header labels, creates the adapter and pager, sets the marks on the
        // adapter, and only then attaches the toolbar listeners. calendarAdapter must not be used
        // before this runs.
        LogUtils.i("WebA","scoreList的大小是"+scoreList.size());
        for(int i=0;i<scoreList.size();i++){
            CalenderScoreBean csb=scoreList.get(i);
            String date=csb.getDay();
            LogUtils.i("WebA","获得的日期是"+date);
            //转换日期格式,去掉月和日的前导0
            String formDay=date.substring(0,4)+"-"+
                    date.substring(5,6).replace("0","")+date.substring(6,7)+"-"+date.substring(8,9).replace("0","")+date.substring(9,10);
            //按日期获取成绩
            String star=csb.getStar();
            //十位大的是打卡标志
            String checkIn=csb.getChecIn();
            int temp_check=10;
            if("1".equals(checkIn)){
                temp_check=20;
            }
            String Ptype=""+(Integer.parseInt(star)+temp_check);
            markData.put(formDay, Ptype);
            LogUtils.i("CCCF","添加了"+formDay+".."+Ptype);
        }
        for(int j=0;j<downloadList.size();j++){
            String downloadDate=downloadList.get(j).getDay();
            //是否已经添加标志
            boolean isadd=false;
            for(int k=0;k<scoreList.size();k++){
                if(scoreList.get(k).getDay().equals(downloadDate)){
                    isadd=true;
                }
            }
            if(!isadd){
                String formDay=downloadDate.substring(0,4)+"-"+
                        downloadDate.substring(5,6).replace("0","")+downloadDate.substring(6,7)+"-"+downloadDate.substring(8,9).replace("0","")+downloadDate.substring(9,10);
                markData.put(formDay, "0");
            }

        }
        //初始化日历
        initCurrentDate();
        //初始化日历View
        initCalendarView();
        //初始化标记
        calendarAdapter.setMarkData(markData);
        //初始化Toobar内按钮点击监听
        initToolbarClickListener();
    }
    //获取月份学习成绩
    public void FirstmouthScoreList(final String myDate) {
        //1.上传参数：code
        //userId
        //monthTime//月份的时间戳
        JSONObject jo = new JSONObject();
        // Same request as mouthScoreList; it differs only in which methods the chain calls next.
        String mMonthTime=MyTimeManager.Date2MonthTimeStamp(myDate);
        try {
            jo.put("code", "1028");
            jo.put("userId", WebAccess.userId);
            jo.put("monthTime", mMonthTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Uri uri = new Uri.Builder().scheme("https").authority(urlPath).path("api").appendPath("api.php").appendQueryParameter("param", jo.toString()).build();
        LogUtils.i("WebA", "某月学习成绩访问的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.i("WebA", "某月学习成绩访问成功" + s.toString());
                //解析
                try {
                    JSONObject jo = new JSONObject(s.toString());
                    JSONArray ja = jo.getJSONArray("monthScore");
                    LogUtils.i("WebA", "数组大小为" + ja.length());
                    scoreList.clear();
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject joo = ja.getJSONObject(i);
                        CalenderScoreBean csb = new CalenderScoreBean();
                        csb.setDay(joo.getString("day"));
                        csb.setCourseCode(joo.getString("courseCode"));
                        csb.setScore(joo.getString("score"));
                        csb.setStar(joo.getString("star"));
                        csb.setCostTime(joo.getString("costTime"));
                        csb.setOralScore(joo.getString("oralScore"));
                        csb.setChecIn(joo.getString("checkIn"));
                        //错词列表
                        csb.setWrongWords(joo.getString("wrongWords").replace("$"," "));
                        scoreList.add(csb);
                        LogUtils.i("WebA", "添加了一个!!!!" + joo.getString("day")
                                + ".." + joo.getString("courseCode")
                                + ".." + joo.getString("score")
                                + ".." + joo.getString("star")
                                + ".." + joo.getString("costTime")
                                + ".." + joo.getString("oralScore")
                                + ".." + joo.getString("checkIn"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.i("WebA", "添加了对象时报错!!!");
                }
                FirstmouthDakaiList(myDate);//获取当月下载记录
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Unlike mouthScoreList, a failure still goes on to FirstParseDateClass, so the
                // calendar is built from whatever the static lists already held.
                LogUtils.i("WebA", "某月学习成绩访问失败");
                FirstParseDateClass();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                // A cancel here does not call FirstParseDateClass, so the calendar views and
                // toolbar listeners are never set up for this fragment.
                LogUtils.i("WebA", "某月学习成绩访问取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "某月学习成绩访问结束");
            }
        });
    }

    //获取下载记录数据,第一次进入解析两个列表
    public void FirstmouthDakaiList(final String myDate) {
        //1.上传参数：code
        //userId
        //monthTime//月份的时间戳
        JSONObject jo = new JSONObject();
        String mMonthTime=MyTimeManager.Date2MonthTimeStamp(myDate);
        try {
            jo.put("code", "1030");
            jo.put("userId", WebAccess.userId);
            jo.put("monthTime", mMonthTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Uri uri = new Uri.Builder().scheme("https").authority(urlPath).path("api").appendPath("api.php").appendQueryParameter("param", jo.toString()).build();
        LogUtils.i("WebA", "某月课程下载记录访问的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.i("WebA", "某月课程下载记录访问成功" + s.toString());
                //解析
                try {
                    JSONObject jo = new JSONObject(s.toString());
                    JSONArray ja = jo.getJSONArray("monthCourses");
                    LogUtils.i("WebA", "数组大小为" + ja.length());
                    downloadList.clear();
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject joo = ja.getJSONObject(i);
                        CalenderScoreBean csb = new CalenderScoreBean();
                        csb.setDay(joo.getString("day"));
                        csb.setCourseCode(joo.getString("courseCode"));
                        downloadList.add(csb);
                        LogUtils.i("WebA", "添加了一个!!!!" + joo.getString("day")
                                + ".." + joo.getString("courseCode"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.i("WebA", "添加了对象时报错!!!");
                }
                // Success and error both end in FirstParseDateClass; a cancel of either first-load
                // request is the only outcome that leaves the calendar unbuilt.
                FirstParseDateClass();

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                LogUtils.i("WebA", "某月课程下载记录访问失败");
                FirstParseDateClass();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                LogUtils.i("WebA", "某月课程下载记录访问取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "某月课程下载记录访问结束");
            }
        });
    }
}
