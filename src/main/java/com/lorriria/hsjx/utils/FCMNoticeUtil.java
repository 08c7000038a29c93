/*
 * Reports whether the user allows this app's notifications, through NotificationManagerCompat so
 * it works across API levels.
 */
package com.lorriria.hsjx.utils;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class FCMNoticeUtil {

    /**
     * 通知权限是否开启
     */
    public static boolean isPermissionOpen(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
