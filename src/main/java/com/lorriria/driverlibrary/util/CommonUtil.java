/*
 * Static helpers that read device and app facts from the Android framework: screen size and
 * visible area, cutout presence, identifiers, locale, free memory and the app label. Nothing is
 * cached, so each call queries the system again.
 */
package com.lorriria.driverlibrary.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.WindowInsets;

import java.util.Locale;
import java.util.UUID;

public class CommonUtil {

    /**
     * 是否刘海屏（API 28+ 有 DisplayCutout）
     */
    public static boolean hasNotchScreen(Activity activity) {
        // Before API 28 there is no cutout API, so false is returned. getRootWindowInsets is null
        // until the decor view is attached, so a call made too early also gives false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            return insets != null && insets.getDisplayCutout() != null;
        }
        return false;
    }

    public static int getScreenH(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getScreenW(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 应用显示区域的高
     */
    public static int getRectSize(Activity activity) {
        Rect rect = new Rect();
        // The visible frame leaves out the system bars and, while it is shown, the soft keyboard,
        // so this height drops when a keyboard opens.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.height();
    }

    public static String getIMEI(Context context) {
        try {
            // Without READ_PHONE_STATE the empty string is returned and no exception is thrown.
            if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            // Any exception, a SecurityException for example, also gives the empty string, so
            // callers always get a non-null result.
            return "";
        }
    }

    public static String getDeviceId(Context context) {
        // Returns the ANDROID_ID setting with no fallback, unlike getIMEI, so a null from the
        // resolver is passed on.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getMyUUID() {
        // Gives a new random value on each call. Session0Util gives one id that stays fixed for
        // the process.
        return UUID.randomUUID().toString();
    }

    public static String getSysLanguage(Context context) {
        // Uses the first locale in the list, which needs API 24 or later. English in the US gives
        // "en-US", and an empty country leaves a trailing dash, as in "en-".
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    public static long getAvailMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // availMem is the free memory of the whole system in bytes, not this app's usage.
        return mi.availMem;
    }

    public static String formatMemory(Context context, long size) {
        // Turns a byte count into a localized size string with a unit suffix, using the context's
        // locale.
        return Formatter.formatFileSize(context, size);
    }

    public static String getAppName(Context context) {
        PackageManager pm = context.getPackageManager();
        // loadLabel falls back to the package name when the app has no label.
        return context.getApplicationInfo().loadLabel(pm).toString();
    }
}
