/*
 * Scores the user's pronunciation of a typed English word with the iFlytek SpeechEvaluator. An
 * evaluation starts from the start button, from the editor's done, send or Enter action, or from
 * certain hardware keys. Each trigger goes through StartListen, which uses isChallenging to block
 * overlapping runs. StartSpeak then builds the evaluation text, applies the settings from
 * setParams and starts the evaluator. mEvaluatorListener collects the final result, and parseScore
 * parses it and shows the total score. onCreate also asks for the RECORD_AUDIO permission, and
 * onDestroy releases the evaluator.
 */
package com.dalvetro.jimmyenglish;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.rxpermisson.PermissionAppCompatActivity;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.dalvetro.jimmyenglish.iflyutils.Result;
import com.dalvetro.jimmyenglish.iflyutils.XmlResultParser;
import com.dalvetro.jimmyenglish.utils.LogUtils;

import rx.Subscriber;

public class WordLLLActivity extends PermissionAppCompatActivity {
    TextView tv_score;
    EditText et_word;
    ImageView cat_listen;
    Button btn_start;

    private Toast mToast;
    /**
     * True while an evaluation is running. StartListen sets it; parseScore and the listener's
     * onError with a non-null error clear it.
     */
    boolean isChallenging = false;
    private SpeechEvaluator mIse;
    /**
     * Holds the raw result string of the current evaluation. StartSpeak clears it and onResult
     * fills it when the last chunk arrives.
     */
    private String mLastResult;


    private static String TAG = "SPEAK";

    private String language;
    private String category;

    private String result_level;
    /**
     * The SharedPreferences file that setParams reads. A default value is used for any key that
     * file lacks.
     */
    private static final String PREFER_NAME = "ise_settings";
    private static final int REQUEST_CODE_SETTINGS = 1;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Right Shift, Enter, Left Ctrl and Right Ctrl all start an evaluation. The key still goes
        // to super.onKeyDown afterwards, so default key handling continues. A press during a
        // running evaluation only shows the tip, because StartListen ignores it.
        switch (keyCode) {
            case KeyEvent.KEYCODE_SHIFT_RIGHT:
                showTip("开始听");
                StartListen();
                break;
            case KeyEvent.KEYCODE_ENTER:
                showTip("开始听");
                StartListen();
                break;
            case KeyEvent.KEYCODE_CTRL_LEFT:
                showTip("开始听");
                StartListen();
                break;
            case KeyEvent.KEYCODE_CTRL_RIGHT:
                showTip("开始听");
                StartListen();
                break;
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_lll);
        tv_score=(TextView)findViewById(R.id.lll_tv);
        et_word=(EditText)findViewById(R.id.lll_et);
        cat_listen =(ImageView) findViewById(R.id.lll_listen);
        btn_start=(Button)findViewById(R.id.lll_start);

