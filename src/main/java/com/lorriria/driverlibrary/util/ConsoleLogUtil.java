/*
 * Every message goes to LogUtil with a "[type][code]" prefix. keep stores a formatted copy in a
 * static list only while the enable flag is on, and getLogs hands out a copy, so readers never see
 * the list change while they iterate.
 */
package com.lorriria.driverlibrary.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 调试台日志：开启后保存日志行，供 ConsoleActivity 显示
 */
public class ConsoleLogUtil {
    private static final String TAG = "ConsoleLog";
    /**
     * Off by default, so lines logged before setEnable(true) are never stored.
     */
    private static boolean sEnable = false;
    private static final List<String> sLogs = new ArrayList<>();

    public static void setEnable(boolean enable) {
        sEnable = enable;
    }

    public static void logI(String msg) {
        logI(msg, "normal", 0);
    }

    public static void logE(String msg) {
        logE(msg, "normal", 0);
    }

    public static void logI(String msg, String type, int code) {
        LogUtil.i(TAG, "[" + type + "][" + code + "]" + msg);
        keep("I", msg, type, code);
    }

    public static void logE(String msg, String type, int code) {
        LogUtil.e(TAG, "[" + type + "][" + code + "]" + msg);
        keep("E", msg, type, code);
    }

    private static void keep(String level, String msg, String type, int code) {
        if (!sEnable) {
            return;
        }
        // Writers and getLogs lock the same list, so logging from several threads is serialized.
        // Nothing here ever removes entries, so the list grows for the life of the process.
        synchronized (sLogs) {
            // logE("timeout", "net", 3) is stored as "E/net/3: timeout".
            sLogs.add(level + "/" + type + "/" + code + ": " + msg);
        }
    }

    public static List<String> getLogs() {
        synchronized (sLogs) {
            return new ArrayList<>(sLogs);
        }
    }
}
