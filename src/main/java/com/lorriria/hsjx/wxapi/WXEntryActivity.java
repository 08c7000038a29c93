/*
 * Launches a WeChat mini program through the WeChat open SDK and receives WeChat's callbacks in
 * this activity. miniProgram stores the caller's WechatCallback in a static field, builds a launch
 * request from the MiniProgramBean and sends it, or reports failure at once when WeChat is not
 * installed. When WeChat returns, onCreate or onNewIntent hands the intent to handleIntent, which
 * calls onReq or onResp. onResp reports a failed launch to the stored callback and then clears it.
 */
package com.lorriria.hsjx.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.lorriria.driverlibrary.bean.MiniProgramBean;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import okhttp3.MediaType;

/**
 * 小程序
 */

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivityLog";
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private IWXAPI mApi;
    private static IWXAPI mIWXAPI;
    private static WechatCallback mWechatCallback;

    /**
     * Creates and registers the shared API object on the first call only; later calls return that
     * same object whatever context they pass.
     */
    public static IWXAPI getIWXAPIInstance(Context context) {
        if (mIWXAPI == null) {
            mIWXAPI = WXAPIFactory.createWXAPI(context, WX_APP_ID, false);
            mIWXAPI.registerApp(WX_APP_ID);
        }

        return mIWXAPI;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Log.i(TAG, "=== onCreate == ");
        // Each activity instance builds its own API object rather than using the shared static
        // one, and onNewIntent relies on this field being set here.
        mApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
        // Exceptions thrown while handling the incoming intent are caught and printed, so the
        // activity does not crash during creation.
        try {
            Intent intent = getIntent();
            mApi.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() returning the newest intent, because an already running
        // instance receives it here instead of in onCreate.
        setIntent(intent);
        mApi.handleIntent(intent, this);
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq baseReq) {
        baseReq.getType();
        // Every incoming request closes the activity straight away.
        finish();
    }

    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    public void onResp(BaseResp baseResp) {
        // Only mini-program launch responses are handled; responses of other types leave the
        // stored callback untouched.
        if (baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            String extraData = ((WXLaunchMiniProgram.Resp) baseResp).extMsg;
            Log.i(TAG, "小程序 baseResp.errCode == " + baseResp.errCode);
            // Only errCode -3 reaches the callback; any other code, including success, just clears
            // it below without calling back.
            if (baseResp.errCode == -3) { //参数有误
                if (null != mWechatCallback) {
                    mWechatCallback.failed("参数有误");
                }
            }
            // The callback is cleared after every mini-program response, so a later response
            // cannot reach a stale callback.
            mWechatCallback = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing zero for both animations makes the activity close with no visible transition.
        overridePendingTransition(0, 0);
    }

    //打开小程序
    public static void miniProgram(Context context, MiniProgramBean bean, WechatCallback callback) {
        // Kept in a static field so the response can reach it in a separately launched activity;
        // each call overwrites the previous callback, and the response or a failure clears it.
        mWechatCallback = callback;
        // This API object uses the bean's appid, not WX_APP_ID, and unlike the shared instance it
        // is not registered.
        IWXAPI api = WXAPIFactory.createWXAPI(context, bean.getAppid());
        Log.i("hdw_huawei", "bean.getAppid() = " + bean.getAppid());
        if (api.isWXAppInstalled()) {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = bean.getUserName(); // 填小程序原始id
            req.path = bean.getPath();                  // 拉起小程序页面的路径
            req.miniprogramType = bean.getMiniprogramType();// 可选打开 开发版，体验版和正式版
            api.sendReq(req);
        } else {
            if (null != mWechatCallback) {
                mWechatCallback.failed("您的设备未安装微信客户端");
            }
            // The callback is cleared right after reporting, so a later onResp finds no callback
            // to call.
            mWechatCallback = null;
        }
    }
}
