/*
 * Reads the device locale and the telephony country codes, and opens this app's notification
 * settings page. The country lookups return an empty string instead of null when the telephony
 * service or its value is missing.
 */
package com.lorriria.hsjx.utils;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class PhoneUtils {

    /**
     * SIM 卡国家码，没有时返回 ""
     */
    public static String getSimCountryIso(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = tm == null ? null : tm.getSimCountryIso();
        return iso == null ? "" : iso;
    }

    /**
     * 注册网络的国家码，没有时返回 ""
     */
    public static String getNetworkCountryIso(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = tm == null ? null : tm.getNetworkCountryIso();
        return iso == null ? "" : iso;
    }

    /**
     * 系统语言，例如 zh-CN
     */
    public static String getSysLanguage(Context context) {
        // With no country, the language alone is returned, so an English locale without a region
        // gives "en", not "en-".
        Locale locale = context.getResources().getConfiguration().locale;
        String country = locale.getCountry();
        return country.isEmpty() ? locale.getLanguage() : locale.getLanguage() + "-" + country;
    }

    /**
     * 打开本应用的通知设置页
     */
    public static void toggleNotificationListenerService(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        // NEW_TASK is needed because the context may not be an activity, and starting an activity
        // from a non-activity context requires it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
