/*
 * Gathers device facts as strings or ints: brand and model from Build, an id kept through SPUtil,
 * RAM, screen size, network kind and time-zone offset. The methods are independent and hold no
 * state of their own.
 */
package com.lorriria.hsjx.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.lorriria.driverlibrary.util.CommonUtil;
import com.lorriria.driverlibrary.util.SPUtil;

import java.util.TimeZone;

public class DeviceUtil {

	public static final String PLATFORM = "Android";

	public static String getPhoneBrandModel() {
		return Build.BRAND + "-" + Build.MODEL;
	}

	public static String getPhoneModel() {

		return Build.MODEL;
	}

	public static String getPhoneBrand() {

		return Build.BRAND;
	}


	/**
	 * Uses the stored deviceId when present. Otherwise it tries CommonUtil.getDeviceId, then falls
	 * back to CommonUtil.getMyUUID. The result is written back on every call, so later calls read
	 * it first.
	 */
	public static String getDeviceId(Context context){

		String deviceId = SPUtil.getInstance(context).getString("deviceId");
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = CommonUtil.getDeviceId(context);
			if (TextUtils.isEmpty(deviceId)) {
				deviceId = CommonUtil.getMyUUID();
			}
		}

		SPUtil.getInstance(context).putString("deviceId", deviceId);

		return deviceId;
	}

	public static String getBuildVersion() {

		return Build.VERSION.RELEASE;
	}

	public static String getDeviceCpu() {

		return Build.CPU_ABI;
	}

	public static String getDeviceRam(Context context) {

		// totalMem is in bytes, and getTotalMemory divides it by 1024*1024 to get MiB. The value
		// is floored: 3,000,000,000 bytes gives 2861.02, reported as "2861".
		int ram = (int) Math.floor(getTotalMemory(context));

		return "" + ram;
	}

	/**
	 * 获取内存大小
	 */
	private static double getTotalMemory(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);


		return (double) mi.totalMem / (1024 * 1024);
	}

	/**
	 * 获取设备屏幕宽度 单位px
	 */
	public static int deviceWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	/**
	 * 获取设备屏幕高度 单位px
	 */
	public static int deviceHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	/**
	 * Any state other than the four listed cases yields "none".
	 */
	public static String getDeviceNetworkType(Context context) {
		String netType = "none";
		int nType = NetWorkUtil.getNetworkState(context);
		switch (nType) {
		case NetWorkUtil.NETWORK_2G:
			netType = "2g";
			break;
		case NetWorkUtil.NETWORK_3G:
			netType = "3g";
			break;
		case NetWorkUtil.NETWORK_4G:
			netType = "4g";
			break;
		case NetWorkUtil.NETWORK_WIFI:
			netType = "wifi";
			break;
		}
		return netType;
	}

	public static String getTimeZone(){

		// The raw offset ignores daylight saving, and integer division truncates toward zero. So
		// +5:30 (19,800,000 ms) gives "5" and -3:30 gives "-3".
		int offset = TimeZone.getDefault().getRawOffset() / (3600 * 1000);
		return String.valueOf(offset);
	}
}
