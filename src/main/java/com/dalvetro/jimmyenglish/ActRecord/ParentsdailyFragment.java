/*
 * Shows one day's learning record at a time from the current month's list, which it takes from
 * CalendarFragment.scoreList, and lets the user step through the records and open word cards or
 * check in. The month list, the index of the shown record, the record itself, its wrong words and
 * the check-in flags are all static, along with the views they fill. This lets the static
 * SwitchShowData redraw whichever instance last ran onCreateView. SwitchShowData and ShowData copy
 * the record into the views, and the click handlers read that shown record. The check-in button
 * either calls SugarDaka at once or sends a WeChat timeline share and leaves the check-in pending
 * in PublicManager flags. Whether a record counts as checked in comes from its own check-in value
 * and from the locally stored "DakaedCourse" list.
 */
package com.dalvetro.jimmyenglish.ActRecord;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalvetro.jimmyenglish.Bean.CalenderScoreBean;
import com.dalvetro.jimmyenglish.Bean.TodayClassBean;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.ScoreSfenActivity;
import com.dalvetro.jimmyenglish.utils.ByteUtils;
import com.dalvetro.jimmyenglish.utils.LogUtils;
import com.dalvetro.jimmyenglish.utils.MyTimeManager;
import com.dalvetro.jimmyenglish.utils.PublicManager;
import com.dalvetro.jimmyenglish.utils.SharedPrefsStrListUtil;
import com.dalvetro.jimmyenglish.utils.WebAccess;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vondear.rxtools.RxFileTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * A simple {@link Fragment} subclass.
 */
public class ParentsdailyFragment extends Fragment {


    ImageView ivHead;
    TextView tvNickName;
    Button btnDatePre;
    /**
     * Static so SwitchShowData can write to it; it holds the view found by the latest findViews
     * call.
     */
    static TextView tvDate;
    Button btnDateNext;
    static TextView tvScore;
    static TextView tvSpeakScore;
    static TextView tvSpeedtime;
    static ImageView ivStar1;
    static ImageView ivStar2;
    static ImageView ivStar3;
    Button btnTodayWordCard;
    Button btnMistakeWordCard;
    static  Button btnDaka;
    /**
     * Wrong words of the shown record, split from getWrongWords; the mistake card button falls
     * back to it when no saved mistake list exists.
     */
    static List<String>   sMistakeList=new ArrayList<>();
    /**
     * True while the shown record counts as checked in; while true, check-in clicks do nothing.
     */
    static boolean isDakeed=false;
    /**
     * Shared by every instance; SwitchShowData uses it for its toast.
     */
    private static Context context;
    /**
     * After onResume or a date click this is the same list object as CalendarFragment.scoreList,
     * not a copy.
     */
    public static ArrayList<CalenderScoreBean> PscoreList = new ArrayList<>();
    /**
     * Index of the shown record in PscoreList; SwitchShowData resets it to 0 and the date buttons
     * keep it within 0 to size-1.
     */
    public static int nowSelectBeanNum=0;
    /**
     * Starts as an empty bean until SwitchShowData or ShowData takes one from PscoreList.
     */
    static    CalenderScoreBean nowBean =new CalenderScoreBean();
    /**
     * Set by SwitchShowData when the month has no records; while true, check-in clicks are
     * ignored.
     */
    static boolean isMonthNull=false;
    /**
     * Writes the static context, so the last constructed instance decides the context used by
     * SwitchShowData.
     */
    public ParentsdailyFragment(Context act ) {
      context=act;
    }

