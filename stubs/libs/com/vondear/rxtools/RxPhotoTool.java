// Stand-in for com.vondear.rxtools.RxPhotoTool (RxTools library): the camera output Uri that
// RxDialogChooseImage sets, and Uri to path resolution.
package com.vondear.rxtools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class RxPhotoTool {

    /**
     * Request codes of the pictures flow: camera, gallery, system crop.
     */
    public static final int GET_IMAGE_BY_CAMERA = 5001;
    public static final int GET_IMAGE_FROM_PHONE = 5002;
    public static final int CROP_IMAGE = 5003;

    /**
     * Where the camera writes the photo taken for GET_IMAGE_BY_CAMERA.
     */
    public static Uri imageUriFromCamera;
    /**
     * Output of the system crop (CROP_IMAGE); stays null, the app does not start that crop.
     */
    public static Uri cropImageUri;

    /**
     * A new, empty entry in the media store for the camera to write into.
     */
    public static Uri createImagePathUri(Context context) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * The file-system path of a file:// Uri, or of a content:// Uri that the media store knows;
     * null otherwise.
     */
    public static String getImageAbsolutePath(Context context, Uri imageUri) {
        if (imageUri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(imageUri.getScheme())) {
            return imageUri.getPath();
        }
        if ("content".equalsIgnoreCase(imageUri.getScheme())) {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(imageUri, projection, null, null, null);
            if (cursor != null) {
                try {
                    int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (column >= 0 && cursor.moveToFirst()) {
                        return cursor.getString(column);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return null;
    }
}
