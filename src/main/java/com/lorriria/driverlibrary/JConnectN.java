/*
 * Bridges the Egret native player's JavaScript game and the host Android app, and drives the
 * launch progress bar while the game starts. The constructor starts a Handler loop that adds one
 * to a shared progress value each second, and it also posts a 20-second watchdog. getSdkDataSuc or
 * getSdkDataFail then retries through the callback's requestSdk, or chooses html or zip mode; zip
 * mode fetches a config JSON and a package before asking the callback to initEngine.
 * setExternalInterface must receive the engine before any message can flow. JS calls arrive on J2N
 * as JSON carrying an event name and are routed to JConnectNCallback, and the public reply methods
 * put a data payload into the received ConnectionBean and send it back through N2J.
 */
package com.lorriria.driverlibrary;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huang.pyy.mododriverlibrary.R;
import com.lorriria.driverlibrary.bean.AccountBean;
import com.lorriria.driverlibrary.bean.AgreeBean;
import com.lorriria.driverlibrary.bean.AuthBean;
import com.lorriria.driverlibrary.bean.CancellationProtectionBean;
import com.lorriria.driverlibrary.bean.ConnectionBean;
import com.lorriria.driverlibrary.bean.ConsoleBean;
import com.lorriria.driverlibrary.bean.CopyContent;
import com.lorriria.driverlibrary.bean.EvaluateScoreBean;
import com.lorriria.driverlibrary.bean.InitBean;
import com.lorriria.driverlibrary.bean.LoadVideoBean;
import com.lorriria.driverlibrary.bean.LoadingBean;
import com.lorriria.driverlibrary.bean.LogBean;
import com.lorriria.driverlibrary.bean.MiniProgramBean;
import com.lorriria.driverlibrary.bean.ModoEquipmentInfoBean;
import com.lorriria.driverlibrary.bean.ModoPlayGameVideoBean;
import com.lorriria.driverlibrary.bean.ModoShareBean;
import com.lorriria.driverlibrary.bean.NativeConfigBean;
import com.lorriria.driverlibrary.bean.PackNameBean;
import com.lorriria.driverlibrary.bean.PayBean;
import com.lorriria.driverlibrary.bean.PayConnectionBean;
import com.lorriria.driverlibrary.bean.PlayVideoBean;
import com.lorriria.driverlibrary.bean.RoleLevelUpBean;
import com.lorriria.driverlibrary.bean.SavePhotoBean;
import com.lorriria.driverlibrary.bean.ShowAppAgreementBean;
import com.lorriria.driverlibrary.bean.TagLayerBean;
import com.lorriria.driverlibrary.bean.TagModuleBean;
import com.lorriria.driverlibrary.bean.UrlBean;
import com.lorriria.driverlibrary.bean.Userinfo;
import com.lorriria.driverlibrary.preload.PreloadUtil;
import com.lorriria.driverlibrary.util.ConsoleLogUtil;
import com.lorriria.driverlibrary.util.LogUtil;
import com.lorriria.driverlibrary.util.ParseJsonUtil;
import com.lorriria.driverlibrary.util.SPUtil;
import com.lorriria.driverlibrary.util.ToastUtil;
import com.lorriria.driverlibrary.view.MainView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSAPI 封装类 JS JAVA相互调用
 */

public class JConnectN {
    private final String TAG = "JConnectN";
    /**
     * Hidden when the LOAIDNG_FINISH message is handled; if it was never set, finishing still
     * stops the ticks but hides nothing.
     */
    private View mLoadingView;
    /**
     * Null until setExternalInterface receives a non-null engine; N2J silently drops every reply
     * while it is null.
     */
    private EgretNativeAndroid mNativeAndroid;
    private MainView mMainView;
    private Activity mActivity;
    /**
     * May be null, and most steps that use it check first, so an unset callback skips logins,
     * payments and SDK retries without failing.
     */
    private JConnectNCallback mCallback;
    /**
     * Set by getSdkDataSuc and read later by the zip and html launch paths and by the JS "init"
     * event, which takes its url from here.
     */
    private InitBean mInitBean;
    /**
     * Overwritten by every J2N message, so it only holds the latest request; reply branches reuse
     * it to echo the event back to JS.
     */
    private ConnectionBean mConnectionBean;//建立连接

    // 加载进度各阶段的上限
    private final int MAX_CONNECT_PROGRESS = 25;
    /**
     * getSdkDataSuc jumps mProgress straight to 25 and the doJsReady event sets it to 50, so the
     * JS tick loop only ever shows 26 to 50 before the next stage takes over.
     */
    private final int MAX_JS_READY = 50;
    private final int MAX_LOAD_RESOURCE_PROGRESS = 100;
    /**
     * Each tick reposts itself after this delay; starting from 1, the connect loop shows 2 at once
     * and reaches 26, its timeout point, after about 24 seconds.
     */
    private final int DELAY_TIME_STEP = 1000;

    /**
     * Handler message codes; they only need to differ from one another and from SDK_TIMEOUT,
     * because removeMessages and the switch match on them.
     */
    private final int LOAIDNG_CONNECT_NETWORK = 3;
    private final int LOAIDNG_DOWNLOADING_RESOURCE = 7;
    private final int LOAIDNG_FINISH = 8;
    private final int LOAIDNG_LOGIN = 9;
    private final int LOAIDNG_JS_FINISH = 16;
    /**
     * Handler code of the 20000 ms watchdog that the constructor posts.
     */
    private final int SDK_TIMEOUT = 6;
    /**
     * One percentage shared by every stage; each tick adds one, and some events assign it
     * directly, so stages hand over by raising it past the previous stage's cap.
     */
    private int mProgress;
    /**
     * Shared by the success-with-null path, the failure path and the connect timeout, and compared
     * with "<" against 4, so e.g. failures 1, 2 and 3 each retry and the fourth shows the error
     * dialog.
     */
    private int mReloadInitTimes = 0;
    private final int MAX_RELOAD_INIT_TIMES = 4;
    /**
     * Unlike the init counter these are compared with "<=", so failures 1 through 4 retry and only
     * the fifth falls back to html mode; none of the counters is ever reset.
     */
    private int mReloadJsonTimes = 0;
    private int mReloadZipTimes = 0;
    /**
     * When true, the connect-timeout tick stops without calling requestSdk again.
     */
    private boolean isInit = false;
    /**
     * Zip mode is only used when this is true; otherwise a "zip" config still launches in html
     * mode.
     */
    private boolean isHaveWriteExtPermisson = false;

    private Gson mGson;
    /**
     * Replaced by a new instance on every downloadZip attempt, including retries.
     */
    private PreloadUtil mPreloadUtil;
    /**
     * Both tag beans are only recorded from JS events and only used to enrich the onJSError log
     * line.
     */
    private TagModuleBean mTagModuleBean;
    private TagLayerBean mTagLayerBean;

