/*
 * Shows a help page in a WebView and lets the user send a comment from a full-screen popup.
 * setViews loads WebAccess.commenProblemPath, makes the back button finish the activity, and makes
 * the comment button call showMineCommentDialog. That method builds the popup from
 * dialog_mine_comment and hands non-empty text to WebAccess.commentPort.
 */
package com.dalvetro.jimmyenglish.ActMine;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.utils.WebAccess;

public class CommonProblemActivity extends AppCompatActivity {
    Button btnBack,btnComment;
    WebView webProblem;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_problem);
        setViews();
    }

    private void setViews() {
        btnBack = (Button) findViewById(R.id.common_problem_btnback);
        btnComment = (Button) findViewById(R.id.common_problem_Comment);
        webProblem = (WebView) findViewById(R.id.common_problem_webView);
        webProblem.loadUrl(WebAccess.commenProblemPath);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMineCommentDialog();
            }
        });
    }

    /**
     * Builds a new PopupWindow on each call; it fills the screen, and the back key, the close
     * button and the submit button each dismiss it.
     */
    void showMineCommentDialog() {
        // 用一个布局去创建一个View实例
        View contentview = LayoutInflater.from(this).inflate(R.layout.dialog_mine_comment, null);
        //获得焦点
        contentview.setFocusable(true);
        contentview.setFocusableInTouchMode(true);

        final PopupWindow   popupWindow = new PopupWindow(contentview,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // A focusable popup can take keyboard input for the EditText, and with outside touches
        // off, tapping outside it does not close it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        // Resizes the popup when the soft keyboard opens, so the input area is not hidden behind
        // the keyboard.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(R.style.PopupYYYAnimation);
        //关闭事件
        contentview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        Button btnCommentPort = (Button) contentview.findViewById(R.id.mineComment_port);
        Button btnCommentClose = (Button) contentview.findViewById(R.id.mineComment_close);
        final EditText etComment = (EditText) contentview.findViewById(R.id.mineComment_et_comment);
        btnCommentClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        btnCommentPort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every space is removed, not just the ends, and the stripped text is what gets
                // sent: a b is sent as ab, and input made only of spaces sends no request.
                String content = etComment.getText().toString().replace(" ","");
                if (!"".equals(content)){
                    WebAccess webAccess = new WebAccess(CommonProblemActivity.this);
                    webAccess.commentPort(content);
                }
                popupWindow.dismiss();
            }
        });
        // btnComment serves only as the anchor that supplies the window; with Gravity.CENTER and
        // zero offsets the popup sits at the centre of the window.
        popupWindow.showAtLocation(btnComment, Gravity.CENTER, 0, 0);
    }
}
