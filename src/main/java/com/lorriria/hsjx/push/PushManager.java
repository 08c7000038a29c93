/*
 * Registers a high-importance notification channel and a channel group for it on Android 8.0 and
 * later, with lights, vibration and public lock-screen visibility enabled.
 */
package com.lorriria.hsjx.push;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class PushManager {

    /**
     * 创建通知渠道
     */
    public static void initChannel(Activity mContext,String channelID, String channelGroupID,String channelName) {
        // Channel APIs exist only from API level 26, so on older versions the method returns
        // without doing anything; it also does nothing if the notification service is unavailable.
        if (Build.VERSION.SDK_INT >= 26) {
            //获取通知管理器对象
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {//创建通知渠道组
                // The group is created before the channel that setGroup assigns to it, and
                // channelName serves as the display name of both.
                notificationManager.createNotificationChannelGroup(new NotificationChannelGroup(channelGroupID, channelName));
                NotificationChannel notificationChannel = new NotificationChannel(channelID, channelName, NotificationManager.IMPORTANCE_HIGH);
                //设置属于哪个渠道组
                notificationChannel.setGroup(channelGroupID);
                //设置呼吸灯
                notificationChannel.enableLights(true);
                //是否震动
                notificationChannel.enableVibration(true);
                //设置锁屏可见
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                //创建通知渠道
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }



}