    /**
     * 构造函数
     *
     * @param activity 宿主Activity
     */
    public JConnectN(Activity activity, MainView mainView) {
        mGson = new Gson();
        mActivity = activity;
        mMainView = mainView;
        // Starts at 1 so that the immediate first connect tick shows 2.
        mProgress = 1;
        // Starts the connect-network tick loop at once; it keeps running until a JS_FINISH tick or
        // a loginFail event removes it, or it passes 25.
        mHandler.sendEmptyMessage(LOAIDNG_CONNECT_NETWORK);
        // The watchdog only logs; getSdkDataSuc removes it, and getSdkDataFail removes it only
        // once retries run out.
        mHandler.sendEmptyMessageDelayed(SDK_TIMEOUT, 20000);
        LogUtil.i(TAG, "版本号：1.0.0");
    }
    /**
     * Set this before the connect loop can time out, because timeout retries go through requestSdk
     * and are skipped while the callback is null.
     */
    public void setJCNCallback(JConnectNCallback callback) {
        this.mCallback = callback;
    }

    /**
     * 设置加载View
     *
     * @param view View
     */
    public void setLoadingView(View view) {
        mLoadingView = view;
    }

    /**
     * Read only by the connect-network tick, to stop it from requesting the SDK again.
     */
    public void setInit(boolean isInit) {
        this.isInit = isInit;
    }

    /**
     * Must be set before getSdkDataSuc runs, since that is when zip versus html mode is chosen.
     */
    public void setHaveWriteExtPermisson(boolean haveWriteExtPermisson) {
        isHaveWriteExtPermisson = haveWriteExtPermisson;
    }

    /**
     * 网络请求SDK数据成功
     * @param bean bean
     */
    public void getSdkDataSuc(InitBean bean) {
        mInitBean = bean;
        ConsoleLogUtil.logI("请求到SDK的init数据","login",1);
        // Any response, even a null bean, ends the connect stage by jumping to its cap of 25.
        mProgress = MAX_CONNECT_PROGRESS;
        // Removing before sending keeps a single JS_FINISH loop running even if this method is
        // called more than once; that tick in turn removes the connect-network loop.
        mHandler.removeMessages(LOAIDNG_JS_FINISH);
        mHandler.sendEmptyMessage(LOAIDNG_JS_FINISH);
        // The attempt is counted on success as well, so a later null response gets fewer retries:
        // after two good calls, a third call with null reaches 3, still below 4, and retries once
        // more.
        mReloadInitTimes += 1;
        mHandler.removeMessages(SDK_TIMEOUT);
        // A null bean is treated like a failure, but progress has already moved to 25 and the JS
        // tick loop keeps running during the retry.
        if (mInitBean == null){
            ConsoleLogUtil.logE("服务器发生错误,initBean返回为空","login",0);
            if (mReloadInitTimes < MAX_RELOAD_INIT_TIMES){
                LogUtil.e("TAG","重新加載的次數;"+mReloadInitTimes);
                if (mCallback != null){
                    mCallback.requestSdk();
                }
            }else {
                if (mMainView != null){
                    mMainView.showNetFailDialog("游戏SDK初始化失败，请重启或者联系客服！错误码101");
                }
            }
            return;
        }
        // Html mode, loading mInitBean.url, is used whenever configUrl is missing, its mode is not
        // "zip", or write permission was not granted.
        if (mInitBean.data.configUrl != null) {
            if ("zip".equals(mInitBean.data.configUrl.mode) && isHaveWriteExtPermisson) {
                startZipModel();
            } else {
                ConsoleLogUtil.logI("启动model html model");
                if (mCallback != null) {
                    mCallback.initEngine(mInitBean.data.nativeConfig, mInitBean.url);
                }
            }
        } else {
            ConsoleLogUtil.logI("启动model html model");
            if (mCallback != null) {
                mCallback.initEngine(mInitBean.data.nativeConfig, mInitBean.url);
            }
        }
    }

    /**
     * 网络请求SDK数据失败
     * @param error 错误信息
     */
    public void getSdkDataFail(String error) {
        mReloadInitTimes += 1;
        if (mReloadInitTimes < MAX_RELOAD_INIT_TIMES){
            LogUtil.e("TAG","重新加載的次數;"+mReloadInitTimes);
            if (mCallback != null){
                mCallback.requestSdk();
            }
        }else {
            mHandler.removeMessages(SDK_TIMEOUT);
            ConsoleLogUtil.logE("服务器发生错误：" + error,"login",0);
            if (mMainView != null){
                mMainView.showNetFailDialog("游戏SDK初始化失败，请重启或者联系客服！错误码101");
            }
        }
    }

    /**
     * Fetches the config JSON, then downloads the zip it names. Each stage retries itself and then
     * falls back to the html url; an empty host in jsonUrl falls back to it at once.
     */
    private void startZipModel() {
        ConsoleLogUtil.logI("启动model zip model");
        String jsonUrl = mInitBean.data.configUrl.jsonUrl;
        ParseJsonUtil parseJsonUtil = new ParseJsonUtil();
        // If the jsonUrl has no host there is nothing to fetch, so html mode starts straight away
        // without using a retry.
        if (TextUtils.isEmpty(parseJsonUtil.parseHost(jsonUrl))) {
            if (mCallback != null) {
                mCallback.initEngine(mInitBean.data.nativeConfig, mInitBean.url);
            }
            return;
        }
        // parseFail moves to the UI thread before touching the counter, while parseSuccess calls
        // downloadZip on whichever thread delivers it.
        parseJsonUtil.parseFileJsonOnLine(jsonUrl, new ParseJsonUtil.ParseCallback() {
            @Override
            public void parseSuccess(String zipUrl, final String baseHost) {
                //download
                LogUtil.e("JConnectN", "JSON解析成功：");
                downloadZip(baseHost, zipUrl);
            }

            @Override
            public void parseFail(String error) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With the "<=" check the JSON fetch runs up to five times in total; the
                        // fifth failure launches html mode with mInitBean.url.
                        mReloadJsonTimes += 1;
                        ConsoleLogUtil.logE("JSON解析失败："+error+"次数："+mReloadJsonTimes,"login",10003);
                        if (mReloadJsonTimes <= MAX_RELOAD_INIT_TIMES) {
                            startZipModel();
                        } else {
                            ConsoleLogUtil.logI("json解析失败了，进入备用HTML模式");
                            if (mCallback != null) {
                                mCallback.initEngine(mInitBean.data.nativeConfig, mInitBean.url);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Downloads and prepares the game package through PreloadUtil, then launches the engine on the
     * local index page, or retries and finally falls back to the html url.
     */
    private void downloadZip(final String baseHost, final String zipUrl) {
        // The application context is passed so the preloader does not keep a reference to the
        // Activity.
        mPreloadUtil = new PreloadUtil(mActivity.getApplicationContext());
        mPreloadUtil.preloadGame(zipUrl, baseHost, new PreloadUtil.PreloadCallback() {
            @Override
            public void downloadFinish(final boolean isSuccess, final String msg, final String indexHtml) {
                // Both outcomes are handled on the UI thread, so the counter and the initEngine
                // call run there.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isSuccess) {
                            if (TextUtils.isEmpty(msg)) {
                                ConsoleLogUtil.logI("zip下载完成");
                            } else {
                                ConsoleLogUtil.logI(msg);
                            }
                            // No separator is added: a baseHost of "B/", an indexHtml of
                            // "index.html" and params of "p=1" give "B/index.html?p=1", so
                            // baseHost must already end where indexHtml can follow.
                            String url = baseHost + indexHtml + "?" + mInitBean.data.params;
                            if (mCallback != null) {
                                mCallback.initEngine(mInitBean.data.nativeConfig, url);
                            }
                        } else {
                            // Like the JSON stage, five failed downloads in total lead to html
                            // mode; every retry reuses the same baseHost and zipUrl.
                            mReloadZipTimes += 1;
                            ConsoleLogUtil.logE("zip下载失败，重载次数："+mReloadZipTimes,"login",10004);
                            if (TextUtils.isEmpty(msg)) {
                                ConsoleLogUtil.logI("ZIP下载失败");
                            } else {
                                ConsoleLogUtil.logI(msg);
                            }

                            if (mReloadZipTimes <= MAX_RELOAD_INIT_TIMES) {
                                downloadZip(baseHost, zipUrl);
                            }else {
                                ConsoleLogUtil.logI("zip解析失败了，进入备用HTML模式");
                                if (mCallback != null) {
                                    mCallback.initEngine(mInitBean.data.nativeConfig, mInitBean.url);
                                }
                            }
                        }
                    }
                });

            }
        });
    }

    /**
     * 在传递给Activity的EgretNativeAndroid对象上，注册JS API
     *
     * @param egretNativeAndroid EgretNativeAndroid
     */
    public void setExternalInterface(EgretNativeAndroid egretNativeAndroid) {
        // A null engine is ignored and any earlier engine stays registered.
        if (egretNativeAndroid == null) {
            return;
        }
        mNativeAndroid = egretNativeAndroid;

        // Engine state reports are only logged and never forwarded to the callback or back to JS.
        mNativeAndroid.setExternalInterface("@onState", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                String text = "Native:@onState,message:" + message;
                ConsoleLogUtil.logI(text,"login",10010);
                LogUtil.i(TAG, text);
            }
        });