    public ParentsdailyFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only fills the context when nothing set it before, so a context given to the constructor
        // is kept.
        if (context == null) {
            context = getContext();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // findViews must run before setViews, because the listeners are attached to the fields it
        // fills.
        View view= inflater.inflate(R.layout.fragment_parentsdaily, container, false);
        findViews(view);
        setViews();
        return view;
    }
    @Override
    public void onResume() {
        // Takes the calendar's list again each time the fragment resumes, so later navigation sees
        // that list's current contents.
        PscoreList=CalendarFragment.scoreList;
        LogUtils.i("PPP","更新!!!本月List的大小是"+PscoreList.size());
        super.onResume();
        LogUtils.i("PPP","onResume");
        //判断一下是否需要变色
        //读取已打卡的课程
        List<String> list = SharedPrefsStrListUtil.getStrListValue(getContext(),"DakaedCourse");
        //判断现在是否打过卡
        boolean nowIsDakaed=false;
        // The shown course counts as checked in if its code is in the local "DakaedCourse" list.
        // An exception, such as one from a null course code, is only logged and leaves it
        // unchecked.
        try {
            String nowCourse="";
            if (nowBean!=null){
                nowCourse = nowBean.getCourseCode();
            }
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {

                    if (nowCourse.equals(list.get(i))) {
                        nowIsDakaed = true;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.i("MYERR","错误"+e.toString());
        }

        // This only ever switches to the checked-in look; a false result keeps the state set by
        // SwitchShowData or ShowData.
        if (nowIsDakaed) {
            btnDaka.setBackgroundResource(R.drawable.daily_dakaed);
            isDakeed = true;
        }

        tvNickName.setText(SharedPrefsStrListUtil.getStringValue(getContext(),"userNickName","宝宝"));
        // The head image file name comes from the "HeadData" preferences; an empty name means no
        // custom head.
        String fileName = getContext().getSharedPreferences("HeadData", Context.MODE_PRIVATE).getString("fileName", "");
        LogUtils.i("MMM","获得保存的文件名是"+fileName);
        // Fixed fallback path, kept if getExternalFilesDir or getPath throws.
        String myDir="/storage/emulated/0/Android/data/com.dalvetro.jimmyenglish/files/Head/";
        try {
            myDir=getContext().getExternalFilesDir("Head").getPath()+"/";
        } catch (Exception e) {

        }
        // Glide skips the disk cache here, so each load reads the file as it is now. The image is
        // cropped to a circle, with the default head as placeholder, error and fallback image.
        if (!"".equals(fileName)&&RxFileTool.fileExists(myDir+fileName)){
            LogUtils.i("MMM","有这个文件,显示成功");
            Glide.with(getContext())
                    .load(myDir+fileName)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .bitmapTransform(new CropCircleTransformation(getContext()))
                    .thumbnail(0.5f)
                    .placeholder(R.drawable.default_head)
                    .priority(Priority.LOW)
                    .error(R.drawable.default_head)
                    .fallback(R.drawable.default_head)
                    .dontAnimate().into(ivHead);
        }else {
            // With no file, the image view keeps what the layout gives it.
            LogUtils.i("MMM","没有找到这个文件");
        }


    }
    @Override
    public void onStart() {
        super.onStart();
        LogUtils.i("PPP","onStart");
    }
    @Override
    public void onPause() {
        super.onPause();
        LogUtils.i("PPP","onPause");
    }
    @Override
    public void onStop() {
        super.onStop();
        LogUtils.i("PPP","onStop");
    }

    /**
     * Binds every view field, including the static ones shared with SwitchShowData, and creates
     * the WeChat API object that the check-in button sends through.
     */
    private void findViews(View view) {
        ivHead=view.findViewById(R.id.parentsdaily_iv_head);
        tvNickName=view.findViewById(R.id.parentsdaily_tv_name);
        tvDate=view.findViewById(R.id.parentsdaily_daily);
        btnDatePre=view.findViewById(R.id.parentsdaily_dailyLeft);
        btnDateNext=view.findViewById(R.id.parentsdaily_dailyRight);
        tvScore=view.findViewById(R.id.parentsdaily_score);
        tvSpeakScore=view.findViewById(R.id.parentsdaily_Speakscore);
        tvSpeedtime=view.findViewById(R.id.parentsdaily_time);
        ivStar1=view.findViewById(R.id.parentsdaily_star1);
        ivStar2=view.findViewById(R.id.parentsdaily_star2);
        ivStar3=view.findViewById(R.id.parentsdaily_star3);
        btnTodayWordCard=view.findViewById(R.id.parentsdaily_todayCard);
        btnMistakeWordCard=view.findViewById(R.id.parentsdaily_mistakeCard);
        btnDaka=view.findViewById(R.id.parentsdaily_daka);

        api = WXAPIFactory.createWXAPI(getContext(), "WX_APP_ID_PLACEHOLDER");
    }

    IWXAPI api;
    /**
     * Every handler reads the static record state, so it acts on whatever record was shown last.
     */
    private void setViews() {
        btnDatePre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Takes the list reference again before checking bounds, so the index is tested
                // against the calendar's current list.
                PscoreList=CalendarFragment.scoreList;
                // At index 0 a click only logs.
                if (nowSelectBeanNum>0){
                    nowSelectBeanNum--;
                    ShowData();
                }

                LogUtils.i("PPP","大小:"+PscoreList.size()+"--:"+nowSelectBeanNum);
            }
        });
        btnDateNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PscoreList=CalendarFragment.scoreList;
                // Moves forward only while a later record exists. With 3 records index 2 is the
                // last one. With an empty list size-1 is -1, so the index never moves.
                if (nowSelectBeanNum<(PscoreList.size()-1)){
                    nowSelectBeanNum++;
                    ShowData();
                }

