/*
 * Keeps a static stack of activities. currentActivity returns the most recently added one and
 * throws EmptyStackException if none has been added.
 */
package com.lorriria.hsjx;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity 栈管理
 */
public class AppManager {
    private static Stack<Activity> activityStack = new Stack<>();

    public static void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public static Activity currentActivity() {
        return activityStack.lastElement();
    }
}