        // An engine error shows the error-code-102 dialog first, then forwards the raw message to
        // the callback.
        mNativeAndroid.setExternalInterface("@onError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                ConsoleLogUtil.logE("Native:@onError,message: " + message,"error",10020);
                if (mMainView != null){
                    mMainView.showNetFailDialog("游戏引擎初始化失败，请重启或者联系客服！错误码102");
                }
                if (mCallback != null) {
                    mCallback.onError(message);
                }
            }
        });

        // JS errors are echoed back into the game as an "onJSError" event carrying the text under
        // "msg", then logged with the last recorded tag module and tag layer, and finally passed
        // to the callback.
        mNativeAndroid.setExternalInterface("@onJSError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                ConsoleLogUtil.logE("Native:@onJSError,message: " + message,"jsError",10030);
                ConnectionBean<Map<String, String>> errBean = new ConnectionBean<>();
                errBean.event = "onJSError";
                Map<String, String> data = new HashMap<>();
                data.put("msg", message);
                errBean.data = data;
                N2J(errBean);
                // The log starts empty and gains the module part, then the layer part, only for
                // whichever tag bean has already been received.
                String log = "";
                if (mTagModuleBean != null){
                    log = "tagModule:" + mGson.toJson(mTagModuleBean);
                }
                if (mTagLayerBean != null){
                    log += "tagLayerList:" + mGson.toJson(mTagLayerBean);
                }
                ConsoleLogUtil.logE(log+"onJsError:"+message,"tag",10050);
                if (mCallback != null) {
                    mCallback.onJSError(message);
                }
            }
        });

        // Main JS-to-native entry: every message is JSON whose event field selects a branch below,
        // tested in order; an unknown event name gets an error reply.
        mNativeAndroid.setExternalInterface("J2N", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d("JConnectNN", "message = "+message);
                // The first parse has no type argument, so the data field is untyped; branches
                // that need a typed payload parse the raw message again with a TypeToken.
                mConnectionBean = mGson.fromJson(message, ConnectionBean.class);
                if ("modoLogin".equals(mConnectionBean.event)) {
                    if (mCallback != null) {
                        mCallback.login(mConnectionBean);
                    }
                } else if ("modoPay".equals(mConnectionBean.event)) {
                    // Payments parse the message again as PayConnectionBean and pass every payment
                    // field on to the callback separately.
                    String s = message;
                    PayConnectionBean connectionBean = mGson.fromJson(s, PayConnectionBean.class);
                    PayBean payBean = connectionBean.data;
                    if (mCallback != null) {
                        mCallback.pay(mConnectionBean, payBean.getProductId(), payBean.getOrder_no(),
                                payBean.getType(), payBean.productName, payBean.productDesc, payBean.applicationID,
                                payBean.requestId, payBean.amount, payBean.merchantId, payBean.sdkChannel, payBean.sign,
                                payBean.serviceCatalog, payBean.merchantName, payBean.publicKey, payBean.url, payBean.extReserved);
                    }
                } else if ("init".equals(mConnectionBean.event)) {
                    // Besides notifying the callback, init replies at once with mInitBean.url and
                    // status "success", replacing the request's data in the shared bean before
                    // echoing it.
                    if (mCallback != null) {
                        mCallback.init(mConnectionBean);
                    }
                    Map<String, String> initMap = new HashMap<>();
                    initMap.put("url", mInitBean.url);
                    initMap.put("status", "success");
                    mConnectionBean.data = initMap;
                    N2J(mConnectionBean);
                    ConsoleLogUtil.logI("调用init", "login",3);
                } else if ("doJsReady".equals(mConnectionBean.event)){
                    // Setting 50 fills the JS stage; the running JS_FINISH tick then adds one to
                    // 51, exceeds its cap and stops reposting.
                    mProgress = MAX_JS_READY;
                    if (mMainView != null) {
                        mMainView.setLoadingProgress(mProgress,R.string.loaidng_js_finish);
                    }
                    if (mCallback != null){
                        mCallback.doJsReady(mConnectionBean);
                    }
                } else if ("runProgress".equals(mConnectionBean.event)) {
                    // The game's own loading numbers are forwarded; for example cur 10 of total 10
                    // meets the check below and sets the bar to 100.
                    Type type = new TypeToken<ConnectionBean<LoadingBean>>() {
                    }.getType();
                    ConnectionBean<LoadingBean> connectionBean = mGson.fromJson(message, type);
                    LoadingBean loadingBean = connectionBean.data;
                    if (mCallback != null) {
                        mCallback.runProgress(loadingBean.total, loadingBean.cur, loadingBean.proText, loadingBean.tipText);
                    }
                    if (loadingBean.total <= loadingBean.cur) {//总的小于等于当前的那么就视为加载结束
                        ConsoleLogUtil.logI("調用到runProgress("+loadingBean.cur+"/"+loadingBean.total+")", "login",5);
                        mProgress = MAX_LOAD_RESOURCE_PROGRESS;
                        if (mMainView != null) {
                            mMainView.setLoadingProgress(mProgress,R.string.loaidng_downloading_resource);
                        }
                    }

                } else if ("closeLoading".equals(mConnectionBean.event)) {
                    // The bar is shown at 99 and the FINISH message then hides the loading view
                    // and stops the login tick loop.
                    if (mCallback != null) {
                        mCallback.closeLoading();
                    }
                    ConsoleLogUtil.logI("調用到closeLoading()", "login",7);
                    if (mMainView != null) {
                        mMainView.setLoadingProgress(99,R.string.loaidng_finish);
                    }
                    mHandler.sendEmptyMessage(LOAIDNG_FINISH);
                } else if ("reloadGame".equals(mConnectionBean.event)) {
                    if (mCallback != null) {
                        mCallback.reloadGame();
                    }
                } else if ("exitGame".equals(mConnectionBean.event)) {
                    if (mCallback != null) {
                        mCallback.exitGame();
                    }
                } else if ("openUrl".equals(mConnectionBean.event)) {
                    Type type = new TypeToken<ConnectionBean<UrlBean>>() {
                    }.getType();
                    ConnectionBean<UrlBean> connectionBean = mGson.fromJson(message, type);
                    UrlBean urlBean = connectionBean.data;
                    if (mCallback != null) {
                        mCallback.gotoWebPage(mConnectionBean, urlBean);
                    }
                } else if ("openDebug".equals(mConnectionBean.event)) {
                    if (mConnectionBean.data == null) {
                        return;
                    }
                    Type type = new TypeToken<ConnectionBean<ConsoleBean>>() {
                    }.getType();
                    ConnectionBean<ConsoleBean> connectionBean = mGson.fromJson(message, type);
                    ConsoleBean consoleBean = connectionBean.data;
                    if (mMainView != null) {
                        mMainView.showDebug(consoleBean.enabled);
                    }
                } else if ("loginSuccess".equals(mConnectionBean.event)) {
                    ConsoleLogUtil.logI("loginSuccess:");
                    if (mCallback != null) {
                        mCallback.loginSuc();
                    }
                } else if ("loginFail".equals(mConnectionBean.event)) {
                    // A failed login stops the connect tick loop and shows the error-code-104
                    // dialog after notifying the callback, passing the data's string form or ""
                    // when it is absent.
                    String msg = mConnectionBean.data!=null?mConnectionBean.data.toString():"";
                    ConsoleLogUtil.logE("loginFailed:" + msg,"login",10000);
                    mHandler.removeMessages(LOAIDNG_CONNECT_NETWORK);
                    if (mCallback != null) {
                        mCallback.loginFail(msg);
                    }
                    if (mMainView != null){
                        mMainView.showNetFailDialog("账号登录失败，请重启或者联系客服！错误码104");
                    }
                } else if ("showConversation".equals(mConnectionBean.event)) {
                    // The data object is passed through as raw JSON text using org.json; a missing
                    // or non-object "data" throws and is caught, so nothing is forwarded.
                    JSONObject data = null;
                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        data = jsonObject.getJSONObject("data");
                        if (mCallback != null && data != null){
                            mCallback.showConversation(data.toString());
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if ("modoAccountCreate".equals(mConnectionBean.event)) {
                    // The typed parse only happens when a callback exists and data is present; a
                    // null account bean ends handling silently.
                    if (mCallback != null && mConnectionBean.data != null) {
                        Type type = new TypeToken<ConnectionBean<AccountBean>>() {
                        }.getType();
                        ConnectionBean<AccountBean> connectionBean = mGson.fromJson(message, type);
                        AccountBean bean = connectionBean.data;
                        if (bean == null) {
                            return;
                        }
                        mCallback.accountCreate(bean.accountId);
                    }

                } else if ("modoAccountLogin".equals(mConnectionBean.event)) {
                    if (mCallback != null) {
                        mCallback.accountLogin();
                    }
                } else if ("modoRoleCreate".equals(mConnectionBean.event)) {
                    // Role create and role login parse the same RoleLevelUpBean shape; only login
                    // also passes createTime.
                    if (mCallback != null) {
                        Type type = new TypeToken<ConnectionBean<RoleLevelUpBean>>() {
                        }.getType();
                        ConnectionBean<RoleLevelUpBean> connectionBean = mGson.fromJson(message, type);
                        RoleLevelUpBean bean = connectionBean.data;
                        if (bean == null) {
                            return;
                        }
                        mCallback.roleCreate(bean.roleId, bean.roleName, bean.roleServer, bean.roleLevel);
                    }
                } else if ("modoRoleLogin".equals(mConnectionBean.event)) {
                    if (mCallback != null) {
                        Type type = new TypeToken<ConnectionBean<RoleLevelUpBean>>() {
                        }.getType();
                        ConnectionBean<RoleLevelUpBean> connectionBean = mGson.fromJson(message, type);
                        RoleLevelUpBean bean = connectionBean.data;
                        if (bean == null) {
                            return;
                        }
                        mCallback.roleLogin(bean.roleId, bean.roleName, bean.roleServer, bean.roleLevel, bean.createTime);
                    }
                } else if ("sdk2Adjust".equals(mConnectionBean.event)){
                    // The data's string form is logged and forwarded as one string.
                    if (mCallback != null){
                        ConsoleLogUtil.logI("测试调用Adjust的方法："+mConnectionBean.data.toString());
                        mCallback.sdk2Adjust(mConnectionBean.data.toString());
                    }
                } else if ("tagModule".equals(mConnectionBean.event)) {
                    // Tag events are only stored; their data's string form is parsed again into a
                    // typed bean for later onJSError logs.
                    if (mConnectionBean.data == null) {
                        return;
                    }
                    mTagModuleBean = mGson.fromJson(mConnectionBean.data.toString(), TagModuleBean.class);
                } else if ("tagLayerList".equals(mConnectionBean.event)) {
                    if (mConnectionBean.data == null) {
                        return;
                    }
                    mTagLayerBean = mGson.fromJson(mConnectionBean.data.toString(), TagLayerBean.class);
                } else if ("modoSetRoleLevel".equals(mConnectionBean.event)) {
                    Type type = new TypeToken<ConnectionBean<RoleLevelUpBean>>() {
                    }.getType();
                    ConnectionBean<RoleLevelUpBean> connectionBean = mGson.fromJson(message, type);
                    RoleLevelUpBean bean = connectionBean.data;
                    if (bean == null) {
                        return;
                    }
                    if (mCallback != null) {
                        mCallback.roleLevelUp(bean.roleName, bean.roleServer, bean.roleLevel);
                    }

                }  else if ("modoCertification".equals(mConnectionBean.event)) {
                    if (mCallback != null) {
                        mCallback.certification(mConnectionBean);
                    }
                }  else if ("modoSetLang".equals(mConnectionBean.event)) {
                    // Empty or missing data clears the cached language and sends no reply;
                    // otherwise the value is cached and JS receives status "1" as text.
                    if(mConnectionBean.data == null || TextUtils.isEmpty(mConnectionBean.data.toString())){
                        SPUtil.getInstance(mActivity).putString("LANGUAGE_CACHE","");
                        return;
                    }
                    SPUtil.getInstance(mActivity).putString("LANGUAGE_CACHE", mConnectionBean.data.toString());
                    Map<String, String> langMap = new HashMap<>();
                    langMap.put("status", "1");
                    mConnectionBean.data = langMap;
                    N2J(mConnectionBean);
                } else if ("modoShare".equals(mConnectionBean.event)) {
                    Type type = new TypeToken<ConnectionBean<ModoShareBean>>() {
                    }.getType();
                    ConnectionBean<ModoShareBean> connectionBean = mGson.fromJson(message, type);
                    ModoShareBean shareBean = connectionBean.data;
                    if (mCallback != null && shareBean != null) {
                        mCallback.share(mConnectionBean, shareBean.id, shareBean.name);
                    }
                } else if ("setClipboardData".equals(mConnectionBean.event)) {
                    // A reply with numeric status 1 is sent only after the text is copied; missing
                    // content means no copy and no reply.
                    Type type = new TypeToken<ConnectionBean<CopyContent>>() {
                    }.getType();
                    ConnectionBean<CopyContent> connectionBean = mGson.fromJson(message, type);
                    CopyContent copyContent = connectionBean.data;
                    if(copyContent != null && copyContent.content != null){
                        ClipboardManager cm = (ClipboardManager) mActivity.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setText(copyContent.content);
                        Map<String, Object> langMap = new HashMap<>();
                        langMap.put("status", 1);
                        mConnectionBean.data = langMap;
                        N2J(mConnectionBean);
                    }

                } else if ("modoAsyncPaySucSuccess".equals(mConnectionBean.event)) {
                    if (mCallback != null) {
                        mCallback.modoAsyncPaySucSuccess("....");
                    }

                }  else if ("evaluate".equals(mConnectionBean.event)) {
                    // The typed bean is passed to the callback as a whole; the score reply comes
                    // later through modoScoreCallback.
                    Type type = new TypeToken<ConnectionBean<EvaluateScoreBean>>() {
                    }.getType();
                    ConnectionBean<EvaluateScoreBean> connectionBean = mGson.fromJson(message, type);

                    Log.d("JConnectN",  "callback: message:"+message);
                    if (mCallback != null) {
                        mCallback.modoScore(connectionBean);
                    }
                }  else if ("modoSaveImgToLocal".equals(mConnectionBean.event)) {
                    // Requires a callback and data before parsing; only the base64 string of the
                    // image is forwarded, along with the request bean for the reply.
                    if (mCallback != null && mConnectionBean.data != null) {
                        Type type = new TypeToken<ConnectionBean<SavePhotoBean>>() {
                        }.getType();
                        ConnectionBean<SavePhotoBean> connectionBean = mGson.fromJson(message, type);
                        SavePhotoBean bean = connectionBean.data;
                        if (bean == null) {
                            return;
                        }
                        mCallback.modoSaveImgToLocal(mConnectionBean, bean.getBase64());
                    }

                }  else if ("modoLoadGameVideo".equals(mConnectionBean.event)) {
                    // Both game-video events parse the same ModoPlayGameVideoBean and pass the
                    // shared request bean along for the later status reply.
                    Type type = new TypeToken<ConnectionBean<ModoPlayGameVideoBean>>() {
                    }.getType();
                    ConnectionBean<ModoPlayGameVideoBean> connectionBean = mGson.fromJson(message, type);
                    ModoPlayGameVideoBean videoBean = connectionBean.data;
                    mCallback.modoLoadGameVideo(mConnectionBean,videoBean);

                }  else if ("modoPlayGameVideo".equals(mConnectionBean.event)) {
                    Type type = new TypeToken<ConnectionBean<ModoPlayGameVideoBean>>() {
                    }.getType();
                    ConnectionBean<ModoPlayGameVideoBean> connectionBean = mGson.fromJson(message, type);
                    ModoPlayGameVideoBean videoBean = connectionBean.data;
                    mCallback.modoPlayGameVideo(mConnectionBean,videoBean);

                }  else if ("jumpToAppStore".equals(mConnectionBean.event)) {
                    Log.d("JConnectN",  "callback: message:"+message);
                    // The store jump reuses UrlBean, as openUrl does, but goes to a different
                    // callback method.
                    Type type = new TypeToken<ConnectionBean<UrlBean>>() {
                    }.getType();
                    ConnectionBean<UrlBean> connectionBean = mGson.fromJson(message, type);
                    UrlBean urlBean = connectionBean.data;
                    if (mCallback != null) {
                        mCallback.gotoBonbonWeb(mConnectionBean, urlBean);
                    }
                } else if ("queryAppInstalled".equals(mConnectionBean.event)) {
                    Log.d("JConnectN",  "callback: message:"+message);
                    // The install check and the app jump both parse a PackNameBean and differ only
                    // in which callback method receives it.
                    Type type = new TypeToken<ConnectionBean<PackNameBean>>() {}.getType();
                    ConnectionBean<PackNameBean> connectionBean = mGson.fromJson(message, type);
                    PackNameBean packNameBean = connectionBean.data;
                    if (mCallback != null) {
                        mCallback.checkBonbonPackage(mConnectionBean, packNameBean);
                    }
                } else if ("jumpToApp".equals(mConnectionBean.event)) {
                    Log.d("JConnectN",  "callback: message:"+message);
                    Type type = new TypeToken<ConnectionBean<PackNameBean>>() {}.getType();
                    ConnectionBean<PackNameBean> connectionBean = mGson.fromJson(message, type);
                    PackNameBean packNameBean = connectionBean.data;
                    if (mCallback != null) {
                        mCallback.gotoBonbon(mConnectionBean, packNameBean);
                    }
                } else if ("modoReplenishmentOrder".equals(mConnectionBean.event)) {
                    Log.d("JConnectN",  "callback: message:"+message);
                    if (mCallback != null) {
                        mCallback.modoReplenishmentOrder(mConnectionBean);
                    }

                } else if ("modoQueryAuthStatus".equals(mConnectionBean.event)) {
                    if (mCallback != null) {
                        mCallback.modoQueryAuthStatus(mConnectionBean);
                    }

                } else if ("modoShowNotifyAuth".equals(mConnectionBean.event)) {
                    if (mCallback != null) {
                        mCallback.modoShowNotifyAuth(mConnectionBean);
                    }
                } else if ("modoDisposeAccount".equals(mConnectionBean.event)) {
                    if (mCallback != null) {
                        mCallback.modoDisposeAccount(mConnectionBean);
                    }
                } else if ("modoCancellation".equals(mConnectionBean.event)) {
                    if (mCallback != null) {
                        // The cancellation payload is parsed only when a callback exists and is
                        // passed as the bean's data.
                        Type dataType = new TypeToken<ConnectionBean<CancellationProtectionBean>>(){}.getType();
                        ConnectionBean<CancellationProtectionBean> bean = mGson.fromJson(message, dataType);
                        mCallback.modoCancellation(mConnectionBean,bean.data);
                    }
                } else if("modoQueryAppAgreement".equals(mConnectionBean.event)){
                    mCallback.modoQueryAppAgreement(mConnectionBean);
                } else if("modoShowAppAgreement".equals(mConnectionBean.event)){
                    Type type = new TypeToken<ConnectionBean<ShowAppAgreementBean>>(){}.getType();
                    ConnectionBean<ShowAppAgreementBean> bean = mGson.fromJson(message, type);
                    mCallback.modoShowAppAgreement(mConnectionBean,bean.data);
                } else if("modoAgreeAppAgreement".equals(mConnectionBean.event)){
                    // The agree flag is forwarded only when both the parsed bean and its data are
                    // present.
                    Type type = new TypeToken<ConnectionBean<AgreeBean>>(){}.getType();
                    ConnectionBean<AgreeBean> bean = mGson.fromJson(message, type);
                    if (bean!=null&&bean.data!=null){
                        mCallback.modoAgreeAppAgreement(mConnectionBean,bean.data.getAgree());
                    }
                } else if("modoLoadVideo".equals(mConnectionBean.event)){
                    // Parse or callback exceptions from the video loader are caught and logged, so
                    // one bad message does not escape the engine callback.
                    try {
                        Type type = new TypeToken<ConnectionBean<LoadVideoBean>>(){}.getType();
                        ConnectionBean<LoadVideoBean> bean = mGson.fromJson(message, type);
                        if (mCallback!=null){
                            mCallback.loadVideo(mConnectionBean, bean.data);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        Log.i("JConnectN","modoLoadVideo Exception : "+ e);

                    }

                } else if("modoPlayVideo".equals(mConnectionBean.event)){
                    try {
                        Type type = new TypeToken<ConnectionBean<PlayVideoBean>>(){}.getType();
                        ConnectionBean<PlayVideoBean> bean = mGson.fromJson(message, type);
                        if (mCallback!=null){
                            mCallback.playVideo(mConnectionBean, bean.data);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                } else if ("jumpApplet".equals(mConnectionBean.event)){
                    Type type = new TypeToken<ConnectionBean<MiniProgramBean>>(){}.getType();
                    ConnectionBean<MiniProgramBean> bean = mGson.fromJson(message, type);
                    MiniProgramBean miniProgram = bean.data;
                    if(miniProgram == null){
                        return;
                    }
                    if (mCallback!=null){
                        mCallback.jumpApplet(mConnectionBean, miniProgram);
                    }

                }
                else {
                    // Unknown events are answered with the same event name plus an err text, so
                    // the JS side can tell the call was not handled.
                    mConnectionBean.err="调用方法不存在，方法名："+mConnectionBean.event;
                    N2J(mConnectionBean);
                    ConsoleLogUtil.logE("调用方法不存在，方法名："+mConnectionBean.event,"normal",10000);
                }
            }
        });

        // Game-side log lines are copied into the console log; a message that fails to parse logs
        // a fixed error instead.
        mNativeAndroid.setExternalInterface("LOG", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                try {
                    LogBean bean = mGson.fromJson(message,LogBean.class);
                    ConsoleLogUtil.logI("H5日志输出："+bean.logLvl+":"+bean.text,"normal",10001);
                }catch (Exception e){
                    ConsoleLogUtil.logE("服务器打印log发生错误","normal",10000);
                }
            }
        });
    }

    /**
     * 广告播放的回调
     * @param connectionBean bean
     * @param status 状态
     */
    public void modoLoadGameVideoCallback(ConnectionBean connectionBean, String status){
        // Both game-video replies share modoStatusCallback's payload, a single "status" entry.
        modoStatusCallback(connectionBean, status);
    }

    public void modoPlayGameVideoCallback(ConnectionBean connectionBean, String status){
        modoStatusCallback(connectionBean, status);
    }

    /**
     * Each reply method replaces the data of the bean the request arrived with and sends it back,
     * so the original event name goes back unchanged.
     */
    public void modoQueryAuthStatusCallback(ConnectionBean connectionBean, String status){
        Map<String, String> param = new HashMap<>();
        param.put("status", status);
        connectionBean.data = param;
        N2J(connectionBean);
    }

    public void modoShowNotifyAuthCallback(ConnectionBean connectionBean, String status){
        Map<String, String> param = new HashMap<>();
        param.put("status", status);
        connectionBean.data = param;
        N2J(connectionBean);
    }

    /**
     * Same as the status reply but with an added "title" entry.
     */
    public void modoQueryCallback(ConnectionBean connectionBean, String status, String title){
        Map<String, String> param = new HashMap<>();
        param.put("status", status);
        param.put("title", title);
        connectionBean.data = param;
        N2J(connectionBean);
    }

    public void modoStatusCallback(ConnectionBean connectionBean, String status){
        Map<String, String> param = new HashMap<>();
        param.put("status", status);
        connectionBean.data = param;
        N2J(connectionBean);
    }

    /**
     * The map holds Objects, so errcode is serialized as a JSON number while status and message
     * stay strings.
     */
    public void modoLoadVideoFailCallback(ConnectionBean connectionBean, String status, int errcode, String message){
        Map<String, Object> param = new HashMap<>();
        param.put("status", status);
        param.put("errcode", errcode);
        param.put("message", message);
        connectionBean.data = param;
        N2J(connectionBean);
    }
    public void modoPlayVideoFailCallback(ConnectionBean connectionBean, String status, int errcode, String message){
        Map<String, Object> param = new HashMap<>();
        param.put("status", status);
        param.put("errcode", errcode);
        param.put("message", message);
        connectionBean.data = param;
        N2J(connectionBean);
    }

    /**
     * Builds the same url and "success" payload that the J2N init branch sends by itself.
     */
    public void initCallback(ConnectionBean connectionBean,String url){
        Map<String, String> param = new HashMap<>();
        param.put("url", url);
        param.put("status", "success");
        connectionBean.data = param;
        N2J(connectionBean);
    }
    public void modoScoreCallback(ConnectionBean connectionBean,String status){
        Map<String, String> param = new HashMap<>();
        param.put("status", status);
        connectionBean.data = param;
        N2J(connectionBean);
    }


    /**
     * 登录成功,job通知egret
     * @param connectionBean JToN
     * @param userinfo 用户信息
     */
    public void loginSuccess(ConnectionBean connectionBean, Userinfo userinfo) {
        // If either argument is null a toast is shown instead and JS receives no reply at all.
        if(connectionBean==null || userinfo==null){
            ToastUtil.showMsg(mActivity.getApplicationContext(), "connectionBean or userinfo is null");
        } else {
            connectionBean.data=userinfo;
            N2J(connectionBean);
        }
    }

    /**
     * 登录失败,job通知egret
     * @param connectionBean JToN
     * @param errorMsg 错误信息
     */
    public void loginFail(ConnectionBean connectionBean, String errorMsg) {
        Map<String,String> param=new HashMap<>();
        // The error text is sent under the "status" key rather than a separate error field.
        param.put("status",errorMsg);
        connectionBean.data = param;
        N2J(connectionBean);
    }

    /**
     * 登录取消,job通知egret
     * @param connectionBean JToN
     */
    public void loginCancel(ConnectionBean connectionBean) {
        // Only err is set; the data the request came with is sent back unchanged.
        connectionBean.err = "loginCancel";
        N2J(connectionBean);
    }


    /**
     * 广告视频点击回调
     * @param connectionBean JToN
     * @param state 状态码
     * @param msg 状态码文字说明
     */
    public void adVideoCallback(ConnectionBean connectionBean, String state, String msg) {
        // The message text goes under "extra" next to "status".
        Map<String,String> param=new HashMap<>();
        param.put("status",state);
        param.put("extra",msg);
        connectionBean.data = param;
        N2J(connectionBean);
    }

    public void shareCallback(ConnectionBean connectionBean, String state) {
        Map<String,String> param=new HashMap<>();
        param.put("status",state);
        connectionBean.data = param;
        N2J(connectionBean);
    }

    /**
     * 保存图片回调
     *
     * @param connectionBean ConnectionBean
     * @param status         状态
     */
    public void savePhotoCallback(ConnectionBean connectionBean, String status) {
        Map<String, String> param = new HashMap<>();
        param.put("status", status);
        connectionBean.data = param;
        N2J(connectionBean);
    }

    /**
     * 游戏引擎加载完毕JS回调
     * @param connectionBean
     */
    public void doJsReadyCallback(ConnectionBean connectionBean, String appVersion,Integer appVersionCode,Integer appVersionNum, String sysLang,String userLang,
                                  String releaseDate, List<String> functionParameters, ModoEquipmentInfoBean equipmentInfoBean,
                                  String simCountryCode,String networkCountryCode) {
        // The map holds Objects, so Gson serializes the version numbers as numbers and the
        // function list and equipment bean as nested JSON.
        Map<String, Object> param = new HashMap<>();
        param.put("appVersion", appVersion);
        param.put("appVersionCode", appVersionCode);
        param.put("appVersionNum", appVersionNum);
        param.put("sysLang", sysLang);
        param.put("userLang",userLang);
        param.put("releaseDate", releaseDate);
        param.put("functionParameters", functionParameters);
        param.put("equipmentInfo", equipmentInfoBean);
        param.put("simCountryCode", simCountryCode);
        param.put("networkCountryCode", networkCountryCode);
        connectionBean.data = param;
        N2J(connectionBean);
    }

    /**
     * 实名认证结果通信
     */
    public void certificationResult(ConnectionBean connectionBean, boolean result) {
        // The result is wrapped in an AuthBean so JS reads it from its isAuth field.
        AuthBean authBean = new AuthBean();
        authBean.isAuth = result;
        connectionBean.data = authBean;
        N2J(connectionBean);
    }

    /**
     * 网络变化回调
     */
    public void onNetEventCallback(boolean isConnected,String networkType) {
        // Not a reply: a new bean with event "modoOnEvent" is pushed, and JS tells it apart from
        // the back-button event by the inner "event" value "netChanged".
        ConnectionBean connectionBean = new ConnectionBean();
        connectionBean.event = "modoOnEvent";
        Map<String,Object> param=new HashMap<>();
        param.put("event","netChanged");
        param.put("isConnected",isConnected);
        param.put("networkType",networkType);
        connectionBean.data = param;
        N2J(connectionBean);
    }
    /**
     * 手机返回事件回调
     */
    public void onBackEventCallback() {
        // Pushes the same "modoOnEvent" bean with inner event "btnBack" and no other fields.
        ConnectionBean connectionBean = new ConnectionBean();
        connectionBean.event = "modoOnEvent";
        Map<String,String> param=new HashMap<>();
        param.put("event","btnBack");
        connectionBean.data = param;
        N2J(connectionBean);
    }
    /**
     * 支付
     * @param connectionBean mtoN
     * @param accessToken 令牌
     * @param purchaseToken 票据
     * @param productId 支付ID
     * @param extReserved 透传信息
     */
    public void onPayCallback(ConnectionBean connectionBean, String accessToken, String purchaseToken,String productId, String extReserved) {
        // Only the two tokens and the product id are put into the reply data.
        Map<String,String> param=new HashMap<>();
        param.put("accessToken",accessToken);
        param.put("purchaseToken",purchaseToken);
        param.put("productId",productId);
        connectionBean.data = param;
        N2J(connectionBean);
    }

    /**
     * 异步支付
     * @param connectionBean mtoN
     * @param status 状态
     * @param accessToken 令牌
     * @param purchaseToken 票据
     * @param productId 支付ID
     */
    public void onNotifyPayCallback(ConnectionBean connectionBean, int status, String accessToken, String purchaseToken,String productId,String order_no,String purchaseInfo,String payOrderNo) {
        Map<String, Object> param = new HashMap<>();

        // Only status 1 adds the purchase fields; any other status sends a payload holding just
        // "status".
        if(status == 1){//成功
            param.put("accessToken",accessToken);
            param.put("purchaseToken",purchaseToken);
            param.put("productId",productId);
            param.put("order_no",order_no);
            // payOrderNo is sent under the "hw_order_no" key, and "newType" is always the string
            // "1" on this path.
            param.put("hw_order_no",payOrderNo);
            param.put("newType", "1");
            param.put("purchaseInfo",purchaseInfo);
        }
        param.put("status",status);
        connectionBean.data = param;
        N2J(connectionBean);
    }
    /**
     * Every native-to-JS message goes through here: the whole bean, including event, data and err,
     * is serialized with Gson and sent to the JS "N2J" interface.
     */
    private void N2J(ConnectionBean bean) {
        if (mNativeAndroid != null) {
            mNativeAndroid.callExternalInterface("N2J", mGson.toJson(bean));
        }
    }


    /**
     * 主要接口
     */
    public interface JConnectNCallback {

        void login(ConnectionBean connectionBean);

        /**
         * Receives either mInitBean.url or, in zip mode, the local index page url built in
         * downloadZip.
         */
        void initEngine(NativeConfigBean nativeConfig,String url);

        void onError(String msgText);

        void pay(ConnectionBean connectionBean, String productId, String order_no, int type, String productName
                , String productDesc, String applicationID, String requestId, String amount
                , String merchantId, int sdkChannel, String sign, String serviceCatalog, String merchantName
                , String publicKey, String url, String extReserved);

        void init(ConnectionBean connectionBean);

        void doJsReady(ConnectionBean connectionBean);

        void runProgress(int total, int cur, String proText, String tipText);

        void showConversation(String message);

        /**
         * Called for every retry; the retry loop only moves on when getSdkDataSuc or
         * getSdkDataFail is called next.
         */
        void requestSdk();

        void onJSError(String msg);


        void exitGame();
        void reloadGame();
        void gotoWebPage(ConnectionBean connectionBean, UrlBean urlBean);
        void loginFail(String msgText);
        void loginSuc();
        void closeLoading();

        void accountCreate(String accountId);
        void accountLogin();
        void roleCreate(Long roleId, String roleName, String roleServer, Long roleLevel);
        void roleLogin(Long roleId, String roleName, String roleServer, Long roleLevel, String createTime);
        void roleLevelUp( String roleName, String roleServer, Long roleLevel);

        /**
         * The remark parameter receives the share bean's name field.
         */
        void share(ConnectionBean connectionBean, Integer id, String remark);
        void modoSaveImgToLocal(ConnectionBean connectionBean, String base64);
        void modoScore(ConnectionBean connectionBean);
        void modoAsyncPaySucSuccess(String purchaseNo);
        void modoLoadGameVideo(ConnectionBean connectionBean, ModoPlayGameVideoBean videoBean);
        void modoPlayGameVideo(ConnectionBean connectionBean, ModoPlayGameVideoBean videoBean);
        void gotoBonbonWeb(ConnectionBean connectionBean, UrlBean urlBean);
        void checkBonbonPackage(ConnectionBean connectionBean, PackNameBean packNameBean);
        void gotoBonbon(ConnectionBean connectionBean, PackNameBean packNameBean);
        void modoReplenishmentOrder(ConnectionBean connectionBean);
        void certification(ConnectionBean connectionBean);
        void sdk2Adjust(String eventData);
        void modoQueryAuthStatus(ConnectionBean connectionBean);
        void modoShowNotifyAuth(ConnectionBean connectionBean);
        void modoDisposeAccount(ConnectionBean connectionBean);
        void modoCancellation(ConnectionBean connectionBean, CancellationProtectionBean bean);
        void modoQueryAppAgreement(ConnectionBean connectionBean);
        void modoShowAppAgreement(ConnectionBean connectionBean, ShowAppAgreementBean bean);
        /**
         * Receives the value of AgreeBean.getAgree() from the agreement event.
         */
        void modoAgreeAppAgreement(ConnectionBean connectionBean, Integer agreeStatus);
        void loadVideo(ConnectionBean connectionBean,LoadVideoBean dataBean);
        void playVideo(ConnectionBean connectionBean,PlayVideoBean dataBean);
        void playVideoErr(ConnectionBean connectionBean, Integer errCode, String errMsg);
        void jumpApplet(ConnectionBean connectionBean,MiniProgramBean miniProgram);

    }

    /**
     * 加载引擎的handler
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The Handler is built while the object is constructed, using that thread's Looper, so
            // JConnectN must be created on a thread with a Looper, such as the main thread; every
            // tick runs there.
            switch (msg.what) {
                // The login tick stops the download loop and counts up to 99, one below the
                // resource cap, so it never fills the bar.
                case LOAIDNG_LOGIN:
                    mHandler.removeMessages(LOAIDNG_DOWNLOADING_RESOURCE);
                    mProgress += 1;
                    if (mProgress > MAX_LOAD_RESOURCE_PROGRESS - 1) {
                        return false;
                    }
                    if (mMainView != null) {
                        mMainView.setLoadingProgress(mProgress, R.string.loaidng_login);
                    }
                    mHandler.sendEmptyMessageDelayed(LOAIDNG_LOGIN, DELAY_TIME_STEP);
                    break;

                case LOAIDNG_FINISH:
                    // Finishing stops only the login tick loop; the other loops stop when they
                    // pass their own caps.
                    mHandler.removeMessages(LOAIDNG_LOGIN);
                    if (mLoadingView != null) {
                        mLoadingView.setVisibility(View.GONE);
                    }
                    break;

                case LOAIDNG_CONNECT_NETWORK:
                    // Example: ticks go 2, 3, ... 25 one second apart; the tick that reaches 26
                    // logs a connect error and stops the loop.
                    mProgress += 1;
                    if (mProgress > MAX_CONNECT_PROGRESS) {
                        ConsoleLogUtil.logE("连接SDK错误，连接不上","login",0);
                        // The timeout does not add to mReloadInitTimes, so it only retries while
                        // earlier attempts have stayed below 4 and init has not been marked done.
                        if (mReloadInitTimes < MAX_RELOAD_INIT_TIMES && !isInit) {
                            ConsoleLogUtil.logI("重新请求SDK了");
                            if (mCallback != null){
                                mCallback.requestSdk();
                            }
                            mHandler.removeMessages(LOAIDNG_CONNECT_NETWORK);
                        }
                        return false;
                    }
                    if (mMainView != null) {
                        mMainView.setLoadingProgress(mProgress, R.string.loaidng_connect_network);
                    }
                    mHandler.sendEmptyMessageDelayed(LOAIDNG_CONNECT_NETWORK, DELAY_TIME_STEP);
                    break;

                case LOAIDNG_DOWNLOADING_RESOURCE:
                    // A download tick stops the JS tick loop so that only one stage keeps adding
                    // to the shared progress.
                    mHandler.removeMessages(LOAIDNG_JS_FINISH);
                    mProgress += 1;
                    if (mProgress > MAX_LOAD_RESOURCE_PROGRESS) {
                        return false;
                    }
                    if (mMainView != null) {
                        mMainView.setLoadingProgress(mProgress, R.string.loaidng_downloading_resource);
                    }
                    mHandler.sendEmptyMessageDelayed(LOAIDNG_DOWNLOADING_RESOURCE, DELAY_TIME_STEP);
                    break;
                case LOAIDNG_JS_FINISH:
                    // Entering the JS stage stops the connect loop; starting from 25, ticks show
                    // 26 to 50 and then stop.
                    mHandler.removeMessages(LOAIDNG_CONNECT_NETWORK);
                    mProgress += 1;
                    if (mProgress > MAX_JS_READY) {
                        return false;
                    }
                    if (mMainView != null) {
                        mMainView.setLoadingProgress(mProgress, R.string.loaidng_js_finish);
                    }
                    mHandler.sendEmptyMessageDelayed(LOAIDNG_JS_FINISH, DELAY_TIME_STEP);
                    break;
                case SDK_TIMEOUT:
                    // Only logs; it neither retries nor shows a dialog.
                    ConsoleLogUtil.logE("请求SDK20秒了，还没有返回","login",0);
                    break;
            }
            // Returning false lets the Handler's own handleMessage also run, which does nothing
            // for a plain Handler.
            return false;
        }
    });
}
