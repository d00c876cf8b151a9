package com.dalvetro.jimmyenglish.archiver;

import android.os.Handler;
import android.os.Looper;

import com.dalvetro.jimmyenglish.utils.LogUtils;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.FileHeader;

import java.io.File;
import java.util.List;

/**
 * 解压管理: extracts a downloaded zip (课程-N.zip, 每日一句-N.zip) into the folder given, which
 * is the parent folder: the archive brings its own top folder (课程-N/ with word.json, pictures
 * and voice/). The work runs on its own thread; start, progress (entries done out of all
 * entries) and end reach the listener on the main thread. The end is reported after a failure
 * too, since the listener has no error callback; its caller then finds no word.json.
 */
public class ArchiverManager {
    private static final String TAG = "ArchiverManager";

    private static ArchiverManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ArchiverManager() {
    }

    public static synchronized ArchiverManager getInstance() {
        if (instance == null) {
            instance = new ArchiverManager();
        }
        return instance;
    }

    public void doUnArchiver(final String srcPath, final String destDirPath, final String password,
                             final IArchiverListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStartArchiver();
                    }
                });
                try {
                    unzip(srcPath, destDirPath, password, listener);
                } catch (Exception e) {
                    LogUtils.i(TAG, "解压失败 " + srcPath + ": " + e);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onEndArchiver();
                    }
                });
            }
        }, "ArchiverManager").start();
    }

    private void unzip(String srcPath, String destDirPath, String password,
                       final IArchiverListener listener) throws Exception {
        ZipFile zipFile = new ZipFile(new File(srcPath));
        // Names carry Chinese (课程-N); zips that do not flag their names as UTF-8 are read as UTF-8 too.
        zipFile.setFileNameCharset("UTF-8");
        if (!zipFile.isValidZipFile()) {
            throw new Exception("压缩文件不合法,可能被损坏: " + srcPath);
        }
        File destDir = new File(destDirPath);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        if (zipFile.isEncrypted()) {
            zipFile.setPassword(password);
        }
        List headers = zipFile.getFileHeaders();
        final int total = headers.size();
        for (int i = 0; i < total; i++) {
            zipFile.extractFile((FileHeader) headers.get(i), destDirPath);
            final int current = i + 1;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onProgressArchiver(current, total);
                }
            });
        }
    }
}
