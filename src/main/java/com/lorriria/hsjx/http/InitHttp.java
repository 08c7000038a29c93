/*
 * Builds and sends the app's HTTP calls through BaseHttp: a GET for the game init URL, a JSON POST
 * of package configuration with device and locale details, and a JSON POST of report events. The
 * version string from getVersionNum is shared: it goes into both URLs and into the config body.
 * Each POST body is built as a JSONObject, serialized, and wrapped as an application/json UTF-8
 * RequestBody. Results come back only through the caller's RequestCallback.
 */
package com.lorriria.hsjx.http;

import android.content.Context;

import com.lorriria.driverlibrary.util.FirstStartUtil;
import com.lorriria.hsjx.MyApplication;
import com.lorriria.hsjx.utils.DeviceUtil;
import com.lorriria.hsjx.utils.PhoneUtils;

import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class InitHttp {


    /**
     * Base for the config and report endpoints; it ends with a slash, so paths are appended
     * without a leading one.
     */
    public static final String host = "https://api.vendor.example/";

    /**
     * GET 请求游戏地址
     */
    public static void queryInitUrl(int type, BaseHttp.RequestCallback callback) {
        // type and the padded version number are path segments, not query parameters, and the call
        // is a GET via BaseHttp.okhttpRequest.
        String url = "https://dev-tunnel.example/modocenter/www/index.php/game/init/mdcl/c314/mdgid/83/type/" + type + "/groupVersion/" + getVersionNum();
        BaseHttp.okhttpRequest(url, callback);
    }

    /**
     * 请求手游配置
     */
    public static void queryConfig(Context context, String deviceId, String sessionId, BaseHttp.RequestCallback callback) {
        // The package name in the path comes from the application context, while the device fields
        // below use the context argument.
        String url = host + "pack/queryPackageConfig/packageName/" + MyApplication.getContext().getPackageName() + "/type/1/groupVersion/" + getVersionNum();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("packageName", "cn.zyzy.huawei");
            jsonObject.put("platform", "android");
            jsonObject.put("userParams", true);
            jsonObject.put("version", getVersionNum());
            jsonObject.put("sysLanguage", PhoneUtils.getSysLanguage(context));
            jsonObject.put("userLanguage", "");
            jsonObject.put("language", "zh");
            jsonObject.put("channelLanguage", "zh");
            jsonObject.put("deviceId", deviceId);
            jsonObject.put("lastTimeGameId", "");
            jsonObject.put("session0", sessionId);
            jsonObject.put("simCountryCode", PhoneUtils.getSimCountryIso(context));
            jsonObject.put("networkCountryCode", PhoneUtils.getNetworkCountryIso(context));
            jsonObject.put("egretNativeSupportVersion", "1.1.2");
            jsonObject.put("timeZone", DeviceUtil.getTimeZone());
            JSONObject equipmentObject = new JSONObject();
            equipmentObject.put("equipmentModel", DeviceUtil.getPhoneModel());
            equipmentObject.put("equipmentBrand", DeviceUtil.getPhoneBrand());
            equipmentObject.put("equipmentArea", Locale.getDefault().getCountry());
            equipmentObject.put("equipmentType", "android");
            equipmentObject.put("osVersion", DeviceUtil.getBuildVersion());
            equipmentObject.put("os", "android");
            equipmentObject.put("cpuType", DeviceUtil.getDeviceCpu());
            equipmentObject.put("ram", DeviceUtil.getDeviceRam(context));
            equipmentObject.put("screenHeight", String.valueOf(DeviceUtil.deviceHeight(context)));
            equipmentObject.put("screenWidth", String.valueOf(DeviceUtil.deviceWidth(context)));
            equipmentObject.put("netWorkType", DeviceUtil.getDeviceNetworkType(context));
            jsonObject.put("is_first_start", FirstStartUtil.getFirstStart(context));
            jsonObject.put("equipmentInfo", equipmentObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        BaseHttp.okhttpRequestPost(url, RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString()), callback);
    }

    /**
     * Turns a dotted version into digits: the major part is kept as is, and the minor and patch
     * parts are padded to three digits each, so 1.0.1 gives 1 + 000 + 001 = 1000001. It needs at
     * least three dot-separated parts, or indexing keys[2] fails.
     */
    public static String getVersionNum() {
        String vernum = "1.0.1";
        String[] keys = vernum.split("\\.");

        StringBuilder builder = new StringBuilder();
        builder.append(keys[0]);
        builder.append(getVersionCode(keys[1]));
        builder.append(getVersionCode(keys[2]));
        return builder.toString();
    }

    /**
     * Left-pads to three characters, so 5 becomes 005 and 12 becomes 012; parts of three or more
     * characters, and an empty string, are returned unchanged.
     */
    private static String getVersionCode(String number) {
        switch (number.length()) {
            case 1:
                number = "00" + number;
                break;
            case 2:
                number = "0" + number;
                break;
        }
        return number;
    }


    /**
     * Fixed fields are put first and the caller's map last, so a map key named packageName,
     * session0 or event replaces the fixed value.
     */
    public static void reportEventObject(String event, String sessionId, Map<String, Object> map, BaseHttp.RequestCallback callback) {
        final String eventUrl = host + "pack/report";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("packageName", "cn.zyzy.huawei");
            jsonObject.put("session0", sessionId);
            jsonObject.put("event", event);

            setMapValue(jsonObject, map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BaseHttp.okhttpRequestPost(eventUrl, RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString()), callback);
    }

    /**
     * Copies each map entry into the given object and returns that same object; put replaces any
     * existing key. The map must not be null, since keySet is called on it. A JSONException stops
     * the copy at the failing entry, and earlier entries stay in place.
     */
    public static JSONObject setMapValue(JSONObject mJsonObject, Map<String, Object> map) {


        try {
            for (String s : map.keySet()) {
                mJsonObject.put(s, map.get(s));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mJsonObject;
    }
}