                LogUtils.i("PPP","大小:"+PscoreList.size()+"  ++:"+nowSelectBeanNum);
            }
        });
        btnTodayWordCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no records nowBean may still be the blank default bean, so the button only
                // shows a toast.
                if (PscoreList.size() == 0) {
                    Toast.makeText(getContext(), "本月没有测试报告", Toast.LENGTH_SHORT).show();
                } else {
                    // The course number is the course code with "course" removed, e.g. "course12"
                    // gives "12". It keys the stored word lists.
                    String couserNum = nowBean.getCourseCode().replace("course", "");
                    // Prefers the spoken-score list for this course and falls back to the plain
                    // course word list when the first is empty.
                    List<TodayClassBean> todaySpeakBeanList = SharedPrefsStrListUtil.loadSharedPreferencesTodayClassBeanList(getContext(), "SpeakScore_Today" + couserNum);
                    if (todaySpeakBeanList.size() < 1) {
                        todaySpeakBeanList = SharedPrefsStrListUtil.loadSharedPreferencesTodayClassBeanList(getContext(), "Course_Today" + couserNum);
                    }
                    if (todaySpeakBeanList.size() < 1) {
                        Toast.makeText(getContext(), "请从学习记录下载本课单词", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(getContext(), ScoreSfenActivity.class);
                        intent.putExtra("ScoreDate", (Serializable) todaySpeakBeanList);
                        startActivity(intent);
                    }

                }
            }
        });
        // Builds the mistake card list from up to three sources: a stored mistake list, the spoken
        // or course word list, and sMistakeList.
        btnMistakeWordCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PscoreList.size() == 0) {
                    Toast.makeText(getContext(), "本月没有测试报告", Toast.LENGTH_SHORT).show();
                } else {
                    //判断Course_Today_Mistake+'couserNum'+saved是不是True
                    String couserNum = nowBean.getCourseCode().replace("course", "");
                    // Equals "true" only when a mistake list for this course was marked saved; any
                    // other value, including the empty default, takes the later else path.
                    String aaa = SharedPrefsStrListUtil.getStringValue(getContext(), "Course_Today_Mistake" + couserNum+"saved", "");
                    List<TodayClassBean> todayMistakeBeanList = SharedPrefsStrListUtil.loadSharedPreferencesTodayClassBeanList(getContext(), "Course_Today_Mistake" + couserNum);
                    //整合
                    List<TodayClassBean> AddSpeakList = new ArrayList<>();
                    List<TodayClassBean> todaySpeakBeanList = SharedPrefsStrListUtil.loadSharedPreferencesTodayClassBeanList(getContext(), "SpeakScore_Today" + couserNum);
                    if (todaySpeakBeanList.size() < 1) {
                        todaySpeakBeanList = SharedPrefsStrListUtil.loadSharedPreferencesTodayClassBeanList(getContext(), "Course_Today" + couserNum);
                    }
                    // When the spoken list is longer, only spoken entries whose word matches a
                    // mistake word are kept. Spoken [apple, cat, dog] with mistakes [cat] gives
                    // the spoken cat entry. A word listed twice among the mistakes is added twice.
                    if (todaySpeakBeanList.size()>todayMistakeBeanList.size()){
                        //Speak列表里与错词对应的添加到AddSpeakList
                        for (int i = 0; i < todaySpeakBeanList.size(); i++) {
                            for (int j = 0; j < todayMistakeBeanList.size(); j++) {
                                if (todaySpeakBeanList.get(i).getWord().equals(todayMistakeBeanList.get(j).getWord())) {
                                    AddSpeakList.add(todaySpeakBeanList.get(i));//todaySpeakBeanList存在这个词
                                    LogUtils.i("ADGN", "AddSpeakList" + "添加了" + todaySpeakBeanList.get(i).getWord());
                                }
                            }
                        }
                    }
                    else {
                        // The mistake list object itself is used, not a copy.
                        AddSpeakList=todayMistakeBeanList;
                    }

                    // With a saved mark, cards open only if at least one word resulted; an empty
                    // result means the course had no mistakes.
                    if ("true".equals(aaa)) {

                        if (AddSpeakList.size() < 1) {
                          Toast.makeText(getContext(), "本课没有错误单词", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(getContext(), ScoreSfenActivity.class);
                            intent.putExtra("ScoreDate", (Serializable) AddSpeakList);
                            startActivity(intent);
                        }
                    } else {
                        // With no saved mark and no match, the wrong words of the shown record in
                        // sMistakeList are used instead.
                        if (AddSpeakList.size() < 1) {
                            if (todaySpeakBeanList.size() < 1) {
                                Toast.makeText(getContext(), "请从学习记录下载本课单词", Toast.LENGTH_SHORT).show();
                            } else {
                                // Reloads the plain course word list, even when the spoken list
                                // was non-empty, before matching it against sMistakeList.
                                todaySpeakBeanList = SharedPrefsStrListUtil.loadSharedPreferencesTodayClassBeanList(getContext(), "Course_Today" + couserNum);
                                List<TodayClassBean> AddSpeakList2 = new ArrayList<>();
                                // Both lists must be non-empty. The activity still starts when no
                                // word matches, with an empty AddSpeakList2.
                                if (sMistakeList.size() > 0 && todaySpeakBeanList.size() > 0) {
                                    for (int i = 0; i < todaySpeakBeanList.size(); i++) {
                                        for (int j = 0; j < sMistakeList.size(); j++) {
                                            if (sMistakeList.get(j).equals(todaySpeakBeanList.get(i).getWord())) {
                                                AddSpeakList2.add(todaySpeakBeanList.get(i));
                                            }
                                        }
                                    }

                                    Intent intent = new Intent(getContext(), ScoreSfenActivity.class);
                                    intent.putExtra("ScoreDate", (Serializable) AddSpeakList2);
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(getContext(), "请从学习记录下载本课单词", Toast.LENGTH_SHORT).show();
                                }
                            }

                        } else {
                            // A non-empty merged list opens directly even without the saved mark.
                            Intent intent = new Intent(getContext(), ScoreSfenActivity.class);
                            intent.putExtra("ScoreDate", (Serializable) AddSpeakList);
                            startActivity(intent);
                        }
                    }

                }
            }
        });

        // Acts only when the shown record is not checked in and the month has records.
        btnDaka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isDakeed) {
                    if (!isMonthNull) {

                        // With PublicManager.isSUGAR the check-in is posted at once through
                        // SugarDaka; otherwise it goes through a WeChat share.
                        if (PublicManager.isSUGAR){
                            PublicManager.isDaka = true;
                            String courseCode = nowBean.getCourseCode();
                            PublicManager.DakaCourse = courseCode;
                            SugarDaka(getContext());//直接触发
                        }else {
                            // The toast is only a notice; the share request below is still built
                            // and sent.
                            if (!PublicManager.isWeixinAvilible(getContext())) {
                                Toast.makeText(getContext(), "请登录微信后进行打卡。", Toast.LENGTH_SHORT).show();
                            }



                            //分享
                            String userId = WebAccess.userId;
                            String daysCount = WebAccess.userlearnedDays;
                            String wordsCount = WebAccess.userlearnedWords;
                            String courseCode = nowBean.getCourseCode();
                            String game = "0";
                            WXWebpageObject webpage = new WXWebpageObject();
                            String userNick = SharedPrefsStrListUtil.getStringValue(getContext(), "userNickName", "宝宝");
                            String shareContent = "我家" + userNick + "已经通过”吉米猫英语”累计学习了" + WebAccess.userlearnedWords + "个单词";
                            // The link's "param" query value is a JSON object of user id, days,
                            // words, course code and game "0", e.g.
                            // {"userId":"7","daysCount":"3",...}.
                            webpage.webpageUrl = WebAccess.wxSharePath + "?param={\"userId\":\"" + userId + "\",\"daysCount\":\"" + daysCount + "\",\"wordsCount\":\"" + wordsCount + "\",\"courseCode\":\"" + courseCode + "\",\"game\":\"" + game + "\"}";
                            WXMediaMessage msg = new WXMediaMessage(webpage);
                            msg.title = shareContent;
                            msg.description = shareContent;
                            // The thumbnail is decoded from a drawable and turned into bytes for
                            // the message.
                            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_sharehead);
                            msg.thumbData = ByteUtils.bmpToByteArray(thumb, true);  //设置缩略图
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            // The current time in milliseconds serves as the request's transaction
                            // id.
                            req.transaction = String.valueOf(System.currentTimeMillis());
                            req.message = msg;
                            // The timeline scene posts to the user's moments feed rather than to a
                            // chat.
                            req.scene = SendMessageToWX.Req.WXSceneTimeline;
                            api.sendReq(req);


                            //完成打卡
                            PublicManager.isDaka = true;//一些标志位确认为true
                            PublicManager.DakaCourse = courseCode;
                        }

                    }

                }
            }
        });

    }
    /**
     * Resets to the first record of PscoreList as last assigned and fills the static views. It
     * needs onCreateView to have run and the context to be set.
     */
    public static void SwitchShowData(){
        nowSelectBeanNum = 0;
        // For an empty month it clears the texts, hides the stars and shows the unchecked button.
        // isDakeed is left as it was.
        if (PscoreList.size() == 0) {
            Toast.makeText(context, "本月没有测试报告", Toast.LENGTH_SHORT).show();
            tvDate.setText("");
            tvScore.setText("");
            tvSpeakScore.setText("");
            tvSpeedtime.setText("");
            ivStar1.setVisibility(View.INVISIBLE);
            ivStar2.setVisibility(View.INVISIBLE);
            ivStar3.setVisibility(View.INVISIBLE);
            btnDaka.setBackgroundResource(R.drawable.daily_daka);
            isMonthNull = true;
        }
        else {

            isMonthNull = false;
            // Unlike ShowData, this path sets the check-in look only from the record's own value
            // and does not look at the local DakaedCourse list.
            nowBean = PscoreList.get(0);
            try {
                // The wrong words are split on commas, e.g. "apple,cat" gives ["apple","cat"]. If
                // getWrongWords fails, the list is emptied.
                sMistakeList = Arrays.asList(nowBean.getWrongWords().split(","));
            } catch (Exception e) {
                sMistakeList = new ArrayList<>();
            }
            tvDate.setText(nowBean.getDay());
            tvScore.setText(nowBean.getScore());
            tvSpeakScore.setText(nowBean.getOralScore());
            try {
                // The cost time is divided by 60 with integer division, e.g. "135" shows "2". A
                // value that is not a number clears the text.
                tvSpeedtime.setText((Integer.parseInt(nowBean.getCostTime()) / 60) + "");
            } catch (Exception e) {
                tvSpeedtime.setText("");
            }


            // Only the exact string "1" counts as checked in; null or any other value shows the
            // unchecked button.
            if ("1".equals(nowBean.getChecIn())) {
                btnDaka.setBackgroundResource(R.drawable.daily_dakaed);
                isDakeed = true;
            } else {
                btnDaka.setBackgroundResource(R.drawable.daily_daka);
                isDakeed = false;
            }
            // The star count is compared as a string, so values outside 0 to 3 match no case and
            // leave the stars as they were.
            switch (nowBean.getStar() + "") {
                case "0":
                    ivStar1.setVisibility(View.INVISIBLE);
                    ivStar2.setVisibility(View.INVISIBLE);
                    ivStar3.setVisibility(View.INVISIBLE);
                    break;
                case "1":
                    ivStar1.setVisibility(View.VISIBLE);
                    ivStar2.setVisibility(View.INVISIBLE);
                    ivStar3.setVisibility(View.INVISIBLE);
                    break;
                case "2":
                    ivStar1.setVisibility(View.VISIBLE);
                    ivStar2.setVisibility(View.VISIBLE);
                    ivStar3.setVisibility(View.INVISIBLE);
                    break;
                case "3":
                    ivStar1.setVisibility(View.VISIBLE);
                    ivStar2.setVisibility(View.VISIBLE);
                    ivStar3.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }
    /**
     * Shows the record at nowSelectBeanNum; an index outside 0 to size-1 changes nothing.
     */
    public void ShowData() {

            if (nowSelectBeanNum < PscoreList.size() && nowSelectBeanNum > -1) {
                nowBean = PscoreList.get(nowSelectBeanNum);
                try {
                    sMistakeList = Arrays.asList(nowBean.getWrongWords().split(","));
                } catch (Exception e) {
                    sMistakeList = new ArrayList<>();
                }
                tvDate.setText(nowBean.getDay());
                tvScore.setText(nowBean.getScore());
                tvSpeakScore.setText(nowBean.getOralScore());
                try {
                    // Same whole-minute conversion as SwitchShowData: "135" shows "2".
                    tvSpeedtime.setText((Integer.parseInt(nowBean.getCostTime()) / 60) + "");
                } catch (Exception e) {
                    tvSpeedtime.setText("");
                }


                if ("1".equals(nowBean.getChecIn())) {
                    btnDaka.setBackgroundResource(R.drawable.daily_dakaed);
                    isDakeed = true;
                } else {
                    btnDaka.setBackgroundResource(R.drawable.daily_daka);
                    isDakeed = false;
                }


                //读取已打卡的课程
                List<String> list = SharedPrefsStrListUtil.getStrListValue(getContext(),"DakaedCourse");
                //判断现在是否打过卡
                boolean nowIsDakaed=false;
                // The local DakaedCourse list can mark the record checked in even when its own
                // value is not "1".
                String nowCourse=nowBean.getCourseCode();
                for (int i = 0; i < list.size(); i++) {
                    if (nowCourse.equals(list.get(i))) {
                        nowIsDakaed=true;
                    }
                }
                if (nowIsDakaed) {
                    btnDaka.setBackgroundResource(R.drawable.daily_dakaed);
                    isDakeed = true;
                }

                // As in SwitchShowData, values outside 0 to 3 leave the stars unchanged.
                switch (nowBean.getStar() + "") {
                    case "0":
                        ivStar1.setVisibility(View.INVISIBLE);
                        ivStar2.setVisibility(View.INVISIBLE);
                        ivStar3.setVisibility(View.INVISIBLE);
                        break;
                    case "1":
                        ivStar1.setVisibility(View.VISIBLE);
                        ivStar2.setVisibility(View.INVISIBLE);
                        ivStar3.setVisibility(View.INVISIBLE);
                        break;
                    case "2":
                        ivStar1.setVisibility(View.VISIBLE);
                        ivStar2.setVisibility(View.VISIBLE);
                        ivStar3.setVisibility(View.INVISIBLE);
                        break;
                    case "3":
                        ivStar1.setVisibility(View.VISIBLE);
                        ivStar2.setVisibility(View.VISIBLE);
                        ivStar3.setVisibility(View.VISIBLE);
                        break;
                }

        }
    }
    /**
     * Posts any pending check-ins. A course check-in is posted while isDaka is true and a weekly
     * one while isWeekDaka is true. Each is recorded in a local preference list, its flag is
     * cleared, and isGetReward is set when isStartReward is on. Last, the button is refreshed from
     * DakaedCourse.
     */
    void SugarDaka(Context context) {
        if (PublicManager.isDaka){
            WebAccess webAccess=new WebAccess(context);
            // The course is added to the local list right after punchIn is called, with no result
            // from the call checked here.
            webAccess.punchIn(PublicManager.DakaCourse);
            //本地记录相应更改
            List<String> list = SharedPrefsStrListUtil.getStrListValue(context,"DakaedCourse");
            // There is no duplicate check, so repeated check-ins add repeated entries; every
            // lookup only tests whether the course is present.
            list.add(PublicManager.DakaCourse);
            SharedPrefsStrListUtil.putStrListValue(context,"DakaedCourse",list);

            // Clearing the flag keeps a later call from posting the same course again.
            PublicManager.isDaka=false;

            if (PublicManager.isStartReward){
                PublicManager.isGetReward=true;
            }

        }
        //周打卡
        if (PublicManager.isWeekDaka){
            WebAccess webAccess=new WebAccess(context);
            // The weekly check-in uses the fixed code "course0" and records today's date in
            // "WeekDakaedDay".
            webAccess.punchIn("course0");
            //本地记录相应更改
            List<String> list = SharedPrefsStrListUtil.getStrListValue(context,"WeekDakaedDay");
            list.add(MyTimeManager.getTodayyyyMMddTime());
            SharedPrefsStrListUtil.putStrListValue(context,"WeekDakaedDay",list);

            PublicManager.isWeekDaka=false;

            if (PublicManager.isStartReward){
                PublicManager.isGetReward=true;
            }
        }

        // Reads the list with the fragment's own context rather than the parameter, then applies
        // the same membership test as onResume.
        List<String> dakaeds = SharedPrefsStrListUtil.getStrListValue(getContext(),"DakaedCourse");

        boolean isDaka=false;
        try {
            String nowCourse="";
            if (nowBean!=null){
                nowCourse = nowBean.getCourseCode();
            }
            if (dakaeds.size() > 0) {
                for (int i = 0; i < dakaeds.size(); i++) {
                    if (nowCourse.equals(dakaeds.get(i))) {
                        isDaka=true;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.i("MYERR","错误"+e.toString());
        }


        // Only switches to the checked-in look; nothing here turns it back.
        if (isDaka){
            btnDaka.setBackgroundResource(R.drawable.daily_dakaed);
            isDakeed=true;
        }
    }

}
