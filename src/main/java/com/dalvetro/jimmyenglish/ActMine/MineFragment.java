/*
 * Shows the user's head picture, nickname and membership or trial state, and opens the pages
 * reachable from this tab. The status text is rebuilt from shared preferences on both onResume and
 * onHiddenChanged. The head picture is reloaded after creation only when
 * PublicManager.isChangeHeadMine is set. Choosing a start course reports it to the server, stores
 * it in PublicManager and relaunches HomeActivity as single-top so HomeActivity applies it. While
 * the saved course total is still "0", creating the view asks the server for it.
 */
package com.dalvetro.jimmyenglish.ActMine;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalvetro.jimmyenglish.HomeActivity;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.utils.LogUtils;
import com.dalvetro.jimmyenglish.utils.MyTimeManager;
import com.dalvetro.jimmyenglish.utils.PublicManager;
import com.dalvetro.jimmyenglish.utils.SharedPrefsStrListUtil;
import com.dalvetro.jimmyenglish.utils.WebAccess;
import com.vondear.rxtools.RxFileTool;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * 我的信息 (HomeActivity 的第四个标签)
 * 头像、昵称、会员/试用状态, 以及只能从这里进入的页面:
 * 个人信息、我的好友、每日一句、课程内容(起始课程)、开通会员、常见问题、问老师.
 */
public class MineFragment extends Fragment {
    Context context;
    ImageView ivHead;
    TextView tvNickName, tvVip;
    Button btnInformation, btnFriend, btnSentence, btnCourse, btnBuy, btnProblem, btnWxAsk;

    public MineFragment() {
    }

    public MineFragment(Context context) {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        findViews(view);
        setViews();
        // The head is drawn once here. Later redraws happen only through the flag checked in
        // onResume.
        showHead();
        //新安装时登录不获取课程总数, 由这里向服务器要
        if ("0".equals(SharedPrefsStrListUtil.getStringValue(getContext(), "WebAllCourseNum", "0"))) {
            // startCourseDialog reads WebAllCourseNum. While it stays "0", that dialog offers only
            // the courses up to PublicManager.nowDayClass.
            new WebAccess(getContext()).getAllCourseNum();
        }
        return view;
    }

    private void findViews(View view) {
        ivHead = (ImageView) view.findViewById(R.id.mine_head);
        tvNickName = (TextView) view.findViewById(R.id.mine_nickname);
        tvVip = (TextView) view.findViewById(R.id.mine_vip);
        btnInformation = (Button) view.findViewById(R.id.mine_information);
        btnFriend = (Button) view.findViewById(R.id.mine_friend);
        btnSentence = (Button) view.findViewById(R.id.mine_sentence);
        btnCourse = (Button) view.findViewById(R.id.mine_course);
        btnBuy = (Button) view.findViewById(R.id.mine_buy);
        btnProblem = (Button) view.findViewById(R.id.mine_problem);
        btnWxAsk = (Button) view.findViewById(R.id.mine_wxask);
    }

