/*
 * Wraps external-storage and asset I/O in helper methods. The static read, write, copy and size
 * methods first check isMounted and give null, false or 0 when storage is not mounted; getRoot
 * supplies the path that the StatFs size queries measure. IOExceptions are printed and turned into
 * those same fallback results rather than thrown, except in getFileSize, which passes exceptions
 * to its caller. deleteFile and the two asset readers are instance methods, and getByteFromAssets
 * keeps its last result in a field.
 */
package com.dalvetro.jimmyenglish.SJUtils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SDCardUtils {
    public static boolean isMounted() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return true;
        } else {
            return false;
        }
    }

    public static String getRoot() {
        // Stays null when storage is not mounted, so the size methods call isMounted before
        // handing this path to StatFs.
        String resultString = null;
        if (isMounted()) {
            resultString = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
        }
        return resultString;
    }

    /**
     * 获取外部存储空间总大小
     *
     * @return
     */
    public static long getTotalSize() {
        long result = 0;
        if (isMounted()) {
            StatFs statFs = new StatFs(getRoot());
            long blockCount = statFs.getBlockCount();
            long blockSize = statFs.getBlockSize();
            // Both counts are held in long before multiplying, so 1,000,000 blocks of 4096 bytes
            // give 4,096,000,000 without int overflow.
            result = blockCount * blockSize;
        }
        return result;
    }

    /**
     * 获取外部存储空间可用大小
     *
     * @return
     */
    public static long getAvailableSize() {
        long result = 0;
        if (isMounted()) {
            StatFs statFs = new StatFs(getRoot());
            long avilableblockCount = statFs.getAvailableBlocks();
            long blockSize = statFs.getBlockSize();
            // Only blocks available to the app are counted, so this can be smaller than the free
            // space StatFs reports in total.
            result = avilableblockCount * blockSize;
        }
        return result;
    }

    public static byte[] readFile(File file) {
        byte[] resultArray = null;
        if (isMounted()) {
            FileInputStream fis = null;

            try {
                fis = new FileInputStream(file);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Reads 1024-byte chunks until read returns -1, writing only the len bytes
                // actually filled: a 2500-byte file takes chunks of 1024, 1024 and 452.
                int len = -1;
                byte[] buffer = new byte[1024];
                while ((len = fis.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                // Reached only after a full read; on an IOException resultArray stays null, as it
                // does when storage is unmounted.
                resultArray = out.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return resultArray;
    }

    public static boolean writeFile(byte[] data, File file) {
        boolean result = false;
        if (isMounted()) {
            FileOutputStream fos = null;
            try {
                // FileOutputStream truncates an existing file, so data replaces its contents;
                // result turns true only after the whole array is written.
                fos = new FileOutputStream(file);
                fos.write(data);
                result = true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        return result;
    }

    public static boolean copyFile(String from, String to) {
        boolean result = false;
        if (isMounted()) {
            BufferedInputStream bis = null;
            BufferedOutputStream bos = null;

            try {
                bis = new BufferedInputStream(new FileInputStream(from));
                bos = new BufferedOutputStream(new FileOutputStream(to));
                int b = -1;
                // Copies one byte per call; the buffered streams batch these into larger reads and
                // writes on the underlying files.
                while ((b = bis.read()) != -1) {
                    bos.write(b);
                }
                result = true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closing bos flushes its remaining buffered bytes to the destination file before
                // the source stream is closed.
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (bis != null) {
                    try {
                        bis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    /**
     * 判断文件是否存在
     *
     * @param context
     * @param filename
     * @return
     */
    public static boolean FileIsExists(Context context, String filename) {
        context.getFilesDir();
        // filename is resolved as given: an absolute path is tested directly, a relative one
        // against the process working directory.
        File file = new File(filename);
        return file.exists();
    }

    /**
     * 删除文档
     *
     * @param file
     */
    public void deleteFile(File file) {
        // Deletes depth-first: each child of a directory is removed through a recursive call
        // first, because a directory can only be deleted once it is empty.
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                // listFiles can return null, for example on an I/O error, in which case the
                // directory is left with its children.
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        File f = files[i];
                        deleteFile(f);
                    }
                }
            }
            // Runs for files and directories alike; for a directory it succeeds only if the
            // recursion emptied it.
            file.delete();
        } else {
            Log.i("ADGN", "文件不存在");
        }
    }

    /**
     * 获取 getFileSize
     *
     * @param f
     * @return
     * @throws Exception
     */
    public static long getFileSize(File f) throws Exception {
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(f);
            // available() on a freshly opened stream is taken as the file size; a missing file
            // yields 0, while an open failure throws to the caller.
            size = fis.available();
            fis.close();
        } else {
            Log.e("获取文件大小", "文件不存在!");
        }
        return size;
    }


    /**
     * 获取 FileSizeFromAssets
     *
     * @param path ：assets的相对路径
     */
    public long getFileSizeFromAssets(String path, Context context) {
        // Starts at 1, so a failed open returns 1 rather than 0.
        long lenght = 1;
        try {
            InputStream in = context.getResources().getAssets().open(path);
            lenght = in.available();
            in.close();
        } catch (Exception e) {
            Log.i("ADGN", "获取Assets长度错误" + path);
            e.printStackTrace();
        }

        return lenght;
    }

    /**
     * Holds the array from the last getByteFromAssets call; a failing call returns the previous
     * call's array, or null if no call has succeeded.
     */
    byte[] Assetsbuffer;

    /**
     * 获取 getByteFromAssets
     *
     * @param path ：assets的相对路径
     */
    public byte[] getByteFromAssets(String path, Context context) {

        // try-with-resources closes the asset stream whether or not the read succeeds.
        try (InputStream in = context.getResources().getAssets().open(path)) {
            int lenght = in.available();
            Assetsbuffer = new byte[lenght];
            // The buffer is sized from available() and filled by a single read call.
            in.read(Assetsbuffer);
        } catch (Exception e) {
            Log.i("ADGN", "获取Assets的Byte数据错误" + path);
            e.printStackTrace();
        }
        return Assetsbuffer;
    }

}
