/*
 * Downloads, unpacks and parses each course day that is not yet stored, one after another, while
 * showing combined progress for the whole batch. onCreate takes the list of course ids from the
 * intent or works it out from stored data. initData then starts getWebClassData, which picks a
 * stage from the files on disk: fetch the archive address (parseClassDownloadPath), then
 * downloadFile, unZip and parseAndGetJsonBean. That last step saves the course's quiz beans to
 * shared preferences and calls getWebClassData again for the next id. The fields nowDownloaded,
 * nowDownloadCourse and undownloadCourseList carry the position through these callbacks. The
 * static PublicManager.stopDownload, set by the back and confirm buttons, stops the chain after
 * the current course.
 */
package com.dalvetro.jimmyenglish.ActCard;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvetro.jimmyenglish.Bean.PicAnswerBean;
import com.dalvetro.jimmyenglish.Bean.PicShowBean;
import com.dalvetro.jimmyenglish.Bean.TodayClassBean;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.SweepGradientCircleProgress.SweepGradientCircleProgressBar;
import com.dalvetro.jimmyenglish.archiver.ArchiverManager;
import com.dalvetro.jimmyenglish.archiver.IArchiverListener;
import com.dalvetro.jimmyenglish.utils.LogUtils;
import com.dalvetro.jimmyenglish.utils.PublicManager;
import com.dalvetro.jimmyenglish.utils.RadomNunManager;
import com.dalvetro.jimmyenglish.utils.SharedPrefsStrListUtil;
import com.dalvetro.jimmyenglish.utils.WebAccess;
import com.vondear.rxtools.RxTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DownloadAllCourseActivity extends AppCompatActivity {

    TextView tvAll, tvDownloading;
    Button btnBack,btnCancleDownlad;
    /**
     * Course ids as strings such as "1", "2", in download order; nowDownloaded indexes into it.
     */
    ArrayList<String> undownloadCourseList = new ArrayList<>();
    /**
     * Number of courses finished in this run, which is also the index of the one in progress; both
     * progress formulas scale by it.
     */
    int nowDownloaded = 0;
    /**
     * Id of the course in progress; it names the folder "课程-<id>", the API key "course<id>" and
     * the preferences key "Course_Today<id>".
     */
    String nowDownloadCourse = "1";
    /**
     * Scratch lists for a single course, filled and merged by parseAndGetJsonBean and cleared
     * before the next course starts.
     */
    List<PicShowBean> ShowBeanList = new ArrayList<>();
    List<PicAnswerBean> AnswerBeanList = new ArrayList<>();
    List<TodayClassBean> ClassBeanList = new ArrayList<>();
    /**
     * Static paths to the current course's folder and its voice subfolder, reassigned on every
     * getWebClassData call.
     */
    public static String dirFilePath, dirFileVoicePath;
    ProgressBar pbCir;
    SweepGradientCircleProgressBar classDaloadPB;
    String TAG = "Archiver";
    private Toast mToast;
    TextView tvState;
    /**
     * Arguments of the latest downloadFile call.
     */
    String dUrl, dPath, dUnZipPath;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                CancelDownloadAllCoursePop();
                break;
            default:
                break;

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_all_course);
        // When the intent brings no list, or an empty one, the ids are worked out from storage;
        // initData reads element 0, so the list must hold at least one id by then.
        undownloadCourseList = getIntent().getStringArrayListExtra("undownloadCourseList");
        if (undownloadCourseList == null || undownloadCourseList.size() == 0) {
            detectionUndownloadCourse();
        }
        // initView clears the shared stop flag before initData starts the chain, so a stop left
        // over from an earlier run cannot end this one after its first course.
        initView();
        initData();
    }


    private void initData() {
        mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        nowDownloadCourse = undownloadCourseList.get(nowDownloaded);
        Handler handler = new Handler();
        // The runnable runs after initData has returned, so tvState and classDaloadPB, assigned
        // further down, are ready before any progress callback uses them.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getWebClassData();
            }
        }, 500);
        int[] arcColors = {Color.parseColor("#FF7DE3"), Color.parseColor("#FF3580"), Color.parseColor("#FF7DE3"), Color.parseColor("#7AF6FF"), Color.parseColor("#FF7DE3")};
        tvState = findViewById(R.id.today_data_tvState);
        classDaloadPB = findViewById(R.id.today_data_sgcpPB);
        classDaloadPB.setArcColors(arcColors);
        // Starts at 1, the same floor the progress callbacks apply when their value rounds to 0.
        classDaloadPB.setProgress(1);
        classDaloadPB.setArcradus(60);
        // The radius falls back to 60 when the integer resource can't be read, because any
        // exception is ignored.
        try {
            classDaloadPB.setArcradus(this.getResources().getInteger(R.integer.sgcb_60));
        }catch (Exception e){}
    }

    private void initView() {
        // The flag is static and shared, so it must be reset here or a stop from an earlier screen
        // would end this run early.
        PublicManager.stopDownload = false;
        tvAll = findViewById(R.id.downloadAllCourse_tv_All);
        tvDownloading = findViewById(R.id.downloadAllCourse_tv_downloading);
        btnBack = findViewById(R.id.downloadAllCourse_btnback);
        btnCancleDownlad = findViewById(R.id.downloadAllCourse_btn_cancel);
        tvAll.setText("当前共需下载" + undownloadCourseList.size() + "课资源");
        // Remaining equals total minus finished; for example 5 ids with 2 done shows "还剩3课需要下载".
        tvDownloading.setText("还剩" + (undownloadCourseList.size() - nowDownloaded) + "课需要下载");
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the cancel button, back stops and closes at once, with no confirmation
                // popup.
                PublicManager.stopDownload = true;
                finish();
            }
        });
        btnCancleDownlad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CancelDownloadAllCoursePop();
            }
        });
    }


    /**
     * Builds undownloadCourseList as the ids 1..PublicManager.nowDayClass that have no beans under
     * "AllCourse". For example, stored days [3,3,3,1,1] collapse to [3,1]; with nowDayClass 4 the
     * expected [1,2,3,4] leaves [2,4].
     */
    void detectionUndownloadCourse() {
        undownloadCourseList = new ArrayList<>();
        ArrayList<String> shoulddownloadCourseList = new ArrayList<>();
        ArrayList<String> downloadCourseList = new ArrayList<>();
        List<TodayClassBean> tempList = SharedPrefsStrListUtil.loadSharedPreferencesTodayClassBeanList(this, "AllCourse");
        if (tempList.size() > 0) {
            for (int i = 0; i < tempList.size(); i++) {
                String dd = tempList.get(i).getClassDay();

                // Only a day that differs from the last one added is appended. Stored beans for
                // one day sit together because each course is prepended as a block, so each block
                // gives one entry.
                if (downloadCourseList.size() > 0) {
                    if (!downloadCourseList.get(downloadCourseList.size() - 1).equals(dd)) {
                        downloadCourseList.add(dd);

                    }
                } else {
                    downloadCourseList.add(dd);
                }
            }
        }
        // Ids are built as strings so that equals in removeAll matches the stored getClassDay
        // text.
        for (int i = 1; i <= PublicManager.nowDayClass; i++) {
            shoulddownloadCourseList.add("" + i);
        }
        undownloadCourseList.addAll(shoulddownloadCourseList);
        undownloadCourseList.removeAll(downloadCourseList);
        if (undownloadCourseList.size() > 0) {
            for (int i = 0; i < undownloadCourseList.size(); i++) {

            }
        }
        if (downloadCourseList.size() > 0) {
            for (int i = 0; i < downloadCourseList.size(); i++) {

            }
        }
    }


    /**
     * Resumes from the last finished stage. With no zip it fetches the address and downloads. With
     * a zip but no word.json it unzips. With both it only parses, so an interrupted course does
     * not download again.
     */
    void getWebClassData() {
        {
            // Both folders are created before any stage, so later file writes under them have a
            // parent directory.
            dirFilePath = RxTool.getContext().getFileStreamPath("Class").getPath() + "/课程-" + nowDownloadCourse + "/";
            dirFileVoicePath = RxTool.getContext().getFileStreamPath("Class").getPath() + "/课程-" + nowDownloadCourse + "/voice/";
            createOrExistsDir(dirFilePath);
            createOrExistsDir(dirFileVoicePath);
            String s = "http://course-cdn.example/课程" + nowDownloadCourse + ".zip";
            String classFilePath = RxTool.getContext().getFileStreamPath("Class").getPath() + "/课程-" + nowDownloadCourse + ".zip";
            String unZipPath = RxTool.getContext().getFileStreamPath("Class").getPath() + "/";
            // The archive is unpacked into the shared Class folder, so it must contain a "课程-<id>"
            // folder holding word.json.
            String unZipJsonPath = unZipPath + "课程-" + nowDownloadCourse + File.separator + "word.json";
            if (!isFileExists(classFilePath)) {
                parseClassDownloadPath();
            } else if (!isFileExists(unZipJsonPath)) {
                unZip(classFilePath, unZipPath);
            } else {
                parseAndGetJsonBean(unZipJsonPath);
            }
        }
    }


    /**
     * word.json must be a JSON array of objects with Image1-3, Word, ChineseWord, ChineseAudioName
     * and EnglishAudioName. Each entry becomes a PicShowBean, then a PicAnswerBean with the
     * correct Chinese word and three wrong ones, and both merge into a TodayClassBean that is
     * saved. After saving, the method moves the chain to the next course.
     */
    void parseAndGetJsonBean(String unZipJsonPath) {

        // getFileUTF8 returns "" when the file can't be read, and the JSONArray constructor then
        // throws, which sends control to the catch below.
        String fileJson = getFileUTF8(unZipJsonPath);

        LogUtils.i("TFFF", "ccc=" + fileJson + "|" + unZipJsonPath + "...这个json文件存在么" + fileExists(unZipJsonPath));
        boolean aa = fileExists(unZipJsonPath);
        try {
            JSONArray jsonArray = new JSONArray(fileJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jo = jsonArray.getJSONObject(i);
                PicShowBean picShowBean = new PicShowBean();
                picShowBean.setImage3(jo.getString("Image3"));
                picShowBean.setImage2(jo.getString("Image2"));
                picShowBean.setImage1(jo.getString("Image1"));
                picShowBean.setWord(jo.getString("Word"));
                ShowBeanList.add(picShowBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            parseClassDownloadPath();
        }
        // Saving and moving to the next course happen only when at least one word was parsed.
        if (ShowBeanList.size() >= 1) {
            for (int i = 0; i < ShowBeanList.size(); i++) {
                String showWordName = ShowBeanList.get(i).getWord();
                // The part of Image3 before the first "-"; it appears only in the log line.
                String showWordNum = ShowBeanList.get(i).getImage3().split("-")[0];
                LogUtils.i("UUU", "序号为" + showWordNum + "单词为" + showWordName);
                RadomNunManager radomNunManager = new RadomNunManager();
                // The loop below reads this array as indices into jsonArray. It needs three
                // distinct indices other than i before it runs out of entries.
                int[] whicePic2Show = radomNunManager.randomArray(0, ShowBeanList.size() - 1, ShowBeanList.size());
                PicAnswerBean picAnswerBean = new PicAnswerBean();
                picAnswerBean.setShowWord(ShowBeanList.get(i).getWord());
                try {
                    // The text is parsed again for each word; index i matches ShowBeanList because
                    // both follow the file's order.
                    JSONArray jsonArray = new JSONArray(fileJson);
                    JSONObject jo = jsonArray.getJSONObject(i);
                    picAnswerBean.setCorrectWord(jo.getString("ChineseWord"));
                    picAnswerBean.setCorrectWordVoice(jo.getString("ChineseAudioName"));
                    picAnswerBean.setShowWordVoice(jo.getString("EnglishAudioName"));
                    LogUtils.i("TFFF", "添加了英文音频" + jo.getString("EnglishAudioName"));
                    LogUtils.i("TFFF", "添加了中文音频" + jo.getString("ChineseAudioName"));

                    // take three distinct wrong answers from the shuffled indices, skipping the current word
                    int getMistakeWordNum = 0;
                    // Start at -1, which matches no index; the third pick is not stored because
                    // the loop ends right after it. Example: i=2 and indices [2,4,0,1,3] skip 2,
                    // then give wrong words from entries 4, 0 and 1.
                    int temp0 = -1;
                    int temp1 = -1;
                    int j = 0;
                    while (getMistakeWordNum < 3) {
                        if (whicePic2Show[j] != i && whicePic2Show[j] != temp0 && whicePic2Show[j] != temp1) {
                            switch (getMistakeWordNum) {
                                case 0:
                                    picAnswerBean.setMistakeWord0(jsonArray.getJSONObject(whicePic2Show[j]).getString("ChineseWord"));
                                    picAnswerBean.setMistakeWordVoice0(jsonArray.getJSONObject(whicePic2Show[j]).getString("ChineseAudioName"));
                                    temp0 = whicePic2Show[j];
                                    break;
                                case 1:
                                    picAnswerBean.setMistakeWord1(jsonArray.getJSONObject(whicePic2Show[j]).getString("ChineseWord"));
                                    picAnswerBean.setMistakeWordVoice1(jsonArray.getJSONObject(whicePic2Show[j]).getString("ChineseAudioName"));
                                    temp1 = whicePic2Show[j];
                                    break;
                                case 2:
                                    picAnswerBean.setMistakeWord2(jsonArray.getJSONObject(whicePic2Show[j]).getString("ChineseWord"));
                                    picAnswerBean.setMistakeWordVoice2(jsonArray.getJSONObject(whicePic2Show[j]).getString("ChineseAudioName"));
                                    break;
                            }
                            getMistakeWordNum++;
                        }
                        j++;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AnswerBeanList.add(picAnswerBean);
            }
            for (int m = 0; m < ShowBeanList.size(); m++) {
                TodayClassBean tcb = new TodayClassBean();
                tcb.setWord(ShowBeanList.get(m).getWord());
                tcb.setImage1(ShowBeanList.get(m).getImage1());
                tcb.setImage2(ShowBeanList.get(m).getImage2());
                tcb.setImage3(ShowBeanList.get(m).getImage3());
                tcb.setChineseWord(AnswerBeanList.get(m).getCorrectWord());
                tcb.setEnglishAudioName(AnswerBeanList.get(m).getShowWordVoice());
                tcb.setChineseAudioName(AnswerBeanList.get(m).getCorrectWordVoice());
                tcb.setMistakeChineseWord0(AnswerBeanList.get(m).getMistakeWord0());
                tcb.setMistakeChineseWord1(AnswerBeanList.get(m).getMistakeWord1());
                tcb.setMistakeChineseWord2(AnswerBeanList.get(m).getMistakeWord2());
                tcb.setMistakeChineseAudioName0(AnswerBeanList.get(m).getMistakeWordVoice0());
                tcb.setMistakeChineseAudioName1(AnswerBeanList.get(m).getMistakeWordVoice1());
                tcb.setMistakeChineseAudioName2(AnswerBeanList.get(m).getMistakeWordVoice2());
                // Tagging each bean with the course id lets detectionUndownloadCourse treat this
                // day as downloaded next time.
                tcb.setClassDay("" + nowDownloadCourse);
                LogUtils.i("TFFF", "当前添加" + m + "..." + tcb.getWord() + tcb.getChineseWord() + tcb.getImage1() + tcb.getImage2() + tcb.getImage3() + tcb.getChineseAudioName() + tcb.getEnglishAudioName() + tcb.getMistakeChineseWord0());
                ClassBeanList.add(tcb);
            }

            for (int n = 0; n < ClassBeanList.size(); n++) {
                TodayClassBean tcb = ClassBeanList.get(n);
                LogUtils.i("TFFF", "当前取出" + n + "..." + tcb.getWord() + tcb.getChineseWord() + tcb.getImage1() + tcb.getImage2() + tcb.getImage3() + tcb.getChineseAudioName() + tcb.getEnglishAudioName() + tcb.getMistakeChineseWord0());
            }

            // Saves the course under its own key, for example "Course_Today3" for id "3".
            SharedPrefsStrListUtil.saveSharedPreferencesTodayClassBeanList(RxTool.getContext(), ClassBeanList, "Course_Today" + nowDownloadCourse);
            List<TodayClassBean> tempAdd = SharedPrefsStrListUtil.loadSharedPreferencesTodayClassBeanList(RxTool.getContext(), "AllCourse");
            boolean isAdded = false;
            // Any stored bean with this id counts as already added, so a course parsed twice is
            // not duplicated in "AllCourse".
            for (int i = 0; i < tempAdd.size(); i++) {
                if (("" + nowDownloadCourse).equals(tempAdd.get(i).getClassDay())) {
                    isAdded = true;
                }
            }
            if (!isAdded) {
                // Prepending the whole block keeps one day's beans adjacent, which the grouping in
                // detectionUndownloadCourse relies on.
                tempAdd.addAll(0, ClassBeanList);
                SharedPrefsStrListUtil.saveSharedPreferencesTodayClassBeanList(RxTool.getContext(), tempAdd, "AllCourse");
            }
            // The lists are fields reused for the next course, so they must be emptied before it
            // starts.
            ShowBeanList.clear();
            AnswerBeanList.clear();
            ClassBeanList.clear();
            // Once a stop is requested, the course just saved is the last; nowDownloaded is not
            // advanced and the next id is not started.
            if (!PublicManager.stopDownload) {
                nowDownloaded++;
                // For example, with 3 ids, finishing the third makes nowDownloaded 3, which ends
                // the batch with the completion popup.
                if (nowDownloaded >= undownloadCourseList.size()) {
                    intoDownladOver();
                } else {
                    nowDownloadCourse = undownloadCourseList.get(nowDownloaded);
                    showDownloadDetail();
                    // Starts the next course directly; it again begins at whichever stage its
                    // files on disk allow.
                    getWebClassData();
                }

            }
        }
    }

    void showDownloadDetail() {
        tvAll.setText("当前共需下载" + undownloadCourseList.size() + "课资源");
        tvDownloading.setText("还剩" + (undownloadCourseList.size() - nowDownloaded) + "课需要下载");
    }

    /**
     * Refreshes the counters, so remaining shows 0, before showing the completion popup.
     */
    private void intoDownladOver() {
        showDownloadDetail();
        DownloadAllCourseOverPop();
    }

    void unZip(String zipPath, final String unZipPath) {
        // The archive is unpacked into the Class folder given by the caller; parsing starts only
        // from onEndArchiver.
        ArchiverManager.getInstance().doUnArchiver(zipPath, unZipPath, "<ARCHIVE_PASSWORD>", new IArchiverListener() {
            @Override
            public void onStartArchiver() {
                Log.i(TAG, "onStartArchiver: ");
            }

            @Override
            public void onProgressArchiver(int currentStep, int stepNums) {

                // the download covers the first half of each course's share, unzipping the second half
                int ppro = ((nowDownloaded) * 100 + 100 / 2 + currentStep * 50 / stepNums) / undownloadCourseList.size();
                // Decimal form for the label, from the same example: 25 + 25 × (50 + 25) / 100 =
                // 43.75, shown as "43.75%".
                float ff = (nowDownloaded) * 100 / (float) undownloadCourseList.size() + 100 / (float) (undownloadCourseList.size()) * (100 / 2f + (currentStep * 50f / stepNums)) / 100f;
                if (ff > 100) {
                    ff = 100f;
                }
                DecimalFormat fnum = new DecimalFormat("##0.00");
                String dd = fnum.format(ff) + "%";
                tvState.setText(dd);

                if (ppro >= 100) {
                    ppro = 100;
                }

                // Kept within 1..100, matching the starting value set in initData.
                if( ppro == 0){
                    ppro = 1;
                }
                classDaloadPB.setProgress(ppro);

                Log.i(TAG, "onProgressArchiver: " + currentStep);
            }

            @Override
            public void onEndArchiver() {
                Log.i(TAG, "onEndArchiver: ");
                // The path is rebuilt from the current id, which the chain has not moved on yet
                // because parsing has not finished.
                String unZipJsonPath = unZipPath + "课程-" + nowDownloadCourse + File.separator + "word.json";
                try{
                    parseAndGetJsonBean(unZipJsonPath);
                }catch (Exception e){
                    e.printStackTrace();
                    showTip("解析课程出错");
                }

            }
        });
    }

    private void parseClassDownloadPath() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1011");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Uri uri = (new Uri.Builder()).scheme("https").authority(WebAccess.urlPath).path("api").appendPath("api.php").appendQueryParameter("param", jo.toString()).build();
        LogUtils.i("WebA", "TF课程接口访问的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "TF课程接口访问成功" + results.toString());
                String s = results.toString() + "";
                String coursePath = "";
                try {
                    JSONObject jsonObject = new JSONObject(results.toString());
                    JSONObject jCourse = new JSONObject(jsonObject.getString("courses"));
                    String Course3 = jCourse.getString("course" + nowDownloadCourse);
                    LogUtils.i("WebA","课程"+nowDownloadCourse+"的下载地址是"+Course3);
                    coursePath = Course3;
                } catch (JSONException e) {
                    LogUtils.i("WebA", "TF课程解析出错" + e.toString() + "..." + e.getMessage());
                    showTip("解析课程出错");
                    e.printStackTrace();
                }
                LogUtils.i("WebA","开始去下载压缩包...地址"+coursePath);
                String classFilePath = RxTool.getContext().getFileStreamPath("Class").getPath() + "/课程-" + nowDownloadCourse + ".zip";
                String unZipPath = RxTool.getContext().getFileStreamPath("Class").getPath() + "/";
                downloadFile(coursePath, classFilePath, unZipPath);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "课程接口访问失败");
                showTip("获取课程失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA", "课程接口访问取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "课程接口访问结束");
            }
        });
    }

    /**
     * Same request and follow-up as parseClassDownloadPath, but failures are only logged, with no
     * toast.
     */
    private void parseClassDownloadPathNoTip() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", "1011");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Uri uri = (new Uri.Builder()).scheme("https").authority(WebAccess.urlPath).path("api").appendPath("api.php").appendQueryParameter("param", jo.toString()).build();
        LogUtils.i("WebA", "TF课程接口访问的网址是" + uri.toString());
        RequestParams param = new RequestParams();
        param.setUri(uri.toString());
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "TF课程接口访问成功" + results.toString());
                String s = results.toString() + "";
                String coursePath = "";
                try {
                    JSONObject jsonObject = new JSONObject(results.toString());
                    JSONObject jCourse = new JSONObject(jsonObject.getString("courses"));
                    String Course3 = jCourse.getString("course" + nowDownloadCourse);
                    LogUtils.i("WebA","课程"+nowDownloadCourse+"的下载地址是"+Course3);
                    coursePath = Course3;
                } catch (JSONException e) {
                    LogUtils.i("WebA", "TF课程解析出错" + e.toString() + "..." + e.getMessage());
                    e.printStackTrace();
                }
                LogUtils.i("WebA","开始去下载压缩包...地址"+coursePath);
                String classFilePath = RxTool.getContext().getFileStreamPath("Class").getPath() + "/课程-" + nowDownloadCourse + ".zip";
                String unZipPath = RxTool.getContext().getFileStreamPath("Class").getPath() + "/";
                downloadFile(coursePath, classFilePath, unZipPath);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "课程接口访问失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA", "课程接口访问取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "课程接口访问结束");
            }
        });
    }


    private void downloadFile(final String url, final String path, final String unZipPath) {
        dUrl = url;
        dPath = path;
        dUnZipPath = unZipPath;
        RequestParams requestParams = new RequestParams(url);
        // xUtils writes the response body to this path, the same zip path that getWebClassData
        // checks when resuming.
        requestParams.setSaveFilePath(path);

        x.http().get(requestParams, new Callback.ProgressCallback<File>() {

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean b) {
                // Download fills the first half of this course's share. With 4 ids, 1 finished and
                // 500 of 1000 bytes: 25 + 25 × 25 / 100 = 31 in integer arithmetic. When 100 is
                // not divisible by the count, as with 3 ids, 100/3 truncates to 33, so this value
                // lags the decimal label.
                int ppro = (nowDownloaded) * 100 / undownloadCourseList.size() + 100 / (undownloadCourseList.size()) * ((int) (100 / 2 * current / total)) / 100;
                // The same example in floating point gives 25 + 25 × 25 / 100 = 31.25, shown as
                // "31.25%".
                float ff = (nowDownloaded) * 100 / (float) undownloadCourseList.size() + 100 / (float) (undownloadCourseList.size()) * (100 / 2f * current / (float) total) / 100f;
                if (ff > 100) {
                    ff = 100f;
                }
                DecimalFormat fnum = new DecimalFormat("##0.00");
                String dd = fnum.format(ff) + "%";
                tvState.setText(dd);

                if (ppro >= 100) {
                    ppro = 100;
                }

                if( ppro == 0){
                    ppro = 1;
                }
                classDaloadPB.setProgress(ppro);
            }

            @Override
            public void onSuccess(File file) {
                // Unzipping from the saved path moves the course into its second half of progress.
                unZip(path, unZipPath);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A failed download shows a toast and is not retried, so the chain stops here.
                throwable.printStackTrace();
                showTip("下载课程失败");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Returns true when the directory exists or was created, and false for a null, empty or "null"
     * path.
     */
    public static boolean createOrExistsDir(final String dirPath) {
        return createOrExistsDir(getFileByPath(dirPath));
    }

    public static boolean createOrExistsDir(final File file) {
        // A null file gives false; an existing path gives true only if it is a directory;
        // otherwise the result of mkdirs is returned.
        return file == null || file.exists() ? file != null && file.isDirectory() : file.mkdirs();
    }

    public static File getFileByPath(final String filePath) {
        return isNullString(filePath) ? null : new File(filePath);
    }

    /**
     * The literal text "null" is also treated as no path.
     */
    public static boolean isNullString(@Nullable String s) {
        return s == null || s.length() == 0 || "".equals(s) || "null".equals(s);
    }

    /**
     * Goes through getFileByPath, so a null, empty or "null" path counts as not existing.
     */
    public static boolean isFileExists(final String filePath) {
        return isFileExists(getFileByPath(filePath));
    }

    public static boolean isFileExists(final File file) {
        return file != null && file.exists();
    }


    /**
     * Reads the whole file into one buffer sized by available(). Any exception is swallowed and ""
     * is returned, which the JSON parsing of its caller then rejects.
     */
    public static String getFileUTF8(String path) {
        String result = "";
        try {
            InputStream fin = new FileInputStream(path);
            int length = fin.available();
            byte[] buffer = new byte[length];
            fin.read(buffer);
            fin.close();
            result = new String(buffer, "UTF-8");
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Unlike isFileExists, builds the File directly without the null or "null" checks.
     */
    public static boolean fileExists(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * Reuses the one Toast made in initData, so it needs initData to have run; empty text and
     * exceptions are ignored.
     */
    private void showTip(String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                mToast.setText(str);
                mToast.show();
            } catch (Exception e) {
            }
        }
    }

    /**
     * A full-screen confirmation popup. "Sure" sets the stop flag and closes the screen, while
     * close and cancel only dismiss it. btnBack serves only as the anchor that supplies the
     * window.
     */
    void CancelDownloadAllCoursePop() {

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentview = layoutInflater.inflate(R.layout.pop_general, null);
        contentview.setFocusable(true);
        contentview.setFocusableInTouchMode(true);
        final PopupWindow backPopupWindow = new PopupWindow(contentview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        backPopupWindow.setFocusable(true);
        backPopupWindow.setOutsideTouchable(false);
        backPopupWindow.setAnimationStyle(R.style.PopupYYYAnimation);
        Button btnPopClose;
        Button btnPopSure;
        Button btnPopCancle;
        TextView tvPopText;
        btnPopClose = contentview.findViewById(R.id.general_close);
        btnPopSure = contentview.findViewById(R.id.general_sure);
        btnPopCancle = contentview.findViewById(R.id.general_cancle);
        tvPopText = contentview.findViewById(R.id.general_text);

        tvPopText.setText("还未下载完成\n是否退出?");

        btnPopClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPopupWindow.dismiss();

            }
        });
        btnPopSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPopupWindow.dismiss();
                PublicManager.stopDownload = true;
                finish();
            }
        });
        btnPopCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPopupWindow.dismiss();
            }
        });
        backPopupWindow.showAtLocation(btnBack, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Completion popup with a single button, which sets the stop flag and closes the screen.
     */
    void DownloadAllCourseOverPop() {

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentview = layoutInflater.inflate(R.layout.pop_general_onlysure, null);
        contentview.setFocusable(true);
        contentview.setFocusableInTouchMode(true);
        final PopupWindow backPopupWindow = new PopupWindow(contentview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        backPopupWindow.setFocusable(true);
        backPopupWindow.setOutsideTouchable(false);
        backPopupWindow.setAnimationStyle(R.style.PopupYYYAnimation);
        Button btnPopSure;
        TextView tvPopText;

        btnPopSure = contentview.findViewById(R.id.general_sure);
        tvPopText = contentview.findViewById(R.id.general_text);

        tvPopText.setText("全部课程下载完成\n是否退出?");

        btnPopSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPopupWindow.dismiss();
                PublicManager.stopDownload = true;
                finish();
            }
        });

        backPopupWindow.showAtLocation(btnBack, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    /**
     * Copies the current course's zip from the bundled assets into the Class folder in the
     * background, then unzips it on the main thread in onPostExecute.
     */
    class myAssetsTask extends AsyncTask<Void, String, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {

            Context context = RxTool.getContext();
            String srcPath = "课程-" + nowDownloadCourse + ".zip";
            String dstPath = "data/data/com.dalvetro.jimmywatchenglish/files/Class/课程-" + nowDownloadCourse + ".zip";
            LogUtils.i("TFFF", "dstPath:  " + dstPath);
            try {
                // The "/" parent makes dstPath an absolute path under /data/data.
                File outFile = new File("/", dstPath);
                LogUtils.i("ADGN", "文件的保存地址是" + outFile.getPath());
                InputStream is = context.getAssets().open(srcPath);
                FileOutputStream fos = new FileOutputStream(outFile);
                byte[] buffer = new byte[1024];
                int byteCount;
                // Copies in 1 KB chunks until read returns -1 at end of stream.
                while ((byteCount = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, byteCount);
                }
                fos.flush();
                is.close();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            String classFilePath = RxTool.getContext().getFileStreamPath("Class").getPath() + "/课程-" + nowDownloadCourse + ".zip";
            String unZipPath = RxTool.getContext().getFileStreamPath("Class").getPath() + "/";
            unZip(classFilePath, unZipPath);
        }


        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }


}
