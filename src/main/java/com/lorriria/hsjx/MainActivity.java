/*
 * Runs an Egret native game inside one full-screen activity and connects it to Huawei account,
 * game, payment, ads and update services. onCreate shows the permission prompts and then
 * requestData fetches a remote config. Once the user has agreed to the policy, init passes that
 * config to mJConnectN and starts the push and ads SDKs. Login tries a silent sign-in first, then
 * the sign-in page, then loads the current player, which starts event reporting and a heartbeat
 * timer. Payment, reward-ad, order-recovery and video-download results go back through mJConnectN
 * callbacks, and shared fields such as mIsLogin, loginTimes, playerId, sessionId and accessToken
 * link these flows.
 */
package com.lorriria.hsjx;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.huawei.hms.ads.reward.RewardAdStatusListener;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.GameTrialProcess;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.jos.games.player.PlayersClientImpl;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AccountAuthResult;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.lorriria.driverlibrary.JConnectN;
import com.lorriria.driverlibrary.bean.ConnectionBean;
import com.lorriria.driverlibrary.bean.InitBean;
import com.lorriria.driverlibrary.bean.NativeConfigBean;
import com.lorriria.driverlibrary.bean.Userinfo;
import com.lorriria.driverlibrary.preload.PreloadUtil;
import com.lorriria.driverlibrary.util.CommonUtil;
import com.lorriria.driverlibrary.util.ConsoleLogUtil;
import com.lorriria.driverlibrary.util.FileUtil;
import com.lorriria.driverlibrary.util.FirstStartUtil;
import com.lorriria.driverlibrary.util.LogUtil;
import com.lorriria.driverlibrary.util.SPUtil;
import com.lorriria.driverlibrary.util.Session0Util;
import com.lorriria.driverlibrary.util.ToastUtil;
import com.lorriria.driverlibrary.view.MainView;
import com.lorriria.hsjx.bean.BodyBean;
import com.lorriria.hsjx.http.BaseHttp;
import com.lorriria.hsjx.http.InitHttp;
import com.lorriria.hsjx.push.PushManager;
import com.lorriria.hsjx.update.LoginCancelDialog;
import com.lorriria.hsjx.utils.Android5497Util;
import com.lorriria.hsjx.utils.CheckPag;
import com.lorriria.hsjx.utils.RandomNumUtils;
import com.lorriria.hsjx.widget.CancelAgreementDialog;
import com.lorriria.hsjx.widget.PolicyDialog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONException;
import org.json.JSONObject;

import zlc.season.rxdownload2.RxDownload;
import zlc.season.rxdownload2.entity.DownloadStatus;
import zlc.season.rxdownload2.function.Utils;

/**
 * Extends CheckPermissionsActivity. Its setPremissionsCallback, checkPermission and
 * requestPermissions methods drive the storage-permission flow in permissionCheck.
 */
public class MainActivity extends CheckPermissionsActivity {

    /**
     * Key in the "userAgreementResult" preferences file. It is written as true only when the user
     * agrees on first launch. Once it is true, requestData skips the policy dialog and sends the
     * persistent device id.
     */
    private static final String AGREEMENT_SP_KEY = "agreement_sp_key";
    /**
     * Request code for the account sign-in page. onActivityResult passes results with this code on
     * to handleSignInResult.
     */
    private static final int SIGN_IN_INTENT = 3000;
    /**
     * Static, so the value lasts across activity instances in the same process. When true, policy
     * dialog results act as the first-launch gate: agree runs init and refuse ends the process.
     * When false, the results are only reported back through mModoShowAppAgreement.
     */
    static boolean isFirstLoad = true;

    protected ScrollView mScrollView;
    private EgretNativeAndroid nativeAndroid;
    private boolean isExit;
    private RelativeLayout rl_content;
    private final String TAG = "zyzy_mainactivity";
    /**
     * Message code that mHandler handles by clearing isExit. onKeyDown sends it 2000 ms after the
     * first back press.
     */
    private final int FINISH_APP = 4;
    private final int DELAY_TIME = 6;
    final long DELAY_LOGIN_TIME = 200;
    /**
     * Message code that makes mHandler call modoLogin on its own thread, using the ConnectionBean
     * carried in msg.obj.
     */
    final int MODO_LOGIN = 7;
    int locale = 1;
    /**
     * Defaults to true and becomes false only when a storage permission is denied in
     * permissionCheck. init passes its current value to mJConnectN before handing over the config.
     */
    private boolean isHaveWriteExtPermisson = true;// 是否有读写手机存储的权限
    ConnectionBean mNoticeConnnectionBean;
    ConnectionBean mLoginConnnectionBean;
    ConnectionBean mPayConnnectionBean;
    /**
     * Set to true only after getCurrentPlayer succeeds. modoLogin returns early while it is true.
     * onActivityResult checks it to decide whether a cancelled result opens the login retry
     * dialog.
     */
    boolean mIsLogin = false;
    /**
     * modoLogin sets it to 1 and handleOnActivityResult resets it to 0. A value above 0 therefore
     * means a login was started and no activity result has arrived since.
     */
    private int loginTimes = 0;
    boolean isFirstLogin = true;//是否首次登录游戏
    /**
     * Config parsed from the queryConfig response. It stays null until requestData succeeds, and
     * init forwards it only when it is present. Each new response replaces it.
     */
    InitBean mInitBean;
    private Userinfo mUserinfo;
    /**
     * Bean that is answered when the policy dialog is shown outside first launch. It receives "1"
     * on agree, "-1" for CODE_CANCEL and "0" for CODE_CLOSE.
     */
    ConnectionBean mModoShowAppAgreement;
    /**
     * 是否验证过权限
     */
    boolean isCheckPermission = false;
    private AlertDialog alertDialog = null;

    /**
     * Created in requestData's success callback once the config has data. Most calls check it for
     * null because it does not exist before that point.
     */
    BiReport biReport;
    CancelAgreementDialog cancelAgreementDialog;
    PolicyDialog policyDialog;
    /**
     * Incremented on every permission result, whether granted or denied. It is only logged next to
     * the number of requested permissions.
     */
    int requestPermissionCount;
    private String mUrl;
    private boolean hasInit = false;
    /**
     * Opened in onCreate before doRequestPermission and requestData run, because both read it.
     */
    SharedPreferences sp = null;
    private String Data = "";

    /**
     * The activity itself, stored as a Context field for SDK and utility calls.
     */
    Context mContext = this;

    /**
     * Scheme and host of the game URL, set in initEgret. downloadVideoFile puts it in front of
     * relative paths, so it must be set before any video download starts.
     */
    public static String mGameDomain;
    private BodyBean dataBean;


    //loading页面
    private MainView mMainView;
    JConnectN mJConnectN;
    private RelativeLayout loading_pb;

    /**
     * Created in a field initializer while the activity is being constructed on the main thread.
     * Handler(Callback) binds to that thread's looper, so every message here is handled on the
     * main thread.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case FINISH_APP:
                    // The exit window has expired, so the next back press shows the toast again
                    // instead of closing the app.
                    isExit = false;
                    break;
                case MODO_LOGIN:
                    ConnectionBean connectionBean = (ConnectionBean) msg.obj;
                    // Login requests queued as MODO_LOGIN messages reach modoLogin here, one at a
                    // time on the handler thread.
                    modoLogin(connectionBean);
                    break;
            }
            return false;
        }
    });


    private ImageView mLoadingIv;
    private static final String LOADPAGE_SP_KEY = "load_page_sp";
    private static final String LOADPAGE_IMAGE_NAME = "hw_loading.jpg";
    /**
     * Directory for the cached loading image, always ending in a slash. It stays null when the
     * external files directory is unavailable; in that case downLoadPage does nothing and the
     * bundled image is shown.
     */
    private static String SAVE_LOADPAGE_PATH;

    /**
     * isResExists decides whether isNetworkFileExists probes the network at all. isNetworkExists
     * holds the probe result, and downloadVideoFile also reports that value.
     */
    boolean isResExists = true, isNetworkExists = true;
    /**
     * Records whether the target video file was already on disk during the last downloadVideoFile
     * call.
     */
    boolean isSdExists = true;
    ConnectionBean mPlayGameVideoConnectionBean;
    /**
     * Relative video path that mDownloadHandler passes to downloadVideoFile after a successful
     * network probe.
     */
    String beanPath = "";
    int mType;
    /**
     * transactionId returned by the GAMEBEGIN event. gameEnd needs it, and gamePlayExtra passes it
     * when it queries player info.
     */
    private String sessionId = null;

    @Override
    protected void onNewIntent(Intent intent) {
        // 不处理新的 Intent
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Reset every time the activity is created. getCurrentPlayer sets it to false after the
        // first successful login.
        isFirstLogin = true;
        setContentView(R.layout.activity_main);
        /**
         * 隐藏状态栏
         */
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must be opened before the calls below, because doRequestPermission and requestData both
        // read from this file.
        sp = getSharedPreferences("userAgreementResult", Context.MODE_PRIVATE);
        //1 初始化控件
        findView();
        // The explanation dialog appears at most once per install. permissionCheck then asks for
        // storage access, and requestData starts the config fetch without waiting for either step
        // to finish.
        doRequestPermission();
        permissionCheck();
        requestData();
        AppManager.addActivity(this);
    }

    /**
     * 动态权限获取
     */
    private void doRequestPermission() {
        SharedPreferences.Editor editor;
        // The flag is written right after the dialog is shown, not when it is confirmed. So the
        // dialog appears only once even if the app is closed while it is open.
        if (!sp.getBoolean("permissionCheck", false)) {
            authExplainDialog();
            editor = sp.edit();
            editor.putBoolean("permissionCheck", true);
            editor.apply();
        }
    }

    private AlertDialog alert_Dialog = null;