    private void setViews() {
        View.OnClickListener informationListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //个人信息
                startActivity(new Intent(getContext(), UserInformationActivity.class));
            }
        };
        // The head picture and the information button share one listener, so both open the same
        // page.
        ivHead.setOnClickListener(informationListener);
        btnInformation.setOnClickListener(informationListener);
        btnFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //我的关注和粉丝
                startActivity(new Intent(getContext(), MyFriendActivity.class));
            }
        });
        btnSentence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //所有课程的每日一句
                startActivity(new Intent(getContext(), AllSentenceActivity.class));
            }
        });
        btnCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //课程内容:选择起始课程
                startCourseDialog();
            }
        });
        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The regular purchase page is the default. It is replaced below only when
                // PublicManager.isGooglePay is set.
                Intent intent = new Intent(getContext(), CoursePurchaseActivity.class);
                //如果是google play,则使用另一个页面
                if (PublicManager.isGooglePay) {
                    intent = new Intent(getContext(), GGCourseActivity.class);
                }
                startActivity(intent);
            }
        });
        btnProblem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //常见问题和意见反馈
                startActivity(new Intent(getContext(), CommonProblemActivity.class));
            }
        });
        btnWxAsk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //微信问老师
                startActivity(new Intent(getContext(), WXAskActivity.class));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        //头像在个人信息页面修改过,刷新
        if (PublicManager.isChangeHeadMine) {
            // The flag is cleared before reloading, so one head change causes one reload.
            PublicManager.isChangeHeadMine = false;
            showHead();
        }
        // Refreshed on every resume, so a purchase or expiry seen since the last visit shows
        // without recreating the view.
        showUserState();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // HomeActivity 切换标签只是 hide/show, 不会调用 onResume
        if (!hidden) {
            showUserState();
        }
    }

    //把HomeActivity转交过来的数据处理
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i("MMM", "MineFragment里ActivityResult获取的" + requestCode + "..." + resultCode);
    }

    /**
     * 昵称和会员/试用状态
     */
    private void showUserState() {
        // Returns early when called before onCreateView has bound the views.
        if (tvNickName == null) {
            return;
        }
        tvNickName.setText(SharedPrefsStrListUtil.getStringValue(getContext(), "userNickName", "宝宝"));
        String savedVipTime = SharedPrefsStrListUtil.getStringValue(getContext(), "VipTime", "0");
        String vipText;
        try {
            // An active membership wins first. Otherwise, a trial still running shows its days
            // left. After that, a saved VipTime other than "0" means an expired member, and only
            // "0" means the trial ran out without buying.
            if (MyTimeManager.isUserPayCourser()) {
                //VIP 用户
                vipText = "会员剩余" + MyTimeManager.VipTimeLeft() + "天(" + MyTimeManager.getyyyyMMdd_NYRTime(savedVipTime) + "到期)";
            } else {
                String savedFirstDay = SharedPrefsStrListUtil.getStringValue(getContext(), "FisrtUse", "0");
                // isg3day returning false means the trial counted from the saved first-use day is
                // still running.
                if (!MyTimeManager.isg3day(savedFirstDay)) {
                    //仍在试用期
                    vipText = "免费试用剩余" + MyTimeManager.shiyongshenyujitian(savedFirstDay) + "天";
                } else if (!"0".equals(savedVipTime)) {
                    //曾经是VIP,现在到期
                    vipText = "会员到期!";
                } else {
                    vipText = "试用到期";
                }
            }
        } catch (Exception e) {
            // Any failure in the time checks leaves the status blank rather than showing a wrong
            // state.
            vipText = "";
        }
        tvVip.setText(vipText);
    }

    /**
     * 显示保存的头像
     */
    private void showHead() {
        if (ivHead == null) {
            return;
        }
        // An empty file name means no head has been saved, and the layout's own image stays.
        String fileName = getContext().getSharedPreferences("HeadData", Context.MODE_PRIVATE).getString("fileName", "");
        LogUtils.i("MMM", "获得保存的文件名是" + fileName);
        // This fixed path is used only when getExternalFilesDir or getPath throws, for example
        // when no external files directory is returned.
        String myDir = "/storage/emulated/0/Android/data/com.dalvetro.jimmyenglish/files/Head/";
        try {
            myDir = getContext().getExternalFilesDir("Head").getPath() + "/";
        } catch (Exception e) {

        }
        // Loads only when a name is saved and that file exists. Otherwise the view keeps what it
        // shows.
        if (!"".equals(fileName) && RxFileTool.fileExists(myDir + fileName)) {
            // DiskCacheStrategy.NONE keeps Glide from serving an older picture saved under the
            // same file name.
            Glide.with(getContext()).load(myDir + fileName)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .bitmapTransform(new CropCircleTransformation(getContext()))
                    .thumbnail(0.5f)
                    .placeholder(R.drawable.default_head)
                    .priority(Priority.LOW)
                    .error(R.drawable.default_head)
                    .fallback(R.drawable.default_head)
                    .dontAnimate()
                    .into(ivHead);
        }
    }

    /**
     * 课程内容:选择起始课程.
     * 选择后告诉服务器, 并设置 PublicManager 的标志, 由 HomeActivity.onResume 重建课程天数并刷新今日课程.
     */
    private void startCourseDialog() {
        //服务器上的课程总数(登录或打开本页时获取),未知时只列出已学到的课程
        int allCourseNum = PublicManager.nowDayClass;
        // Example: a saved "30" gives thirty items. "0" or an unparsable value keeps the count at
        // nowDayClass.
        try {
            int webAllCourseNum = Integer.parseInt(SharedPrefsStrListUtil.getStringValue(getContext(), "WebAllCourseNum", "0"));
            if (webAllCourseNum > 0) {
                allCourseNum = webAllCourseNum;
            }
        } catch (Exception e) {
        }
        if (allCourseNum < 1) {
            // At least one item is listed, so the dialog is never empty even when nowDayClass is
            // 0.
            allCourseNum = 1;
        }
        final String[] items = new String[allCourseNum];
        for (int i = 0; i < allCourseNum; i++) {
            items[i] = "第" + (i + 1) + "课";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("选择起始课程(当前第" + PublicManager.nowDayClass + "课)");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // which is zero-based. Tapping the third item gives which 2, course 3, and sends
                // "course3".
                int course = which + 1;
                LogUtils.i("MMM", "选择的起始课程是" + course);
                new WebAccess(getContext()).setStartCourse("course" + course);
                // Both fields are set before HomeActivity is relaunched, so they are in place when
                // its onResume runs.
                PublicManager.NeedChangeStartCourse = course;
                PublicManager.isNeedChangeStartCourse = true;
                // 对话框不会让HomeActivity暂停; 以SINGLE_TOP再启动HomeActivity本身,
                // 系统会 onPause -> onNewIntent -> onResume, 由onResume里的changeStartCourse生效
                Intent intent = new Intent(getContext(), HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
