// Stand-in for com.vondear.rxtools.view.dialog.RxDialogChooseImage (RxTools library): a bottom
// dialog offering 相机 / 相册 / 取消. 相机 starts the camera for request code 5001 with the photo
// going to RxPhotoTool.imageUriFromCamera; 相册 starts the gallery picker for request code 5002,
// whose result carries the picked image as data.getData().
package com.vondear.rxtools.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vondear.rxtools.RxPhotoTool;

public class RxDialogChooseImage extends Dialog {

    private final Activity activity;

    public RxDialogChooseImage(Activity activity) {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = activity.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView camera = item("相机", density);
        TextView album = item("相册", density);
        TextView cancel = item("取消", density);
        root.addView(camera, matchWrap());
        root.addView(album, matchWrap());
        root.addView(cancel, matchWrap());

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
                dismiss();
            }
        });
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGallery();
                dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(root);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView item(String text, float density) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextSize(17);
        tv.setTextColor(Color.BLACK);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (14 * density);
        tv.setPadding(0, pad, 0, pad);
        tv.setClickable(true);
        return tv;
    }

    private static LinearLayout.LayoutParams matchWrap() {
        return new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The photo goes to a new media-store entry, kept in RxPhotoTool.imageUriFromCamera.
     */
    private void openCamera() {
        Uri output = RxPhotoTool.createImagePathUri(activity);
        RxPhotoTool.imageUriFromCamera = output;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, RxPhotoTool.GET_IMAGE_BY_CAMERA);
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, RxPhotoTool.GET_IMAGE_FROM_PHONE);
    }
}
