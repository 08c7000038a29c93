/*
 * Stores the application context in a static field at startup, so getContext works from any class
 * after onCreate and returns null before it.
 */
package com.lorriria.hsjx;

import android.app.Application;
import android.content.Context;

import com.lorriria.driverlibrary.util.FirstStartUtil;
import com.lorriria.hsjx.receiver.NetRequest;

public class MyApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        FirstStartUtil.setFirstStart(this);
        // 监听网络断开
        new NetRequest();
    }

    public static Context getContext() {
        return context;
    }
}
