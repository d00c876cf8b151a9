/*
 * Lets the user view and edit a profile made of nickname, gender and avatar. setViews reads these
 * from shared preferences, and each change is saved locally and sent to the server through
 * WebAccess. An avatar change starts in an image-picker dialog and returns in onActivityResult,
 * where it is passed to UCrop for a square crop. The crop result comes back to the same method,
 * where it is shown, copied under myDir with a timestamped name recorded in the "HeadData"
 * preferences, and uploaded. setViews must run after findViews, because it uses the view fields
 * that findViews fills.
 */
package com.dalvetro.jimmyenglish.ActMine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalvetro.jimmyenglish.R;
import com.dalvetro.jimmyenglish.utils.LogUtils;
import com.dalvetro.jimmyenglish.utils.PublicManager;
import com.dalvetro.jimmyenglish.utils.SharedPrefsStrListUtil;
import com.dalvetro.jimmyenglish.utils.WebAccess;
import com.umeng.analytics.MobclickAgent;
import com.vondear.rxtools.RxFileTool;
import com.vondear.rxtools.RxPhotoTool;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.RxTimeTool;
import com.vondear.rxtools.view.dialog.RxDialogChooseImage;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UserInformationActivity extends AppCompatActivity {
    Button btnBack, btnPort;
    EditText etNickName;
    ImageView ivHead, ivBoy, ivGirl;
    TextView tvPhoneNumber;
    Context mContext;
    /**
     * Output URI of the last successful crop; it is also saved under the "AVATAR" key.
     */
    private Uri resultUri;
    /**
     * Directory for the saved avatar copy, ending in a slash so a file name can be appended;
     * setViews replaces this initial value during onCreate, before any picker or crop result can
     * arrive.
     */
    String myDir = "/mnt/sdcard/JimmyEnglish/";//保存的地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_information);
        mContext = this;
        findViews();
        setViews();


    }

    private void findViews() {
        ivHead = (ImageView) findViewById(R.id.information_head_icon);
        btnBack = (Button) findViewById(R.id.userif_back);
        btnPort = (Button) findViewById(R.id.userif_port);
        etNickName = (EditText) findViewById(R.id.information_et_nikename);
        ivBoy = (ImageView) findViewById(R.id.information_gou_boy);
        ivGirl = (ImageView) findViewById(R.id.information_gou_girl);
        tvPhoneNumber = (TextView) findViewById(R.id.information_tv_phoneNum);


    }

    //控件监听事件
    private void setViews() {
        // Defaults apply when nothing is stored yet: nickname "宝宝", gender "Boy", and an empty
        // phone, which the phone label treats as not logged in.
        String sNick = SharedPrefsStrListUtil.getStringValue(UserInformationActivity.this, "userNickName", "宝宝");
        String sSex = SharedPrefsStrListUtil.getStringValue(UserInformationActivity.this, "userSex", "Boy");
        String sPhoneNumber = SharedPrefsStrListUtil.getStringValue(UserInformationActivity.this, "UserPhone", "");
        etNickName.setText(sNick);
        // Any stored value other than "Boy" selects the girl icon; the unselected icon is made
        // fully transparent (alpha 0 of 255) rather than hidden, so both stay clickable.
        if ("Boy".equals(sSex)) {
            ivBoy.setAlpha(255);
            ivGirl.setAlpha(0);
        } else {
            ivBoy.setAlpha(0);
            ivGirl.setAlpha(255);
        }

        // Each gender tap writes the local value and switches the icons before the request is
        // made, sending "1" for boy and "0" for girl.
        ivBoy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择男孩
                SharedPrefsStrListUtil.putStringValue(UserInformationActivity.this, "userSex", "Boy");
                ivBoy.setAlpha(255);
                ivGirl.setAlpha(0);
                new WebAccess(UserInformationActivity.this).updateGender("1");
            }
        });
        ivGirl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择女孩
                SharedPrefsStrListUtil.putStringValue(UserInformationActivity.this, "userSex", "Girl");
                ivBoy.setAlpha(0);
                ivGirl.setAlpha(255);
                new WebAccess(UserInformationActivity.this).updateGender("0");
            }
        });
        tvPhoneNumber.setText(sPhoneNumber);
        // Only an empty label opens LoginActivity; once a phone number is shown the tap does
        // nothing.
        tvPhoneNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击登录
                String sNPN = tvPhoneNumber.getText().toString();
                //未登录
                if ("".equals(sNPN)) {
                    Intent intent = new Intent(UserInformationActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });


        // getExternalFilesDir can return null when external storage is unavailable, so the getPath
        // call may throw; the catch then uses a fixed path under the app's external files
        // directory.
        try {
            //优先保存到SD卡中
            myDir = mContext.getExternalFilesDir("Head").getPath() + "/";
        } catch (Exception e) {
            myDir = "/storage/emulated/0/Android/data/com.dalvetro.jimmyenglish/files/Head/";
        }
        // The mode -1 + 1 evaluates to 0, the value of Context.MODE_PRIVATE.
        SharedPreferences shareFile = mContext.getSharedPreferences("HeadData", -1 + 1);
        String fileName = shareFile.getString("fileName", "");
        LogUtils.i("MMM", "获得保存的文件名是" + fileName);
        // The default avatar is shown both when no name was ever stored and when the stored file
        // is gone, for example when the copy in onActivityResult threw after the name was
        // committed.
        if ("".equals(fileName) || !RxFileTool.fileExists(myDir + fileName)) {
            LogUtils.i("MMM", "没有找到这个文件");


            // Disk caching is off and a half-size thumbnail loads first; the circle transformation
            // turns the image into a round avatar.
            Glide.with(mContext)
                    .load(R.drawable.default_head)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .bitmapTransform(new CropCircleTransformation(mContext))
                    .thumbnail(0.5f)
                    .placeholder(R.drawable.default_head)
                    .priority(Priority.LOW)
                    .error(R.drawable.default_head)
                    .fallback(R.drawable.default_head)
                    .dontAnimate()
                    .into(ivHead);
            Toast.makeText(UserInformationActivity.this, "点击头像可以进行头像个性化设置", Toast.LENGTH_SHORT).show();


        } else {
            LogUtils.i("MMM", "有这个文件,显示成功");

            Glide.with(mContext)
                    .load(myDir + fileName)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .bitmapTransform(new CropCircleTransformation(mContext))
                    .thumbnail(0.5f)
                    .placeholder(R.drawable.default_head)
                    .priority(Priority.LOW)
                    .error(R.drawable.default_head)
                    .fallback(R.drawable.default_head)
                    .dontAnimate()
                    .into(ivHead);


        }
        // The chooser's camera or album result comes back through onActivityResult.
        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //上传头像
                initDialogChooseImage();

            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回
                finish();
            }
        });
        btnPort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sNowNick = etNickName.getText().toString().replace("\n", "");
                // Line breaks are removed from the entered nickname, and a value that is empty
                // once spaces are stripped is rejected. A value equal to the stored one, such as
                // "宝宝" left unchanged, still shows the success toast but sends nothing. Only a
                // different, non-blank value is saved and sent to the server.
                String sYLNick = SharedPrefsStrListUtil.getStringValue(UserInformationActivity.this, "userNickName", "宝宝");
                //提交修改(网络)
                if ("".equals(sNowNick.replace(" ", "")) || sYLNick.equals(sNowNick)) {
                    if ("".equals(sNowNick.replace(" ", ""))) {
                        Toast.makeText(UserInformationActivity.this, "昵称不能为空", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(UserInformationActivity.this, "修改昵称成功!", Toast.LENGTH_SHORT).show();

                    }
                } else {
                    SharedPrefsStrListUtil.putStringValue(UserInformationActivity.this, "userNickName", sNowNick);
                    new WebAccess(UserInformationActivity.this).updateNikeName(sNowNick);

                    Toast.makeText(UserInformationActivity.this, "修改昵称成功!", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * The dialog is built with this activity, so its picker results arrive in this activity's
     * onActivityResult.
     */
    private void initDialogChooseImage() {
        RxDialogChooseImage dialogChooseImage = new RxDialogChooseImage((Activity) mContext);
        dialogChooseImage.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i("MMM", "fragment里ActivityResult获取的" + requestCode + "..." + resultCode);
        // Picker results go to initUCrop, which starts UCrop; UCrop then reports back with
        // UCrop.REQUEST_CROP, so one avatar change passes through this method twice.
        switch (requestCode) {
            case 5002://选择相册之后的处理

                if (resultCode == RESULT_OK) {
                    // Only reached on RESULT_OK, where the returned intent carries the chosen
                    // image's URI.
                    Uri uri = data.getData();


                    initUCrop(uri);
                }
                break;
            case 5001://选择相机之后的处理
                if (resultCode == RESULT_OK) {

                    // The camera case crops the URI stored in RxPhotoTool.imageUriFromCamera
                    // instead of reading the returned intent.
                    initUCrop(RxPhotoTool.imageUriFromCamera);
                }


                break;
            case UCrop.REQUEST_CROP://UCrop裁切之后的处理
                if (resultCode == RESULT_OK) {
                    resultUri = UCrop.getOutput(data);
                    // Shows the cropped image at once and resolves it to a File for copying and
                    // upload.
                    File fff = roadImageView(resultUri, ivHead);
                    // A fresh timestamped name on each crop keeps a new avatar from reusing an
                    // earlier file path.
                    String fileName = "Head" + RxTimeTool.getCurTimeString() + ".jpg";


                    SharedPreferences shareFile = mContext.getSharedPreferences("HeadData", -1 + 1);
                    SharedPreferences.Editor sharedata = shareFile.edit();
                    LogUtils.i("MMM", "写入保存的文件名是" + fileName);
                    sharedata.putString("fileName", fileName);
                    // The name is committed before the copy, so if copying throws, the preference
                    // points at a missing file and setViews falls back to the default avatar.
                    sharedata.commit();
                    try {
                        //创建文件,写入内容.
                        RxFileTool.copyFile(fff, new File(myDir + fileName));


                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // The upload sends the resolved crop output, not the copy written under myDir.
                    upLoadHeadPic(fff);
                    RxSPTool.putContent(mContext, "AVATAR", resultUri.toString());
                    // Static flags in PublicManager are raised here; this class sets them but
                    // never clears them.
                    PublicManager.isChangeHeadToday = true;
                    PublicManager.isChangeHeadMine = true;

                } else if (resultCode == UCrop.RESULT_ERROR) {
                    final Throwable cropError = UCrop.getError(data);
                }
                break;
            case UCrop.RESULT_ERROR:
                final Throwable cropError = UCrop.getError(data);
                break;

            case 5003:
                // Loads the image at RxPhotoTool.cropImageUri into the avatar with the same
                // options as the start-up load, whatever the resultCode.
                Glide.with(mContext)
                        .load(RxPhotoTool.cropImageUri)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .bitmapTransform(new CropCircleTransformation(mContext))
                        .thumbnail(0.5f)
                        .placeholder(R.drawable.default_head)
                        .priority(Priority.LOW)
                        .error(R.drawable.default_head)
                        .fallback(R.drawable.default_head)
                        .dontAnimate()
                        .into(ivHead);
                break;


        }

    }

    /**
     * 获取图片路径，并显示，返回文件路径
     */
    private File roadImageView(Uri uri, ImageView imageView) {
        // The error drawable here differs from the one used by the other avatar loads.
        Glide.with(mContext)
                .load(uri)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .bitmapTransform(new CropCircleTransformation(mContext))
                .thumbnail(0.5f)
                .placeholder(R.drawable.default_head)
                .priority(Priority.LOW)
                .error(R.drawable.home01_icon_edu)
                .fallback(R.drawable.default_head)
                .dontAnimate()
                .into(imageView);
        // RxPhotoTool maps the content or file URI to a filesystem path, which the returned File
        // wraps.
        String path = RxPhotoTool.getImageAbsolutePath(mContext, uri);
        return new File(path);
    }

    /**
     * 初始化 UCrop
     *
     * @param uri
     */
    private void initUCrop(Uri uri) {
        // The target file in the cache directory is named from the current time as
        // yyyyMMdd_HHmmss.jpeg, so crops started within the same second write to the same file.
        SimpleDateFormat timeFormatter = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
        long time = System.currentTimeMillis();
        String imageName = timeFormatter.format(new Date(time));
        //设置缓存路径
        Uri destinationUri = Uri.fromFile(new File(mContext.getCacheDir(), imageName + ".jpeg"));
        // Toolbar and status bar take the app's primary colours, zoom is capped at five times, and
        // the snap-to-bounds animation lasts 666 ms.
        UCrop.Options options = new UCrop.Options();
        //设置裁剪图片可操作的手势
        options.setAllowedGestures(1, 2, 3);
        options.setToolbarColor(ActivityCompat.getColor(mContext, R.color.colorPrimary));
        options.setStatusBarColor(ActivityCompat.getColor(mContext, R.color.colorPrimaryDark));
        options.setMaxScaleMultiplier(5);
        options.setImageToCropBoundsAnimDuration(666);
        // Forces a square crop of at most 400 by 400 pixels; starting it from the activity
        // delivers the result to onActivityResult with UCrop.REQUEST_CROP.
        UCrop.of(uri, destinationUri)
                .withAspectRatio(1, 1)
                .withMaxResultSize(400, 400)
                .withOptions(options)
                .start((Activity) mContext);
    }

    void upLoadHeadPic(File file) {
        // Posts to WebAccess.headPath with the code "1006", the current WebAccess.userId and the
        // image file; the callbacks only log, and onFinished runs after success, error or cancel.
        RequestParams param = new RequestParams(WebAccess.headPath);
        // xUtils 3.8 sends a File as a file part only in a multipart body
        param.setMultipart(true);
        param.addBodyParameter("code", "1006");
        param.addBodyParameter("userId", WebAccess.userId);
        param.addBodyParameter("image", file);
        x.http().post(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String results) {
                LogUtils.i("WebA", "上传访问成功" + results.toString());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("WebA", "上传访问失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtils.i("WebA", "上传取消");
            }

            @Override
            public void onFinished() {
                LogUtils.i("WebA", "上传结束");
            }
        });
    }

    private File uri2File(Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};

        // Reads the MediaStore DATA column, which holds a file path; when the query returns no
        // cursor, the URI's own path is used instead.
        Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
        String img_path;
        if (actualimagecursor == null) {
            img_path = uri.getPath();
        } else {
            int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            actualimagecursor.moveToFirst();
            img_path = actualimagecursor.getString(actual_image_column_index);
        }
        File file = new File(img_path);
        return file;
    }

    @Override
    protected void onResume() {
        // Re-reading the phone here updates the label after a return from LoginActivity, because
        // setViews runs only once, in onCreate.
        String sPhoneNumber = SharedPrefsStrListUtil.getStringValue(UserInformationActivity.this, "UserPhone", "");
        tvPhoneNumber.setText(sPhoneNumber);
        tvPhoneNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击登录
                String sNPN = tvPhoneNumber.getText().toString();
                //未登录
                if ("".equals(sNPN)) {
                    Intent intent = new Intent(UserInformationActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        super.onResume();
        // Umeng session tracking, paired with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
