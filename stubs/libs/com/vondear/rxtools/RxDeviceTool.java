// Stand-in for com.vondear.rxtools.RxDeviceTool (RxTools library): device and app facts.
package com.vondear.rxtools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class RxDeviceTool {

    /**
     * Settings.Secure.ANDROID_ID, or "" when the system gives none.
     */
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * An id built from the build properties of the device: the same on every call on one device.
     */
    @SuppressWarnings("deprecation")
    public static String getUniqueSerialNumber() {
        String build = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER
                + Build.MODEL + Build.PRODUCT + Build.FINGERPRINT + Build.SERIAL;
        return UUID.nameUUIDFromBytes(build.getBytes()).toString();
    }

    /**
     * True when the device has a telephony radio.
     */
    public static boolean isPhone(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    /**
     * The app's versionName, or null when the package cannot be read.
     */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getBuildBrand() {
        return Build.BRAND;
    }
}