        // 创建评测对象
        mIse = SpeechEvaluator.createEvaluator(WordLLLActivity.this, null);
        mToast = Toast.makeText(WordLLLActivity.this, "", Toast.LENGTH_LONG);
        checkPermission(R.string.speak_permission, Manifest.permission.RECORD_AUDIO)
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Object o) {
                        if ((boolean) o) {

                        }
                    }
                });
      //定义开始按钮事件
        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                StartListen();
            }
        });

        //定义键盘回车事件
        et_word.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // && binds tighter than ||, so the ACTION_DOWN test applies only to the Enter-key
                // branch. That branch reads the event only after the null check has passed. Done
                // and Send actions start an evaluation whatever the event holds.
                if (actionId == EditorInfo.IME_ACTION_DONE ||actionId == EditorInfo.IME_ACTION_SEND ||
                        ((event != null) && (KeyEvent.KEYCODE_ENTER == event.getKeyCode())) && (KeyEvent.ACTION_DOWN == event.getAction()))
                {
                    StartListen();
                    showTip("开始听");
                }
                // Returning false leaves the action unconsumed, so the editor still runs its
                // default handling.
                return false;
            }
        });

    }

    //开始评测
    void StartListen()
    {
        // If mIse is null, StartSpeak only shows a tip and isChallenging stays false, so the next
        // press tries again instead of being blocked.
        if(isChallenging==false)
        {
            StartSpeak();
            LogUtils.i(TAG, "点击开始评测");
            if (mIse != null) {
                isChallenging = true;
                cat_listen.setVisibility(View.VISIBLE);
            }
        }
    }
    //开始评分
    void StartSpeak() {
        if (mIse == null) {
            LogUtils.i("mIse为空,不执行");
            showTip("创建对象失败，请确认 libmsc.so 放置正确，"
                    + "且有调用 createUtility 进行初始化");
            return;
        }
        //获取评测文本
        String evaText = "[word]" + "\n" + et_word.getText().toString();
        // Clearing the old result makes sure parseScore never shows the score from an earlier
        // attempt.
        mLastResult = null;


        //获取评测参数设置
        setParams(et_word.getText().toString());
        //开始评测
        mIse.startEvaluating(evaText, null, mEvaluatorListener);

    }

    /**
     * 显示Toast
     * @param str
     */
    private void showTip(final String str) {
        // One Toast object is reused, so a new tip replaces the text of the one on screen instead
        // of queueing another.
        if (!TextUtils.isEmpty(str)) {
            mToast.setText(str);
            mToast.show();
        }
    }

    // 结束评测
    void parseScore()
    {
        // The indicator is hidden and the flag is cleared before parsing, so even an empty or
        // unparsable result lets the user start again.
        cat_listen.setVisibility(View.INVISIBLE);
        isChallenging=false;

        //解析结果
        if (!TextUtils.isEmpty(mLastResult)) {
            XmlResultParser resultParser = new XmlResultParser();
            Result result = resultParser.parse(mLastResult);
            if (null != result) {
                LogUtils.i(TAG, "评测结果为"+result.toString());
                // 显示分数
                tv_score.setText(result.total_score+"");

            } else {
                showTip("解析结果为空");
            }
        }
    }

    /**
     * 评测监听接口
     */
    private EvaluatorListener mEvaluatorListener = new EvaluatorListener() {

        @Override
        public void onResult(EvaluatorResult result, boolean isLast) {
            Log.d(TAG, "evaluator result :" + isLast);

            // Only the final callback is processed; earlier calls are just logged.
            if (isLast) {
                StringBuilder builder = new StringBuilder();
                builder.append(result.getResultString());

                if (!TextUtils.isEmpty(builder)) {
                    LogUtils.i(TAG, "评测builder结果" + builder.toString());
                }

                mLastResult = builder.toString();
                // 解析评测结果
                parseScore();
            }
        }

        @Override
        public void onError(SpeechError error) {
            // A non-null error ends the run the same way parseScore does. A null error is only
            // logged.
            if (error != null) {
                // 评测出错时结束本次评测，以便重新开始
                cat_listen.setVisibility(View.INVISIBLE);
                isChallenging = false;
                showTip(error.getErrorDescription());
            } else {
                Log.d(TAG, "evaluator over");
            }
        }

        @Override
        public void onBeginOfSpeech() {
            // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
            Log.d(TAG, "evaluator begin");
        }

        @Override
        public void onEndOfSpeech() {
            // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
            Log.d(TAG, "evaluator stoped");
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    /**
     * 参数设置
     *
     * @param voiceWord
     */
    private void setParams(String  voiceWord) {
        SharedPreferences pref = getSharedPreferences(PREFER_NAME,
                Activity.MODE_PRIVATE);
        // 设置评测语言
        language = pref.getString("language", "en_us");
        // 设置需要评测的类型
        category = pref.getString("category", "read_word");
        // 设置结果等级
        result_level = pref.getString("result_level", "complete");
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        String vad_bos = pref.getString("vad_bos", "2000");
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        String vad_eos = pref.getString("vad_eos", "500");
        // 语音输入超时时间，即用户最多可以连续说多长时间；
        String speech_timeout = pref.getString("speech_timeout",
                "-1");
        // 设置评测语言
        mIse.setParameter("language", language);
        //类型
                mIse.setParameter("category", category);
        // 设置编码类型
        mIse.setParameter("text_encoding", "utf-8");
        mIse.setParameter("vad_bos", vad_bos);
        mIse.setParameter("vad_eos", vad_eos);
        mIse.setParameter("speech_timeout", speech_timeout);
        mIse.setParameter("result_level", result_level);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 退出时释放连接
        if (null != mIse) {
            mIse.destroy();
            mIse = null;
        }
    }

}
