/*
 * Sends analytics events for the user-agreement and authorization dialogs through
 * InitHttp.reportEventObject, tagged with a session string fixed at construction. Each report
 * method starts from initReport, which refreshes the stored device id once the agreement flag is
 * saved. It then adds its step fields to the returned map and only logs the server's reply; any
 * exception is caught and printed.
 */
package com.lorriria.hsjx;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lorriria.driverlibrary.util.CommonUtil;
import com.lorriria.driverlibrary.util.FirstStartUtil;
import com.lorriria.driverlibrary.util.SPUtil;
import com.lorriria.hsjx.http.BaseHttp;
import com.lorriria.hsjx.http.InitHttp;

import java.util.HashMap;
import java.util.Map;

public class BiReport {
    private String mSession0 = "";
    private int mGameId, mClId;
    private String mDeviceId;
    private boolean canReport = true; //是否可以进行上报
    private boolean isCommonReport = false; //普通上报

    /**
     * Shared instance created by getInstance; the constructor is public, so other instances can
     * still exist.
     */
    public static BiReport instance;

    public BiReport(String session0, int gameId, int clId, String deviceId) {
        mSession0 = session0;
        mGameId = gameId;
        mClId = clId;
        mDeviceId = deviceId;
    }

    /**
     * Only the first call's arguments are used; later calls return the existing object and ignore
     * theirs.
     */
    public static BiReport getInstance(String session, int gameId, int clId, String deviceId) {
        if (instance == null) {
            synchronized (BiReport.class) {
                instance = new BiReport(session, gameId, clId, deviceId);
            }
        }
        return instance;
    }

    /**
     * 上报初始化
     */
    public Map<String, Object> initReport(Context context) {
        // Returned empty; the caller fills in the event fields.
        Map<String, Object> map = new HashMap<>();
        // The device id is looked up only once the saved "userAgreementResult" flag is true, so
        // before consent it keeps the constructor's value.
        boolean privateSet = SPUtil.getInstance(context).getBoolean("userAgreementResult", false);
        if (privateSet) {
            mDeviceId = getDeviceId(context);
        }
        return map;
    }

    /**
     * 协议——是否得到允许
     * flag -- 是否首次
     */
    public void AppAgreementReport(Context context, boolean flag, String view_result) { //是否首次（默认传）,同意/放弃(默认传),弹窗方式（手动点/未操作默认关闭，或者未点击阅读协议默认关闭）
        try {
            Map<String, Object> map = initReport(context);
            // view_result goes out as "_step" and flag as "is_first_happen"; the callback only
            // writes to the log.
            map.put("_step",  view_result);
            map.put("is_first_happen", flag);
            InitHttp.reportEventObject("app_agreement", mSession0, map, new BaseHttp.RequestCallback() {
                @Override
                public void success(String msg) {
                    Log.e("report", "key ->" + "app_agreement" + "success" + "," + "msg ->" + msg + "," + "mSession0 = " + mSession0);
                }

                @Override
                public void fail(String msg) {
                    Log.e("report", "key ->" + "app_agreement" + "fail" + "," + "msg ->" + msg + "," + "mSession0 = " + mSession0);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 授权——弹窗操作
     */
    public void AppAuthorizationReport(Context context, String view_result) { //是否首次启动,弹窗方式（手动点/未操作默认关闭，或者未点击阅读协议默认关闭）
        try {
            Map<String, Object> map = initReport(context);
            map.put("_step",  view_result);
            // Unlike the agreement report, whether this is the first start is read from
            // FirstStartUtil rather than passed in.
            map.put("is_first_start", FirstStartUtil.getFirstStart(context));
            InitHttp.reportEventObject("app_authorization", mSession0, map, new BaseHttp.RequestCallback() {
                @Override
                public void success(String msg) {
                    Log.e("report", "key ->" + "app_authorization" + "success" + "," + "msg ->" + msg + "," + "mSession0 = " + mSession0);
                }

                @Override
                public void fail(String msg) {
                    Log.e("report", "key ->" + "app_authorization" + "fail" + "," + "msg ->" + msg + "," + "mSession0 = " + mSession0);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefers the saved id, then CommonUtil's device id, then a generated UUID; the result is
     * always written back, so a generated UUID stays the same on later calls.
     */
    private String getDeviceId(Context context) {
        String deviceId = SPUtil.getInstance(context).getString("deviceId");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = CommonUtil.getDeviceId(context);
            if (TextUtils.isEmpty(deviceId)) { //没有获取到设备或者是imei都拿不到
                deviceId = CommonUtil.getMyUUID(); //uuid
            }
        }
        SPUtil.getInstance(context).putString("deviceId", deviceId);
        return deviceId;
    }

}