    /**
     * Builds a non-cancelable dialog with a transparent background, centred and 80% of the display
     * width. The alert_Dialog null check stops a second copy from stacking on the first.
     */
    private void authExplainDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.publicDialogStyle);
        final View v = View.inflate(this, R.layout.auth_explain_dialog, null);
        if (alert_Dialog == null) {
            // Checked for null because biReport is only created after the config arrives in
            // requestData.
            if (null != biReport)
                biReport.AppAuthorizationReport(MainActivity.this, "show");
            alert_Dialog = builder.create();
            alert_Dialog.setView(v);
            alert_Dialog.show();
            alert_Dialog.setCancelable(false);
            Window openSetDialogWindow = alert_Dialog.getWindow();
            Display defaultDisplay = getWindowManager().getDefaultDisplay();
            openSetDialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams attributes = openSetDialogWindow.getAttributes();
            attributes.gravity = Gravity.CENTER;
            // Worked example: on a display 1080 pixels wide, (int)(1080 * 0.8) gives a dialog
            // width of 864 pixels.
            attributes.width = (int) (defaultDisplay.getWidth() * 0.8);
            openSetDialogWindow.setAttributes(attributes);

            Button confirm_btn = v.findViewById(R.id.confirm_btn);
            confirm_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != biReport)
                        biReport.AppAuthorizationReport(MainActivity.this, "continue");
                    // Confirming marks permissions as checked. The field is then cleared so a
                    // later call can build a new dialog.
                    isCheckPermission = true;
                    alert_Dialog.cancel();
                    alert_Dialog = null;
                }
            });
        }
    }


    /**
     * Connects the loading, debug and logo views to MainView, creates mJConnectN around it, and
     * prepares the loading background and the policy dialog. It must run before requestData's
     * callback, which uses mJConnectN and policyDialog.
     */
    private void findView() {

        boolean hasNotchScreen = CommonUtil.hasNotchScreen(this);//是否刘海屏
        rl_content = findViewById(R.id.content);
        RelativeLayout loading_view = findViewById(R.id.loading_view);
        ProgressBar progress_pb = findViewById(R.id.progress_pb);
        TextView progress_tv = findViewById(R.id.progress_tv);
        TextView tips_tv = findViewById(R.id.tips_tv);
        loading_pb = findViewById(R.id.loading_pb);
        TextView tv_memory = findViewById(R.id.tv_memory);
        Button console_btn = findViewById(R.id.console_btn);
        mMainView = new MainView(MainActivity.this);
        mLoadingIv = findViewById(R.id.loading_iv);
        mMainView.setLoadingView(progress_pb, progress_tv, tips_tv);
        mMainView.setDebugView(tv_memory, console_btn, "1.0.1");
        mMainView.setLogoView(loading_pb, null, hasNotchScreen);

        // mJConnectN is created here, and every later bridge call in this class depends on it.
        mJConnectN = new JConnectN(MainActivity.this, mMainView);
        mScrollView = findViewById(R.id.scrollView);
        // The callback is registered before the loading view is set, right after mJConnectN
        // exists.
        setJCNCallback();
        mJConnectN.setLoadingView(loading_view);

        // getExternalFilesDir can return null when shared storage is unavailable, so the path is
        // set only when a directory exists.
        if (mContext.getExternalFilesDir(null) != null) {
            SAVE_LOADPAGE_PATH = mContext.getExternalFilesDir(null).getAbsolutePath() + "/";
        }
        File file = new File(SAVE_LOADPAGE_PATH + LOADPAGE_IMAGE_NAME);
        // Falls back to the bundled image and clears the stored URL. The next config response then
        // sees a mismatch and downloads the image again.
        if (SAVE_LOADPAGE_PATH == null || !file.exists()) {
            mLoadingIv.setImageResource(R.mipmap.loading_bg);
            SPUtil.getInstance(mContext).putString(LOADPAGE_SP_KEY, "");
        } else {
            // A cached image from an earlier completed download replaces the default background.
            showLoadingImg(file);
        }
        policyDialog = new PolicyDialog(this, new PolicyDialog.CheckAgreementCallback() {
            @Override
            public void onAgreed() {
                // isAgreePolicy is stored through SPUtil on every agree, separately from
                // AGREEMENT_SP_KEY, which is written only on the first-launch path.
                SPUtil.getInstance(mContext).putBoolean("isAgreePolicy", true);
                if (isFirstLoad) {
                    if (null != biReport)
                        biReport.AppAgreementReport(MainActivity.this, FirstStartUtil.getFirstStart(MainActivity.this), "agree");
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean(AGREEMENT_SP_KEY, true);
                    editor.apply();
                    // Ad user-info collection is enabled only after agreement here and disabled on
                    // a first-launch refusal.
                    HiAd.getInstance(mContext).enableUserInfo(true);
                    // On the first-launch path this is where init runs after consent. For users
                    // who agreed earlier, init runs from requestData instead.
                    init();
                } else {
                    if (null != biReport)
                        biReport.AppAgreementReport(MainActivity.this, false, "agree");
                    if (mJConnectN != null)
                        mJConnectN.modoStatusCallback(mModoShowAppAgreement, "1");
                }
                policyDialog.cancel();
            }

            @Override
            public void onFailure(int code, String msg) {
                if (isFirstLoad) {
                    if (null != biReport)
                        biReport.AppAgreementReport(MainActivity.this, FirstStartUtil.getFirstStart(MainActivity.this), "refuse");
                    HiAd.getInstance(mContext).enableUserInfo(false);
                    // Refusing on first launch ends the whole process, so nothing after this runs.
                    System.exit(0);
                } else {
                    if (mJConnectN != null) {
                        if (null != biReport)
                            biReport.AppAgreementReport(MainActivity.this, false, "refuse");
                        // The message is compared by value. Any message other than CODE_CANCEL or
                        // CODE_CLOSE sends no status back.
                        if (msg.equals("CODE_CANCEL")) {
                            mJConnectN.modoStatusCallback(mModoShowAppAgreement, "-1");
                        } else if (msg.equals("CODE_CLOSE")) {
                            mJConnectN.modoStatusCallback(mModoShowAppAgreement, "0");
                        }
                    }
                }
                policyDialog.cancel();
            }
        });
    }

    /**
     * Passes the config to mJConnectN only if it has already arrived; initSdk runs either way.
     * mUrl is taken from the config here, and initHWSDK with a bean later returns it to the game.
     */
    private void init() {
        mJConnectN.setInit(true);
        if (mInitBean != null) {
            mUrl = mInitBean.url;
            // The permission flag is set before the config is handed over through getSdkDataSuc.
            mJConnectN.setHaveWriteExtPermisson(isHaveWriteExtPermisson);
            mJConnectN.getSdkDataSuc(mInitBean);
        }
        initSdk();
    }

    /**
     * 初始化第三方sdk
     */
    private void initSdk() {
        //极光推送
        JPushInterface.setDebugMode(true);
        // JPush is started after debug mode is set. A push channel is then registered with the
        // fixed id and name "zyzy_huawei" and the app name as its description, and the ads SDK is
        // initialised.
        JPushInterface.init(this);
        PushManager.initChannel(this, "zyzy_huawei", "zyzy_huawei", getResources().getString(R.string.app_name));
        HwAds.init(this);
    }

    /**
     * 4 请求数据
     */
    final void requestData() {
        // Read once per call. Whether the user has agreed decides both the device id sent and
        // whether the policy dialog is needed.
        boolean isAgreed = sp.getBoolean(AGREEMENT_SP_KEY, false);
        String session = Session0Util.getInstance().getSessionRandom();
        String currentDeviceId = "";
        // Only a user who has agreed gets the persistent id. Otherwise a new "zyzy" plus
        // 10-character random string is sent, 14 characters in total, so this path neither reads
        // nor stores a device id before consent.
        if (isAgreed) {
            currentDeviceId = getDeviceId_2();
        } else {
            currentDeviceId = "zyzy" + RandomNumUtils.getRandomString(10);
        }
        // Both callbacks post their work with runOnUiThread, so view, dialog and mJConnectN work
        // runs on the main thread whichever thread BaseHttp calls back on.
        InitHttp.queryConfig(this, currentDeviceId, session, new BaseHttp.RequestCallback() {
            @Override
            public void success(final String msg) {
                Log.i(TAG, "msg == " + msg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Gson gson = new Gson();
                        // Parsed again on every response, replacing any earlier config.
                        mInitBean = gson.fromJson(msg, InitBean.class);
                        if (mInitBean != null && mInitBean.getData() != null) {
                            String loadPageUrl = mInitBean.getData().getApp_load_page_url();
                            String currLoadPageUrl = SPUtil.getInstance(mContext).getString(LOADPAGE_SP_KEY);
                            // Downloads only when the server URL is non-empty and differs from the
                            // URL stored after the last completed download. For example, stored ""
                            // after a failure or a missing file, with server URL "u", starts a
                            // download.
                            if (loadPageUrl != null && !loadPageUrl.isEmpty() && !loadPageUrl.equals(currLoadPageUrl)) {
                                downLoadPage(loadPageUrl);
                            }
                            // The device id for reporting is chosen the same way as above. On the
                            // non-agreed path the random string is generated again, so it need not
                            // match the one sent with queryConfig.
                            if (null != mInitBean.data)
                                biReport = BiReport.getInstance(session, mInitBean.data.gameId, mInitBean.data.clId,
                                        isAgreed ? getDeviceId_2() : "zyzy" + RandomNumUtils.getRandomString(10));
                        }
                        // A user who has agreed skips the dialog. Otherwise the dialog opens only
                        // when the config has an agreement URL, and a null URL starts init
                        // directly. A null config or null data leaves init unstarted.
                        if (isAgreed) {
                            init();
                        } else if (mInitBean != null) {
                            if (mInitBean.data != null) {
                                String agreementUrl = mInitBean.getData().getAgreementConfig().getJsonConfig().getAgreementUrl();
                                if (agreementUrl != null) {
                                    // Sets the static flag back to first-load mode, so the dialog
                                    // callbacks run the consent path, including init or exit.
                                    isFirstLoad = true;
                                    biReport.AppAgreementReport(MainActivity.this, FirstStartUtil.getFirstStart(MainActivity.this), "show");
                                    // The isShowing check stops a repeated config response from
                                    // showing the dialog twice.
                                    if (policyDialog != null && !policyDialog.isShowing()) {
                                        policyDialog.setConfig(agreementUrl, true);
                                        policyDialog.show();
                                    }

                                } else {
                                    init();
                                }
                            }
                        }

                    }


                });
            }

            @Override
            public void fail(final String message) {
                Log.i(TAG, "fail msg == " + message);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed config fetch is passed to mJConnectN as the raw failure
                        // message; init is not started.
                        mJConnectN.getSdkDataFail(message);
                    }
                });
            }
        });
    }

    /**
     * 5 根据url加载egretgame
     *
     * @param nativeConfigBean
     * @param url
     */
    final void initEgret(NativeConfigBean nativeConfigBean, String url) {
        // A new engine is created on every call and registered with mJConnectN before the OpenGL
        // check. mJConnectN therefore holds the engine even when the device check fails and the
        // method returns early.
        nativeAndroid = new EgretNativeAndroid(this);
        mJConnectN.setExternalInterface(nativeAndroid);
        if (!nativeAndroid.checkGlEsVersion()) {//检测是否支持OpenGL ES 2.0，若不支持，显示错误信息后返回
            String message = "This device does not support OpenGL ES 2.0.";
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            return;
        }

        // Stored for later video downloads; see getDomain for the format.
        mGameDomain = getDomain(url);
        // Uses the server-provided settings when they exist. Otherwise it uses fixed defaults: no
        // FPS display, FPS log time 30, native rendering on, cache kept and loading timeout 0.
        if (nativeConfigBean != null) {
            nativeAndroid.config.useCutout = true;
            nativeAndroid.config.immersiveMode = true;
            nativeAndroid.config.showFPS = nativeConfigBean.showFPS;
            nativeAndroid.config.fpsLogTime = nativeConfigBean.fpsLogTime;
            nativeAndroid.config.disableNativeRender = nativeConfigBean.disableNativeRender;
            nativeAndroid.config.clearCache = nativeConfigBean.clearCache;
            nativeAndroid.config.loadingTimeout = nativeConfigBean.loadingTimeout;
            // The preload path is set only when the config mode is exactly "zip". This line reads
            // mInitBean.data, so the config must have arrived before initEgret runs with a
            // non-null nativeConfigBean.
            if (mInitBean.data.configUrl != null && mInitBean.data.configUrl.mode != null && "zip".equals(mInitBean.data.configUrl.mode)) {
                nativeAndroid.config.preloadPath = PreloadUtil.preloadPath;
            }
        } else {
            nativeAndroid.config.useCutout = true;
            nativeAndroid.config.immersiveMode = true;
            nativeAndroid.config.showFPS = false;
            nativeAndroid.config.fpsLogTime = 30;
            nativeAndroid.config.disableNativeRender = false;
            nativeAndroid.config.clearCache = false;
            nativeAndroid.config.loadingTimeout = 0;
        }
        ConsoleLogUtil.logI("加载的地址：" + url, "login", 2);
        // If the engine fails to load the URL, the failure is logged and its view is never
        // attached.
        if (!nativeAndroid.initialize(url)) {
            ConsoleLogUtil.logE("原生引擎加载失败：" + url, "login", 2);
            return;
        }
        FrameLayout rootFrameLayout = nativeAndroid.getRootFrameLayout();
        // On API 30 and above, the engine view goes into mScrollView, which is made visible, and
        // Android5497Util.assistActivity is applied. Otherwise, or without the scroll view, the
        // view goes to index 0 of the content layout, so it is drawn behind the other children.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && mScrollView != null) {
            mScrollView.addView(rootFrameLayout, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mScrollView.setVisibility(View.VISIBLE);
            Android5497Util.assistActivity(this);
        } else {
            rootFrameLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            RelativeLayout rl_content = findViewById(R.id.content);
            rl_content.addView(rootFrameLayout, 0);
        }
    }

    /**
     * 6 根据url地址获取域名
     *
     * @param url
     * @return
     */
    public static String getDomain(String url) {
        try {
            URL u = new URL(url);
            return u.getProtocol() + "://" + u.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 重启应用
     */
    public static void restartApp(Context context) {
        // Restarts through the launch intent with FLAG_ACTIVITY_CLEAR_TOP. It does nothing when
        // either the package manager or the launch intent is null. handleSignInResult calls finish
        // before calling this.
        PackageManager packageManager = context.getPackageManager();
        if (null == packageManager) {
            return;
        }
        Intent restartIntent = packageManager.getLaunchIntentForPackage(context.getPackageName());

        if (null != restartIntent) {
            restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(restartIntent);
        }
    }

    /**
     * 10 调起登陆
     *
     * @param connectionBean
     */
    final void modoLogin(ConnectionBean connectionBean) {
        // Ignored once the user is logged in. Every call leaves loginTimes at exactly 1, which
        // marks an attempt as pending for onActivityResult.
        if (mIsLogin) return;//已经登录成功
        ToastUtil.showMsg(MainActivity.this, getResources().getString(R.string.logining));
        loginTimes = 0;
        ++loginTimes;
        login(connectionBean);
    }


    private String authorizationCode;

    /**
     * Logs the start and hands off to huaweiLogin; the result arrives through the Task listeners
     * or onActivityResult.
     */
    private void login(ConnectionBean connectionBean) {
        showLog("game login: begin");
        huaweiLogin(connectionBean);

    }

    /**
     * Tries silent sign-in first. On success it loads the current player. An ApiException failure
     * opens the full sign-in page instead.
     */
    private void huaweiLogin(ConnectionBean connectionBean) {
        Log.i(TAG, "--->huaweiLogin");
        Task<AuthAccount> authSignInAccountTask = AccountAuthManager.getService(mContext, getHuaweiIdParams())
                .silentSignIn();
        authSignInAccountTask
                .addOnSuccessListener(
                        new OnSuccessListener<AuthAccount>() {
                            @Override
                            public void onSuccess(AuthAccount authAccount) {
                                // The authorization code is stored here or in handleSignInResult,
                                // whichever sign-in path succeeds.
                                authorizationCode = authAccount.getAuthorizationCode();
                                showLog("Authentication succeeded.");
                                showLog("display:" + authAccount.getDisplayName());
                                getCurrentPlayer(connectionBean);
                            }
                        })
                .addOnFailureListener(
                        new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                // Only an ApiException opens the sign-in page; any other exception
                                // ends the attempt without a status. The page returns with
                                // SIGN_IN_INTENT and handleSignInResult continues from there.
                                if (e instanceof ApiException) {
                                    // 静默登录失败时拉起华为帐号登录页面
                                    Intent intent = AccountAuthManager.getService(MainActivity.this, getHuaweiIdParams())
                                            .getSignInIntent();
                                    startActivityForResult(intent, SIGN_IN_INTENT);
                                }
                            }
                        });
    }

    /**
     * Starts getGamePlayer, which fetches the access token and recovers orders, alongside the
     * current-player request. On success, the player data becomes the login result passed to the
     * game.
     */
    public void getCurrentPlayer(ConnectionBean connectionBean) {
        getGamePlayer();
        ((PlayersClientImpl) Games.getPlayersClient(this)).getCurrentPlayer()
                .addOnSuccessListener(new OnSuccessListener<Player>() {
                    @Override
                    public void onSuccess(Player player) {
                        Log.d(TAG, "onSuccess: getCurrentPlayer");
                        // playerId must be set before gameBegin, which returns early while it is
                        // empty.
                        playerId = player.getPlayerId();
                        //游戏开始上报
                        gameBegin();
                        // Each successful login replaces this handler. The timer thread only posts
                        // an empty message, so gamePlayExtra runs on the handler's thread, not on
                        // the timer thread.
                        handler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                //游戏步进上报
                                gamePlayExtra();
                            }
                        };
                        // The previous timer is cancelled so that repeated logins keep a single
                        // heartbeat.
                        if (heartbeatTimer != null) {
                            heartbeatTimer.cancel();
                        }
                        heartbeatTimer = new Timer();
                        // First run after HEARTBEAT_TIME, then repeats at the same interval: 15 *
                        // 60 * 1000 = 900000 ms, or 15 minutes.
                        heartbeatTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                Message message = new Message();
                                handler.sendMessage(message);
                            }
                        }, HEARTBEAT_TIME, HEARTBEAT_TIME);
                        // Built from the signed player data, with isAuth and newType fixed at 1.
                        // The login flags below change only after loginSuccess has received it.
                        mUserinfo = new Userinfo();
                        mUserinfo.setDisplayName(player.getDisplayName());
                        mUserinfo.setGameAuthSign(player.getPlayerSign());
                        mUserinfo.setIsAuth(1);
                        mUserinfo.setPlayerId(player.getPlayerId());
                        mUserinfo.setPlayerLevel(player.getLevel());
                        mUserinfo.setTs(player.getSignTs());
                        mUserinfo.setNewType(1);
                        Gson gson = new Gson();
                        Log.i("zyzy_mainactivity", "onSuccess mUserinfo : " + gson.toJson(mUserinfo));
                        mJConnectN.loginSuccess(connectionBean, mUserinfo);
                        isFirstLogin = false;
                        mIsLogin = true;
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        String rtnCode = e.getMessage();
                        // When the failure message contains "7018", the SDK is initialised again
                        // and login is retried 3000 ms later with mLoginConnnectionBean, not the
                        // bean passed in. Any other failure ends without a callback.
                        if (rtnCode.contains("7018")) {
                            // 重新初始化华为sdk后延时再次登录
                            initHWSDK();
                            rl_content.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    huaweiLogin(mLoginConnnectionBean);
                                }
                            }, 3000);
                        }
                    }
                });
    }

    /**
     * Registers a trial-process listener whose two callbacks do nothing.
     */
    public void setGameTry() {
        Games.getPlayersClient(this).setGameTrialProcess(new GameTrialProcess() {
            @Override
            public void onCheckRealNameResult(boolean hasRealName) {
            }

            @Override
            public void onTrialTimeout() {
            }
        });
    }

    /**
     * On success it stores the player's access token, which the pay callbacks later pass on, and
     * then runs obtainOrder to recover undelivered purchases. The other player fields are read but
     * not used. Failures are only logged.
     */
    public void getGamePlayer() {
        Games.getPlayersClient(this).getGamePlayer().addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                String playerAccessToken = player.getAccessToken();
                player.getDisplayName();
                player.getUnionId();
                player.getOpenId();
                accessToken = playerAccessToken;
                obtainOrder();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    String rtnCode = "rtnCode:" + ((ApiException) e).getStatusCode();
                    Log.i(TAG, "get player failed :" + rtnCode);
                }
            }
        });
    }

    /**
     * 华为支付
     */
    final void huaweiPay(String productId, int priceType, String developerPayload) {
        // Builds a purchase intent from the product id, price type and payload. When the returned
        // status has a resolution, the cashier opens with REQUEST_CODE_PAY and
        // handleOnActivityResult parses the outcome. This method reports no status to the game
        // itself.
        PurchaseIntentReq purchaseIntentReq = new PurchaseIntentReq();
        purchaseIntentReq.setProductId(productId);
        purchaseIntentReq.setPriceType(priceType);
        purchaseIntentReq.setDeveloperPayload(developerPayload);
        Iap.getIapClient(this).createPurchaseIntent(purchaseIntentReq)
                .addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
                    @Override
                    public void onSuccess(PurchaseIntentResult result) {
                        Status status = result.getStatus();
                        Log.d(TAG, "onSuccess: " + status);
                        if (status.hasResolution()) {
                            try {
                                // 拉起收银台，结果在onActivityResult中处理
                                status.startResolutionForResult(MainActivity.this, REQUEST_CODE_PAY);
                            } catch (IntentSender.SendIntentException e) {
                            }
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if (e instanceof IapApiException) {
                            IapApiException apiException = (IapApiException) e;
                            Status status = apiException.getStatus();
                            int returnCode = apiException.getStatusCode();
                        }
                    }
                });
    }

    /**
     * Records the id with value false in its own preferences file. commit writes synchronously,
     * unlike the apply calls used elsewhere in this class.
     */
    private void addRequestIdToCache(String requestId) {
        getSharedPreferences("pay_request_ids", Context.MODE_PRIVATE).edit().putBoolean(requestId, false).commit();
    }

    /**
     * Copies the arguments into a GamePlayerInfo. String.valueOf on a null rank gives the text
     * "null".
     */
    final void savePlayerInfo(String role, String area, Long rank) {
        showLog("game savePlayerInfo: begin");
        GamePlayerInfo gamePlayerInfo = new GamePlayerInfo();
        gamePlayerInfo.area = area;
        gamePlayerInfo.rank = String.valueOf(rank);
        gamePlayerInfo.role = role;
    }

    /**
     * 版本号补足三位
     */
    final String getVersionNum(String version) {
        // Pads to three characters with leading zeros: "7" becomes "007" and "42" becomes "042".
        // Strings of three or more characters are returned unchanged.
        int length = version.length();
        if (length == 1) {
            version = "00" + version;
        } else if (length == 2) {
            version = "0" + version;
        }
        return version;
    }

    /**
     * 初始化华为sdk
     */
    public void initHWSDK() {
        // Initialises the game service with the default game auth params and an anti-addiction
        // exit callback. On success it sets hasInit and shows the float window; status 7401 ends
        // the process and 1201 starts init again. checkUpdate starts at once, without waiting for
        // the init result.
        AccountAuthParams params = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
        JosApps.getJosAppsClient(this).init(new AppParams(params, new AntiAddictionCallback() {
            @Override
            public void onExit() {
                // The anti-addiction exit stops the engine, drops a pending FINISH_APP message,
                // finishes the activity and ends the process.
                if (nativeAndroid != null) {
                    nativeAndroid.exitGame();
                }
                mHandler.removeMessages(FINISH_APP);
                finish();
                System.exit(0);
            }
        })).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.d(TAG, "onSuccess: 华为sdk初始化成功");
                showLog("init success");
                hasInit = true;
                showFloatWindowNewWay();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.d(TAG, "onSuccess: 华为sdk初始化失败" + e.getMessage());
                if (e instanceof ApiException) {
                    int statusCode = ((ApiException) e).getStatusCode();
                    if (statusCode == 7401) {
                        showLog("has reject the protocol");
                        if (nativeAndroid != null) {
                            nativeAndroid.exitGame();
                        }
                        mHandler.removeMessages(FINISH_APP);
                        finish();
                        System.exit(0);
                    }
                    if (statusCode == 1201) {
                        // 重新初始化
                        initHWSDK();
                    }
                }
            }
        });
        checkUpdate();
    }

    /**
     * 初始化华为sdk，成功后回调给游戏
     */
    public void initHWSDK(ConnectionBean connectionBean) {
        AccountAuthParams params = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
        JosApps.getJosAppsClient(this).init(new AppParams(params, new AntiAddictionCallback() {
            @Override
            public void onExit() {
                if (nativeAndroid != null) {
                    nativeAndroid.exitGame();
                }
                mHandler.removeMessages(FINISH_APP);
                finish();
                System.exit(0);
            }
        })).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.d(TAG, "onSuccess: 华为sdk初始化成功");
                showLog("init success");
                mJConnectN.initCallback(connectionBean, mUrl);
                hasInit = true;
                showFloatWindowNewWay();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.d(TAG, "onSuccess: 华为sdk初始化失败" + e.getMessage());
                if (e instanceof ApiException) {
                    int statusCode = ((ApiException) e).getStatusCode();
                    if (statusCode == 7401) {
                        showLog("has reject the protocol");
                        if (nativeAndroid != null) {
                            nativeAndroid.exitGame();
                        }
                        mHandler.removeMessages(FINISH_APP);
                        finish();
                        System.exit(0);
                    }
                    if (statusCode == 1201) {
                        // 重新初始化
                        initHWSDK(connectionBean);
                    }
                }
            }
        });
        checkUpdate();
    }

    private void setJCNCallback() {
        // The callback object receives this activity; the bridge's requests reach the
        // package-private methods of this class through it.
        mJConnectN.setJCNCallback(new MainJCNCallback(this));
    }

    /**
     * 获取设备id，依次尝试缓存、IMEI、设备id、UUID
     */
    private String getDeviceId_2() {
        // Tries the cached value first, then the IMEI, then the platform device id, then a
        // generated UUID. The result is written back each time, so later calls return the first
        // value found. For example, no cache, empty IMEI and device id "abc" stores and returns
        // "abc".
        String deviceId = SPUtil.getInstance(this).getString("deviceId");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = CommonUtil.getIMEI(this);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = CommonUtil.getDeviceId(this);
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = CommonUtil.getMyUUID();
                }
            }
        }
        SPUtil.getInstance(this).putString("deviceId", deviceId);
        return deviceId;
    }

    /**
     * All SDK progress messages share the "HMSAgent" log tag.
     */
    private void showLog(String log) {
        Log.i("HMSAgent", log);
    }

    @Override
    protected void onPause() {
        // Pauses the engine when it exists and hides the float window while the activity is not in
        // front.
        super.onPause();
        if (nativeAndroid != null) {
            nativeAndroid.pause();
        }
        hideFloatWindowNewWay();
    }

    @Override
    protected void onStart() {
        // The engine resumes here and again in onResume. gameBegin runs on every start but returns
        // early until a login has set playerId.
        super.onStart();
        if (nativeAndroid != null) {
            nativeAndroid.resume();
        }
        //游戏开始上报
        gameBegin();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // gameEnd sends GAMEEND only when both playerId and sessionId are set, so a stop before
        // login or before a successful GAMEBEGIN reports nothing.
        gameEnd();
    }


    @Override
    protected void onResume() {
        // Resumes the engine and shows the float window again after onPause hid it.
        super.onResume();
        if (nativeAndroid != null) {
            nativeAndroid.resume();
        }
        showFloatWindowNewWay();
    }

    /**
     * 9 权限
     */
    private void permissionCheck() {
        //手机系统 6.0 以下不需要动态申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both storage permissions are requested together under the title below.
            String[] needPermissions = new String[]{
                    //storage
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE",/*存储*/
            };
            // If both permissions are already granted, no request is made and isCheckPermission is
            // set at once.
            boolean havePermission = checkPermission(needPermissions);

            if (!havePermission) {
                ConsoleLogUtil.logI("验证授权：checkPermission");
                //申请授权
                super.setPremissionsCallback(new PremissionsCallback() {
                    @Override
                    public void premissionSuccess(String premission) {
                        isCheckPermission = true;
                        requestPermissionCount++;
                        ConsoleLogUtil.logI("授权成功：" + premission + ",requestPermissionCount:" + requestPermissionCount + ",needPermissionsLength:" + needPermissions.length);
                        // Either storage permission updates the flag, and each later result
                        // overwrites an earlier one, so the last result received decides the final
                        // value.
                        if ("android.permission.WRITE_EXTERNAL_STORAGE".equals(premission) || "android.permission.READ_EXTERNAL_STORAGE".equals(premission)) {
                            isHaveWriteExtPermisson = true;
                        }
                    }

                    @Override
                    public void premissionFailed(String premission) {
                        isCheckPermission = true;
                        requestPermissionCount++;
                        ConsoleLogUtil.logI("授权失败：" + premission + ",requestPermissionCount:" + requestPermissionCount + ",needPermissionsLength:" + needPermissions.length);
                        if ("android.permission.WRITE_EXTERNAL_STORAGE".equals(premission) || "android.permission.READ_EXTERNAL_STORAGE".equals(premission)) {
                            isHaveWriteExtPermisson = false;
                        }
                    }
                });
                String title = "读取手机存储权限";
                requestPermissions(title, needPermissions);
            } else {
                // Already granted: nothing to request, so the check counts as done.
                isCheckPermission = true;
            }
        } else {
            // Below API 23, permissions are granted at install time, so the check counts as done.
            isCheckPermission = true;
        }
    }

    /**
     * 打开本应用
     */
    private void OpenApp() {
        // Opens a fixed package if it is installed. If it is not installed, or the launch fails,
        // it falls back to the app market and then to a web page.
        boolean isInstall = CheckPag.checkApkExist(this, "cn.modocommunity.android");
        if (isInstall) {
            boolean openApp = CheckPag.openPackage(this, "cn.modocommunity.android");
            if (!openApp) {
                OpenMarket();
            }
        } else {
            OpenMarket();
        }
    }

    /**
     * 打开指定包名的应用
     */
    final void OpenApp(ConnectionBean connectionBean, String packageName) {
        // opened starts false and is flipped to true only when the package is installed and
        // launching it succeeds. The game receives "1" in that case, and "0" when the package is
        // missing or the launch fails.
        boolean isInstall = CheckPag.checkApkExist(this, packageName);
        boolean opened = false;
        if (isInstall) {
            boolean openApp = CheckPag.openPackage(this, packageName);
            if (openApp) {
                opened = !opened;
            }
        }
        mJConnectN.modoStatusCallback(connectionBean, (opened) ? "1" : "0");
    }

    /**
     * Package that OpenApp() and both OpenMarket overloads pass to the market app.
     */
    private final String packageName = "cn.modocommunity.android";
    //华为应用市场在线地址
    private final String WebUrl = "https://appstore.huawei.com/app/YOUR_APP_ID";
    //应用商店包名
    private final String MarketName = "com.huawei.appmarket";

    /**
     * 打开宣传的应用市场地址
     */
    private void OpenMarket() {
        // Opens the market page when the market app is installed and accepts the request;
        // otherwise it opens the web page.
        boolean isInstall = CheckPag.checkApkExist(this, MarketName);
        if (isInstall) {
            boolean openPackage = CheckPag.openMarket(this, MarketName, packageName);
            if (!openPackage) {
                OpenWebUrl();
            }
        } else {
            OpenWebUrl();
        }
    }

    /**
     * 打开宣传的应用市场地址
     */
    private void OpenMarket(ConnectionBean connectionBean, String packageName) {
        // The market is opened for the packageName field. Only when that fails does the parameter
        // go on to OpenWebUrl, which then reports to the game. A successful market open sends no
        // status back.
        boolean isInstall = CheckPag.checkApkExist(this, MarketName);
        if (isInstall) {
            boolean openPackage = CheckPag.openMarket(this, MarketName, this.packageName);
            if (!openPackage) {
                OpenWebUrl(connectionBean, packageName);
            }
        } else {
            OpenWebUrl(connectionBean, packageName);
        }
    }

    /**
     * 打开宣传的应用市场地址
     */
    private void OpenWebUrl() {
        // Opens the fixed store web address; no result is reported.
        CheckPag.openChrome(this, WebUrl);

    }

    /**
     * 打开指定的网页地址
     */
    final void OpenWebUrl(ConnectionBean connectionBean, String webUrl) {
        // Reports "1" or "0" depending on whether CheckPag.openChrome reported that it opened the
        // URL.
        mJConnectN.modoStatusCallback(connectionBean, (CheckPag.openChrome(this, webUrl)) ? "1" : "0");
    }

    /**
     * 判断当前活动界面是否是本应用的界面
     *
     * @return true是本应用，false不是本应用
     */
    private boolean isShowActivity() {
        //如果当前界面是本应用，则isShowActivity的值为true,否则为false
        if (AppManager.currentActivity().getClass() == MainActivity.class) {
            // True only when AppManager's current activity is exactly of class MainActivity; a
            // subclass would not match.
            return true;
        }
        return false;
    }

    /**
     * 重写onActivityResult，通过判断requestCode来确定获取返回的数据
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // A cancelled result opens the login retry dialog when a login is pending (not logged in,
        // loginTimes above 0, login bean set) and this activity is in front, whatever the request
        // code. Every other result goes to handleOnActivityResult.
        if (isShowActivity() && !mIsLogin && loginTimes > 0 && mLoginConnnectionBean != null && resultCode == RESULT_CANCELED) {
            new LoginCancelDialog(this, new LoginCancelDialog.DissmissCallback() {
                @Override
                public void login() {
                    // The conditions are checked again when the user taps retry, because a login
                    // may have succeeded while the dialog was open.
                    if (!mIsLogin && loginTimes > 0 && mLoginConnnectionBean != null && resultCode == RESULT_CANCELED) {
                        huaweiLogin(mLoginConnnectionBean);
                    }
                }

                @Override
                public void dissmiss() {
                    // Declining the retry reports the cancellation to the game, then ends the
                    // whole process.
                    mJConnectN.loginCancel(mLoginConnnectionBean);
                    System.exit(0);
                }
            }).show();
        } else {
            // Runs before the video branch below, so loginTimes is reset to 0 even for video
            // results.
            handleOnActivityResult(requestCode, resultCode, data);
            //游戏视频播放回调
            if (requestCode == PlayGameVideoActivity.REQUEST_CODE) {
                if (mPlayGameVideoConnectionBean != null) {
                    if (mJConnectN != null) {
                        // The raw result code is passed as a string; for example, RESULT_OK (-1)
                        // becomes "-1".
                        mJConnectN.modoPlayGameVideoCallback(mPlayGameVideoConnectionBean, String.valueOf(resultCode));
                    }
                }
            }
        }
    }

    /**
     * 重写返回键方法
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Exits on a second back press within 2000 ms. The first press sets isExit and queues
        // FINISH_APP to clear it. A press at 1500 ms exits; a press at 2500 ms shows the toast
        // again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (!isExit) {
                isExit = true;
                ToastUtil.showMsg(getApplicationContext(), "再按一次退出程序");
                mHandler.sendEmptyMessageDelayed(FINISH_APP, 2000);
            } else {
                if (nativeAndroid != null) {
                    nativeAndroid.exitGame();
                }
                mHandler.removeMessages(FINISH_APP);
                finish();
                System.exit(0);
            }
            // Returning true consumes the back key, so the activity is never closed by the default
            // back handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Stops the heartbeat timer, whose thread would otherwise keep posting to handler after
        // the activity is gone.
        super.onDestroy();
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The bars are hidden again whenever the window regains focus, such as after a dialog
        // closes.
        if (hasFocus) {
            hideNavigationBar();
        }
    }

    private void hideNavigationBar() {
        View decorView = getWindow().getDecorView();
        // Sticky immersive mode: the bars hide again on their own after a swipe, and the layout
        // flags stop content from jumping when they appear.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                // 隐藏状态栏
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // When the status bar becomes visible (FULLSCREEN bit cleared), the same flags are applied
        // again to hide both bars.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // 判断状态栏是否已显示出来
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    // 重新隐藏状态栏和导航栏
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            // 隐藏状态栏
                            View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }
            }
        });
    }


    /**
     * Maps an ad id to its loaded RewardAd. An entry is added only after loading succeeds and
     * removed after a show failure or a reward. Loading the same id again replaces the entry.
     */
    HashMap<String, RewardAd> RewardVideoADIDList = new HashMap<>();

    /**
     * 激励视频广告侦听
     *
     * @param connectionBean
     * @param adId
     */

    final void loadRewardAd(ConnectionBean connectionBean, String adId) {
        // A new RewardAd is created on every call; a show request later needs the instance stored
        // under this id.
        Log.i(TAG, "广告id = " + adId);
        RewardAd RewardAdVideoAd = new RewardAd(MainActivity.this, adId);
        RewardAdLoadListener adListener = new RewardAdLoadListener() {
            @Override
            public void onRewardedLoaded() {
                // 广告加载成功。
                if (mJConnectN != null)
                    mJConnectN.modoStatusCallback(connectionBean, "1");
                // The game receives "1" before the ad is stored in the map.
                RewardVideoADIDList.put(adId, RewardAdVideoAd);
            }

            @Override
            public void onRewardAdFailedToLoad(int errorCode) {
                String errorMsg = "";
                // Load error codes 0 to 8 map to fixed messages. Any other code is still reported,
                // with an empty message.
                switch (errorCode) {
                    case 0:
                        errorMsg = "内部错误。";
                        break;
                    case 1:
                        errorMsg = "无效的广告请求，如未设置广告位ID、Banner广告尺寸无效等。";
                        break;
                    case 2:
                        errorMsg = "由于网络连接错误导致广告请求失败。";
                        break;
                    case 3:
                        errorMsg = "广告请求成功，但是服务器没有返回可用的广告素材。";
                        break;
                    case 4:
                        errorMsg = "广告正在请求中，不能重复发起请求。";
                        break;
                    case 5:
                        errorMsg = "API版本不在广告服务支持范围内。";
                        break;
                    case 6:
                        errorMsg = "Banner广告过期。";
                        break;
                    case 7:
                        errorMsg = "Banner广告任务下架。";
                        break;
                    case 8:
                        errorMsg = "HMS Core（APK）版本过低，不支持设置AppInfo。";
                        break;
                    default:
                        break;

                }
                Log.i(TAG, "广告加载失败= " + errorCode + " ," + errorMsg);
                if (mJConnectN != null)
                    mJConnectN.modoLoadVideoFailCallback(connectionBean, "0", errorCode, errorMsg);
            }
        };
        // The load uses a default AdParam with no extra targeting.
        RewardAdVideoAd.loadAd(new AdParam.Builder().build(), adListener);
    }

    /**
     * 激励视频广告展示
     *
     * @param connectionBean
     * @param RewardVideoAD
     * @param adId
     */
    final void rewardAdShow(ConnectionBean connectionBean, RewardAd RewardVideoAD, String adId) {
        // When the ad has not finished loading, nothing happens and no callback is sent to the
        // game.
        if (RewardVideoAD.isLoaded()) {//isLoaded判断广告是否加载完成
            RewardVideoAD.show(MainActivity.this, new RewardAdStatusListener() {
                @Override
                public void onRewardAdClosed() {
                    //广告关闭回调
                }

                @Override
                public void onRewardAdFailedToShow(int errorCode) {
                    //广告展示失败回调。
                    String errorMsg = "";
                    // Show failures use the same code-to-message table as load failures.
                    switch (errorCode) {
                        case 0:
                            errorMsg = "内部错误。";
                            break;
                        case 1:
                            errorMsg = "无效的广告请求，如未设置广告位ID、Banner广告尺寸无效等。";
                            break;
                        case 2:
                            errorMsg = "由于网络连接错误导致广告请求失败。";
                            break;
                        case 3:
                            errorMsg = "广告请求成功，但是服务器没有返回可用的广告素材。";
                            break;
                        case 4:
                            errorMsg = "广告正在请求中，不能重复发起请求。";
                            break;
                        case 5:
                            errorMsg = "API版本不在广告服务支持范围内。";
                            break;
                        case 6:
                            errorMsg = "Banner广告过期。";
                            break;
                        case 7:
                            errorMsg = "Banner广告任务下架。";
                            break;
                        case 8:
                            errorMsg = "HMS Core（APK）版本过低，不支持设置AppInfo。";
                            break;
                        default:
                            break;

                    }
                    if (mJConnectN != null)
                        mJConnectN.modoPlayVideoFailCallback(connectionBean, "0", errorCode, errorMsg);
                    // After a failed show the entry is removed, so the ad must be loaded again
                    // before the next show.
                    RewardVideoADIDList.remove(adId);
                }
                @Override
                public void onRewardAdOpened() {
                    //广告展示成功回调
                }

                @Override
                public void onRewarded(Reward reward) {
                    //广告奖励回调
                    if (mJConnectN != null)
                        mJConnectN.modoStatusCallback(connectionBean, "1");
                    // Only a granted reward sends "1". Closing the ad without a reward sends
                    // nothing, and the entry stays in the map.
                    RewardVideoADIDList.remove(adId);
                }
            });
        }
    }

    /**
     * Created in getCurrentPlayer's success callback and replaced on every successful login; the
     * heartbeat timer posts to it.
     */
    private Handler handler;

    /**
     * Started after login and cancelled on relogin or in onDestroy.
     */
    private Timer heartbeatTimer;

    /**
     * 15 * 60 * 1000 = 900000 ms, the delay and the repeat interval of the heartbeat.
     */
    private static final int HEARTBEAT_TIME = 15 * 60 * 1000;

    private String playerId;

    /**
     * Content provider that getTrackId queries, with the package name passed as a selection
     * argument.
     */
    private static final String PROVIDER_URI = "content://com.huawei.appmarket.commondata/item/5";
    /**
     * Column indexes into the provider's cursor; getTrackId never reads index 3.
     */
    private static final int INDEX_REFERRER = 0;
    private static final int INDEX_ENTER_AG_TIME = 1;
    private static final int INDEX_START_DOWNLOAD_TIME = 2;
    private static final int INDEX_TRACKID = 4;


    /**
     * Sends GAMEBEGIN with a new random UUID. On success, transactionId from the returned JSON
     * becomes sessionId. A missing key throws JSONException and leaves sessionId unchanged.
     */
    public void gameBegin() {
        if (TextUtils.isEmpty(playerId)) {
            showLog("GetCurrentPlayer first.");
            return;
        }

        String uuId = UUID.randomUUID().toString();
        Games.getPlayersClient(this).submitPlayerEvent(playerId, uuId, "GAMEBEGIN").addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String jsonRequest) {
                if (jsonRequest == null) {
                    showLog("jsonRequest is null");
                    return;
                }
                try {
                    JSONObject eventResult = new JSONObject(jsonRequest);

                    sessionId = eventResult.getString("transactionId");

                } catch (JSONException e) {
                    showLog("parse jsonArray meet json exception");
                    return;
                }
                showLog("submitPlayerEvent traceId: " + jsonRequest);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    String rtnCode = "rtnCode:" + ((ApiException) e).getStatusCode();
                    showLog(rtnCode);
                }
            }
        });
    }

    /**
     * Sends GAMEEND using the stored sessionId; the result is only logged.
     */
    public void gameEnd() {
        if (TextUtils.isEmpty(playerId)) {
            showLog("GetCurrentPlayer first.");
            return;
        }
        if (TextUtils.isEmpty(sessionId)) {
            showLog("SessionId is empty.");
            return;
        }
        Games.getPlayersClient(this).submitPlayerEvent(playerId, this.sessionId, "GAMEEND")
                .addOnSuccessListener(new OnSuccessListener<String>() {
                    @Override
                    public void onSuccess(String traceId) {
                        showLog("submitPlayerEvent traceId: " + traceId);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if (e instanceof ApiException) {
                            String rtnCode = "rtnCode:" + ((ApiException) e).getStatusCode();
                            showLog(rtnCode);
                        }
                    }
                });
    }

    /**
     * The heartbeat query. Success only logs the real-name, adult and duration fields. Failure
     * codes 7022, 7002 (only when the network is up) and 7006 produce the log lines shown, and no
     * branch changes game state.
     */
    public void gamePlayExtra() {
        if (TextUtils.isEmpty(playerId)) {
            showLog("GetCurrentPlayer first.");
            return;
        }
        Games.getPlayersClient(this).getPlayerExtraInfo(this.sessionId)
                .addOnSuccessListener(new OnSuccessListener<PlayerExtraInfo>() {
                    @Override
                    public void onSuccess(PlayerExtraInfo playerExtraInfo) {
                        if (playerExtraInfo != null) {
                            showLog(
                                    "IsRealName: "
                                            + playerExtraInfo.getIsRealName()
                                            + ", IsAdult: "
                                            + playerExtraInfo.getIsAdult()
                                            + ", PlayerId: "
                                            + playerExtraInfo.getPlayerId()
                                            + ", PlayerDuration: "
                                            + playerExtraInfo.getPlayerDuration());
                            if (!playerExtraInfo.getIsAdult()) {
                                showLog("The player is underage");
                            }
                        } else {
                            showLog("Player extra info is empty.");
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            String rtnCode = "rtnCode:" + apiException.getStatusCode();
                            showLog(rtnCode);
                            int returnCode = apiException.getStatusCode();
                            if (returnCode == 7022) {
                                showLog("The player is an adult or has not been authenticated by real name");
                                return;
                            }
                            if (returnCode == 7002) {
                                // Check the network.
                                if (NetworkUtil.isNetworkAvailable(MainActivity.this)) {
                                    showLog("Allow the player to enter the game without checking the remaining time");
                                }
                            } else if (returnCode == 7006) {
                                showLog("Allow the player to enter the game without checking the remaining time");
                            }
                        }
                    }
                });
    }

    /**
     * 展示浮标
     */
    private void showFloatWindowNewWay() {
        // Shown after a successful init and in onResume, and hidden in onPause.
        Games.getBuoyClient(this).showFloatWindow();
    }

    private void hideFloatWindowNewWay() {
        Games.getBuoyClient(this).hideFloatWindow();
    }

    /**
     * 更新静默检测
     */
    public void checkUpdate() {
        // Silent update check; UpdateCallBack decides whether a dialog appears.
        JosApps.getAppUpdateClient(this).checkAppUpdate(this, new UpdateCallBack(this));
    }

    /**
     * Static nested class that holds the activity explicitly. Only onUpdateInfo with an
     * ApkUpgradeInfo extra opens the update dialog; every other path logs "check update failed".
     */
    private static class UpdateCallBack implements CheckUpdateCallBack {
        private MainActivity apiActivity;

        private UpdateCallBack(MainActivity apiActivity) {
            this.apiActivity = apiActivity;
        }

        @Override
        public void onUpdateInfo(Intent intent) {
            if (intent != null) {
                Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                if (info instanceof ApkUpgradeInfo) {
                    apiActivity.showLog("check update success");
                    // The update dialog is shown for the upgrade info found in the intent extra.
                    JosApps.getAppUpdateClient(apiActivity).showUpdateDialog(apiActivity, (ApkUpgradeInfo) info, false);
                } else {
                    apiActivity.showLog("check update failed");
                }
            }
        }

        @Override
        public void onMarketInstallInfo(Intent intent) {
            Log.w("AppUpdateManager", "info not instanceof ApkUpgradeInfo");
            apiActivity.showLog("check update failed");
        }

        @Override
        public void onMarketStoreError(int responseCode) {
            apiActivity.showLog("check update failed");
        }

        @Override
        public void onUpdateStoreError(int responseCode) {
            apiActivity.showLog("check update failed");
        }
    }

    /**
     * Lists owned consumable purchases. Each entry with purchaseState 0 is passed to
     * notifyDelivery, which consumes it only after the server accepts it. An entry that fails to
     * parse is skipped, and a failed query is ignored.
     */
    private void obtainOrder() {
        Log.d(TAG, "查询是否需要补单");
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        ownedPurchasesReq.setPriceType(0);//查询消耗型商品
        Task<OwnedPurchasesResult> task = Iap.getIapClient(this).obtainOwnedPurchases(ownedPurchasesReq);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                // Obtain the order information.
                if (result != null && result.getInAppPurchaseDataList() != null) {
                    for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                        String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                        try {
                            InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                            int purchaseState = inAppPurchaseDataBean.getPurchaseState();
                            Log.d(TAG, "补单操作");
                            // Only state 0 is delivered; entries in any other state are left
                            // untouched.
                            if (purchaseState == 0) {
                                // 交易成功。
                                notifyDelivery(inAppPurchaseDataBean);
                            }
                        } catch (JSONException e) {
                            // 忽略无法解析的订单数据
                        }
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                }
            }
        });
    }

    /**
     * Like obtainOrder, but delivery goes to the game through doJsNotifyDelivery. A failed query
     * reports "0". A successful query with no eligible purchase sends no status at all.
     */
    final void doJsObtainOrder(ConnectionBean connectionBean) {
        Log.d(TAG, "查询是否需要补单");
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        ownedPurchasesReq.setPriceType(0);//查询消耗型商品
        Task<OwnedPurchasesResult> task = Iap.getIapClient(this).obtainOwnedPurchases(ownedPurchasesReq);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                // Obtain the order information.
                if (result != null && result.getInAppPurchaseDataList() != null) {
                    for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                        String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                        try {
                            InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                            int purchaseState = inAppPurchaseDataBean.getPurchaseState();
                            Log.d(TAG, "补单操作");
                            if (purchaseState == 0) {
                                // 交易成功。
                                doJsNotifyDelivery(connectionBean, inAppPurchaseDataBean);
                            }
                        } catch (JSONException e) {
                            // 忽略无法解析的订单数据
                        }
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                mJConnectN.modoStatusCallback(connectionBean, "0");
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                }
            }
        });
    }

    /**
     * Passes accessToken, the purchase token, product id, the purchase as JSON and the order id to
     * onNotifyPayCallback. It then consumes the purchase at once, without waiting for any reply,
     * and only when mJConnectN is not null.
     */
    private void doJsNotifyDelivery(ConnectionBean connectionBean, InAppPurchaseData inAppPurchaseDataBean) {
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();
        map.put("purchaseToken", inAppPurchaseDataBean.getPurchaseToken());
        map.put("order_no", "");
        map.put("productId", inAppPurchaseDataBean.getProductId());
        map.put("newType", "1");
        map.put("hw_order_no", inAppPurchaseDataBean.getOrderID());
        map.put("purchaseInfo", gson.toJson(inAppPurchaseDataBean));
        if (mJConnectN != null) {
            mJConnectN.onNotifyPayCallback(connectionBean, 1, accessToken, inAppPurchaseDataBean.getPurchaseToken(), inAppPurchaseDataBean.getProductId(), "", gson.toJson(inAppPurchaseDataBean), inAppPurchaseDataBean.getOrderID());
            hwConsumeOrder(inAppPurchaseDataBean);//通知发货后调华为消耗接口
        }
    }

    /**
     * Posts a JSON body with an empty order_no and newType "1" to a fixed server endpoint. Only
     * the success callback consumes the purchase, so after a failed delivery the purchase stays
     * owned and a later obtainOrder can find it again.
     */
    private void notifyDelivery(InAppPurchaseData inAppPurchaseDataBean) {
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();
        map.put("purchaseToken", inAppPurchaseDataBean.getPurchaseToken());
        map.put("order_no", "");
        map.put("productId", inAppPurchaseDataBean.getProductId());
        map.put("newType", "1");
        map.put("hw_order_no", inAppPurchaseDataBean.getOrderID());
        map.put("purchaseInfo", gson.toJson(inAppPurchaseDataBean));
        String json = new JSONObject(map).toString();
        BaseHttp.okhttpPostRequest("https://api.game-service.example/game/asyncPaySuc/mdcl/314/mdgid/83/", json, new BaseHttp.RequestCallback() {
            @Override
            public void success(String jsonRequest) {
                Log.d(TAG, "success: 补单发货成功" + jsonRequest);
                // The purchase is consumed only after the server reports success, so a purchase is
                // never consumed before delivery on this path.
                hwConsumeOrder(inAppPurchaseDataBean);
            }

            @Override
            public void fail(String message) {
                Log.d(TAG, "success: 补单发货失败");
            }
        });

    }

    /**
     * Consumes the purchase by its token so it can be bought again. Both success and failure are
     * only logged.
     */
    final void hwConsumeOrder(InAppPurchaseData inAppPurchaseDataBean) {

        ConsumeOwnedPurchaseReq consumeOwnedPurchaseReq = new ConsumeOwnedPurchaseReq();
        consumeOwnedPurchaseReq.setPurchaseToken(inAppPurchaseDataBean.getPurchaseToken());

        Task<ConsumeOwnedPurchaseResult> task = Iap.getIapClient(this).consumeOwnedPurchase(consumeOwnedPurchaseReq);
        task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult result) {
                Log.d(TAG, "onSuccess: 补单成功");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                }
            }
        });
    }

    /**
     * JSON of the most recent successful purchase, set in handleOnActivityResult.
     */
    String currentPurchaseData;
    /**
     * Set by getGamePlayer and passed as-is to the pay callbacks; it stays null if the game player
     * has not loaded yet.
     */
    private String accessToken;
    /**
     * Request code for the cashier page opened by huaweiPay.
     */
    private static final int REQUEST_CODE_PAY = 6666;

    /**
     * Resets loginTimes on every result, so a later cancel no longer opens the retry dialog.
     * Sign-in and pay are separate checks, so a pay result also logs "unknown requestCode".
     */
    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        loginTimes = 0;
        if (SIGN_IN_INTENT == requestCode) {
            handleSignInResult(data);
        } else {
            showLog("unknown requestCode in onActivityResult");
        }
        if (requestCode == REQUEST_CODE_PAY) {
            // A pay result without data is dropped, and no status reaches the game.
            if (data == null) {
                Log.e("onActivityResult", "data is null");
                return;
            }
            // 调用帮助类解析data
            PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(this).parsePurchaseResultInfoFromIntent(data);
            int returnCode = purchaseResultInfo.getReturnCode();
            switch (returnCode) {
                // Return code 0 parses the purchase and calls onPayCallback with
                // mPayConnnectionBean. A parse error is only printed, and the purchase is neither
                // delivered nor consumed here.
                case 0:
                    // 交易成功。
                    // 获取支付完成后的商品信息。
                    currentPurchaseData = purchaseResultInfo.getInAppPurchaseData();
                    try {
                        InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(currentPurchaseData);
                        mJConnectN.onPayCallback(mPayConnnectionBean, accessToken, inAppPurchaseDataBean.getPurchaseToken(), inAppPurchaseDataBean.getProductId(), "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Per the log, 60000 is a user cancel; the user gets a toast and the game gets no
                // callback.
                case 60000:
                    Log.d(TAG, "onActivityResult: 用户取消");
                    // 用户取消支付。
                    ToastUtil.showMsg(this, "用户取消");
                    break;
                case 60051:
                // For 60051 and -1, obtainOrder runs to find and deliver any paid but undelivered
                // purchase.
                case -1:
                    Log.d(TAG, "onActivityResult: 检查是否存在未发货商品");
                    // 检查是否存在交易成功但未发货商品。
                    // 若有，则需发货。
                    // 若发货成功，则需调用消耗型商品的消耗接口。
                    obtainOrder();
                    break;
                // Codes 60002 and 60003 only show a toast; any code not listed does nothing.
                case 60002:
                    ToastUtil.showMsg(this, "支付服务不可用");
                    break;
                case 60003:
                    ToastUtil.showMsg(this, "商品无效");
                    break;
            }
        }
    }

    // 处理华为帐号登录返回的结果
    private void handleSignInResult(Intent data) {
        // A missing sign-in intent or empty result finishes this activity and relaunches the app
        // from its launch intent.
        if (data == null) {
            showLog("signIn inetnt is null");
            finish();
            restartApp(this);//重启应用
            return;
        }
        // The sign-in result is read as JSON from the "HUAWEIID_SIGNIN_RESULT" extra.
        String jsonSignInResult = data.getStringExtra("HUAWEIID_SIGNIN_RESULT");
        if (TextUtils.isEmpty(jsonSignInResult)) {
            showLog("SignIn result is empty");
            finish();
            restartApp(this);
            return;
        }
        try {
            AccountAuthResult signInResult = new AccountAuthResult().fromJson(jsonSignInResult);
            // Status 0 is success and continues to getCurrentPlayer, but only when
            // mLoginConnnectionBean is set. A non-zero status is only logged.
            if (0 == signInResult.getStatus().getStatusCode()) {
                showLog("Sign in success.");
                showLog("Sign in result: " + signInResult.getStatus().getStatusCode());
                authorizationCode = signInResult.getAccount().getAuthorizationCode();
                if (mLoginConnnectionBean != null)
                    getCurrentPlayer(mLoginConnnectionBean);
            } else {
                showLog("Sign in failed: " + signInResult.getStatus().getStatusCode());
            }
        } catch (JSONException e) {
            showLog("Failed to convert json from signInResult.");
        }
    }

    /**
     * Queries the provider for this package and returns a track id, or null when nothing is found.
     * If the id is JSON, its channel value is returned instead.
     */
    private String getTrackId(String packageName) {
        Uri uri = Uri.parse(PROVIDER_URI);
        ContentResolver cr = getContentResolver();
        //query current app's track_id
        String[] selectionArgs = new String[]{packageName};
        String track_id = null;
        Cursor cursor = null;
        try {
            cursor = cr.query(uri, null, null, selectionArgs, null);

            if (cursor != null) {
                cursor.moveToFirst();

                Log.i(TAG, "packageName=" + packageName);
                // More than 4 columns: the track id is read from index 4. Three or four columns:
                // the value at index 0 is used. Fewer: no id. For example, a 5-column row returns
                // column 4.
                if (cursor.getColumnCount() > 4) {
                    Log.i(TAG, "enter appgallery time=" + cursor.getString(INDEX_ENTER_AG_TIME));
                    Log.i(TAG, "donwload time=" + cursor.getString(INDEX_START_DOWNLOAD_TIME));
                    Log.i(TAG, "track id=" + cursor.getString(INDEX_TRACKID));

                    track_id = cursor.getString(INDEX_TRACKID);
                } else if (cursor.getColumnCount() > 2) {
                    track_id = cursor.getString(INDEX_REFERRER);
                    Log.i(TAG, "enter appgallery time=" + cursor.getString(INDEX_ENTER_AG_TIME));
                    Log.i(TAG, "donwload time=" + cursor.getString(INDEX_START_DOWNLOAD_TIME));
                } else {
                    Log.e(TAG, "appgallery not support");
                }
            }
        } finally {
            // The cursor is closed in finally, so it is released even if a read throws.
            if (cursor != null) {
                cursor.close();
            }
        }

        // If the id parses as JSON, it is replaced by its channel value; for example,
        // {"channel":"c1","callback":"x","taskid":"t"} gives "c1". A missing key or invalid JSON
        // throws, and the catch keeps the raw string.
        if (!TextUtils.isEmpty(track_id)) {
            try {
                JSONObject trackJson = new JSONObject(track_id);

                Log.i(TAG, "json channel id=" + trackJson.getString("channel"));
                Log.i(TAG, "json callback=" + trackJson.get("callback"));
                Log.i(TAG, "json taskid=" + trackJson.get("taskid"));
                if (trackJson.get("channel") != null) {
                    track_id = trackJson.get("channel").toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        LogUtil.e("huawei", "track id is : " + track_id);

        return track_id;
    }

    /**
     * Subscription of the current loading-image download, disposed on completion.
     */
    private Disposable disposable;

    /**
     * Downloads a new loading image into SAVE_LOADPAGE_PATH under LOADPAGE_IMAGE_NAME, and does
     * nothing when that path is null.
     */
    private void downLoadPage(String url) {
        if (SAVE_LOADPAGE_PATH == null) {
            return;
        }
        File filePath = new File(SAVE_LOADPAGE_PATH);
        if (filePath.exists()) {
            filePath.delete();
        }
        String lan = "zh_";
        // The image URL is the base URL followed by "zh_640x1386.jpg"; for example, "base/"
        // becomes "base/zh_640x1386.jpg". The URL must therefore end with whatever separator the
        // server expects.
        StringBuilder imageUrl = new StringBuilder(url).append(lan).append("640x1386.jpg");
        // Up to 3 threads and 2 retries. Progress is sampled every 500 ms and delivered on the
        // main thread.
        RxDownload.getInstance(mContext)
                .maxThread(3)
                .maxRetryCount(2)
                .download(imageUrl.toString(), LOADPAGE_IMAGE_NAME, filePath.getAbsolutePath())
                .subscribeOn(Schedulers.io())
                .sample(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DownloadStatus>() {
                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("zyzy_mainactivity", "下载失败：" + e.getMessage());
                        // Clears the stored URL on failure, so the next config response tries the
                        // download again.
                        SPUtil.getInstance(mContext).putString(LOADPAGE_SP_KEY, "");
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.e("zyzy_mainactivity", "下载完成：");
                        // Stores the raw base URL, not the full image URL, because requestData
                        // compares against the base URL from the config.
                        SPUtil.getInstance(mContext).putString(LOADPAGE_SP_KEY, url);
                        Utils.dispose(disposable);
                    }

                    @Override
                    public void onNext(DownloadStatus status) {
                        LogUtil.e("zyzy_mainactivity", "下载进度：" + status.getPercent());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                });

    }

    /**
     * Memory and disk caching are skipped, so a new file saved under the same name is shown
     * instead of a cached copy.
     */
    private void showLoadingImg(File file) {
        Glide.with(mContext).load(file).apply(
                new RequestOptions().dontAnimate().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
        ).into(mLoadingIv);
    }


    /**
     * Compares canonical paths, so ".." segments and symlinks are resolved first. The separator
     * added to the prefix stops a sibling such as "/a/bc/f" from matching base "/a/b".
     */
    private boolean isInsideDir(File baseDir, File target) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            // The base directory itself does not count as inside, because its canonical path lacks
            // the trailing separator.
            return targetPath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns the text after the last "/"; for example, "v/a.mp4" gives "a.mp4", and a string with
     * no slash is returned whole.
     */
    private String getFileName(String filePath) {
        int index = filePath.lastIndexOf("/");
        String fileName = filePath.substring(index + 1);
        return fileName;
    }

    /**
     * Saves a game video under the preload directory, in a folder named after the game domain. It
     * reports to the game right away, while the download continues on a background thread.
     */
    private void downloadVideoFile(ConnectionBean connectionBean, String url) {


        String networkURL = mGameDomain + url;
        String replace = mGameDomain.replace("://", "/");
        String filePath = PreloadUtil.preloadPath + replace + url;
        // Removes the file name from the path to get its directory; for "…/v/a.mp4" this leaves
        // "…/v/".
        String parentDir = filePath.replace(getFileName(filePath), "");
        File SDfile = new File(filePath);
        // Rejects any url whose resolved path leaves the preload directory, such as one containing
        // "../", and reports "0".
        if (!isInsideDir(new File(String.valueOf(PreloadUtil.preloadPath)), SDfile)) {
            LogUtil.e("zyzy_mainactivity", "路径不在预加载目录内：" + url);
            if (mJConnectN != null) {
                mJConnectN.modoLoadGameVideoCallback(connectionBean, "0");
            }
            return;
        }
        // An existing file is reused; only a missing file starts a download.
        if (SDfile.exists()) {
            isSdExists = true;
        } else {
            isSdExists = false;
            new Thread(new Runnable() {

                public void run() {
                    int BUFFER_SIZE = 4096;
                    FileOutputStream outputStream = null;
                    InputStream is = null;
                    HttpURLConnection connection = null;
                    boolean success = false;

                    try {
                        FileUtil.createDirectoryIfNeeded(parentDir);
                        // Data is written to a new ".tmp" file first, and the final file is
                        // deleted before the request starts, so the final file appears only after
                        // the rename below.
                        File targetTempFile = FileUtil.recreateFile(SDfile.getPath() + ".tmp");
                        FileUtil.deleteFileIfExists(SDfile.getPath());
                        URL url = new URL(networkURL);
                        connection = (HttpURLConnection) url.openConnection();

                        int fileSize = connection.getContentLength();
                        int responseCode = connection.getResponseCode();
                        if (responseCode == HttpURLConnection.HTTP_OK) {
                            is = connection.getInputStream();
                            // Append mode is used on the freshly recreated temp file, so writing
                            // starts from an empty file.
                            outputStream = new FileOutputStream(targetTempFile, true);

                            long currSize = 0;
                            int bytesRead;
                            byte[] buff = new byte[BUFFER_SIZE];
                            while ((bytesRead = is.read(buff)) != -1) {
                                currSize += bytesRead;
                                long progress = 100 * currSize / fileSize; //进度
                                outputStream.write(buff, 0, bytesRead);
                            }
                            // success is true only for a 200 response whose temp file was renamed
                            // to the final name.
                            success = targetTempFile.renameTo(SDfile);
                        }
                        SDfile.length();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Each stream and the connection are closed in finally, whether or not the
                        // download succeeded.
                        try {
                            if (outputStream != null) {
                                outputStream.close();
                            }
                            if (is != null) {
                                is.close();
                            }
                            if (connection != null) {
                                connection.disconnect();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (success) {
                        LogUtil.e("zyzy_mainactivity", "下载完成");
                        FileUtil.copyFile(filePath + ".tmp", filePath);
                        FileUtil.deleteFileIfExists(filePath + ".tmp");
                    }
                }
            }).start();
        }
        if (mJConnectN != null) {
            // Sent right away, before the background download finishes. The value comes from
            // isNetworkExists, not from the download result.
            mJConnectN.modoLoadGameVideoCallback(connectionBean, (isNetworkExists) ? "1" : "0");
        }
    }

    /**
     * When isResExists is false, a worker thread sends a GET to the full URL. A 200 response
     * queues message 1 for mDownloadHandler, which starts the download; any other result reports
     * "0". When isResExists is true, "1" is reported at once.
     */
    final void isNetworkFileExists(ConnectionBean connectionBean, String filePath) {
        if (!isResExists) {
            new Thread(new Runnable() {

                public void run() {
                    OkHttpClient client = new OkHttpClient();
                    try {
                        Request.Builder builder = new Request.Builder().url(filePath);
                        Request request = builder.get().build();
                        Response response = client.newCall(request).execute();
                        response.close();
                        // The status code can still be read after close, because close only
                        // releases the body.
                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            isNetworkExists = true;
                            Message message = new Message();
                            message.what = 1;
                            message.obj = connectionBean;
                            mDownloadHandler.sendMessage(message);
                        } else {
                            isNetworkExists = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        isNetworkExists = false;
                    }
                    // This failure callback runs on the worker thread, while the success path
                    // reaches downloadVideoFile through mDownloadHandler on the main thread.
                    if (!isNetworkExists) {
                        if (mJConnectN != null)
                            mJConnectN.modoLoadGameVideoCallback(connectionBean, "0");
                    }
                    Log.d("TAG", "isLocalExists3=" + isNetworkExists);
                }
            }).start();
        } else {
            if (mJConnectN != null)
                mJConnectN.modoLoadGameVideoCallback(connectionBean, "1");
        }

    }

    /**
     * Created during construction on the main thread, so downloadVideoFile runs there after a
     * successful probe.
     */
    Handler mDownloadHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    ConnectionBean connectionBean = (ConnectionBean) msg.obj;
                    if (isNetworkExists) {
                        Log.d("TAG", "isLocalExists4=" + isNetworkExists);
                        // Downloads beanPath, not the URL that was probed, so beanPath must be set
                        // to the matching relative path before isNetworkFileExists is called.
                        downloadVideoFile(connectionBean, beanPath);
                    }
                    break;
            }
            return false;
        }
    });


    /**
     * Opening and immediately closing the asset stream is the existence test; any IOException,
     * including a missing file, returns false.
     */
    final boolean isAssetsFileExists(String path) {
        try {
            getAssets().open(path).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

}
