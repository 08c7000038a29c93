package com.lorriria.hsjx;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.openalliance.ad.inter.HiAd;
import com.lorriria.driverlibrary.JConnectN;
import com.lorriria.driverlibrary.bean.CancellationProtectionBean;
import com.lorriria.driverlibrary.bean.ConnectionBean;
import com.lorriria.driverlibrary.bean.LoadVideoBean;
import com.lorriria.driverlibrary.bean.MiniProgramBean;
import com.lorriria.driverlibrary.bean.ModoEquipmentInfoBean;
import com.lorriria.driverlibrary.bean.ModoPlayGameVideoBean;
import com.lorriria.driverlibrary.bean.NativeConfigBean;
import com.lorriria.driverlibrary.bean.PackNameBean;
import com.lorriria.driverlibrary.bean.PlayVideoBean;
import com.lorriria.driverlibrary.bean.ShowAppAgreementBean;
import com.lorriria.driverlibrary.bean.UrlBean;
import com.lorriria.driverlibrary.util.CommonUtil;
import com.lorriria.driverlibrary.util.LogUtil;
import com.lorriria.driverlibrary.util.SPUtil;
import com.lorriria.driverlibrary.util.ToastUtil;
import com.lorriria.hsjx.utils.CheckPag;
import com.lorriria.hsjx.utils.DeviceUtil;
import com.lorriria.hsjx.utils.FCMNoticeUtil;
import com.lorriria.hsjx.utils.PhoneUtils;
import com.lorriria.hsjx.utils.StringToBitMap;
import com.lorriria.hsjx.widget.CancelAgreementDialog;
import com.lorriria.hsjx.widget.CancellationDialog;
import com.lorriria.hsjx.widget.NotificationAuthDialog;
import com.lorriria.hsjx.wxapi.WXEntryActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Bridge callback from the game engine into MainActivity; every result goes back through
 * mJConnectN using the ConnectionBean that arrived with the request, so the engine can match
 * replies to calls.
 */
class MainJCNCallback implements JConnectN.JConnectNCallback {
    final /* synthetic */ MainActivity this$0;

    MainJCNCallback(MainActivity this$0) {
        this.this$0 = this$0;
    }

    public void onJSError(final String errorMsg) {
    }

    public void share(ConnectionBean connectionBean, Integer pType, String pContent) {
    }

    public void init(ConnectionBean connectionBean) {//初始化华为SDK
        this.this$0.initHWSDK(connectionBean);
    }

    /**
     * The bean is always stored first so later steps can reply to this login; only the first login
     * runs modoLogin directly, later ones are posted as message 7 with a 200 ms delay on mHandler.
     */
    public void login(final ConnectionBean connectionBean) {
        this.this$0.mLoginConnnectionBean = connectionBean;
        if (this.this$0.isFirstLogin) {
            this.this$0.modoLogin(connectionBean);
        } else {
            Message m1 = Message.obtain();
            m1.what = 7;
            m1.obj = connectionBean;
            this.this$0.mHandler.sendMessageDelayed(m1, 200);
        }

    }

    public void accountLogin() {
    }

    //引擎登录成功回调
    public void loginSuc() {
        LogUtil.i("zyzy_mainactivity","调用loginSuc");
        this.this$0.mIsLogin = true;
    }

    public void loginFail(final String errorMsg) {
        LogUtil.i("zyzy_mainactivity","mainactivity 登录失败:"+errorMsg);
        this.this$0.mIsLogin = false;
    }

    public void certification(final ConnectionBean bean) {
    }

    /**
     * Only productId, userId and type are used; the server, role and signing fields are accepted
     * to satisfy the interface and are dropped here.
     */
    public void pay(final ConnectionBean connectionBean, final String productId, final String userId,
                    final int type, String transactionId, String extInfo,
                    String callbackUrl, String sign, String serverId, String serverName,
                    final int price, String roleId, String roleName, String roleLevel,
                    String serverT, String roleT, String extraData) {
        hwPay(connectionBean, productId, userId, type);

    }

    /**
     * The bean and type are kept on the activity before the purchase starts, because the result
     * comes back asynchronously and modoAsyncPaySucSuccess reads mType.
     */
    private void hwPay(final ConnectionBean connectionBean, final String productId, final String userId, final int type) {
        LogUtil.i("zyzy_mainactivity","遊戲調用支付");
        this.this$0.mPayConnnectionBean = connectionBean;
        this.this$0.mType = type;
        this.this$0.huaweiPay(productId, type, userId);
    }

    public void doJsReady(final ConnectionBean connectionBean) {
        LogUtil.i("zyzy_mainactivity","调用doJsReady");
        // Fallback used when parsing fails; with "1.0.1" the string is "1" plus the two padded
        // parts, whose width comes from getVersionNum.
        int versionNum = 1001001;
        String packageVersionName = "1.0.1";
        String[] strSplits = packageVersionName.split("\\.");
        String versionStr = strSplits[0]
                + this.this$0.getVersionNum(strSplits[1])
                + this.this$0.getVersionNum(strSplits[2]);
        // A parse failure is swallowed on purpose so the default version number is still sent.
        try {
            versionNum = Integer.parseInt(versionStr);
        } catch (Exception e2) {
        }
        // Capability list reported to the engine; "invite" and "notifyAuth" appear twice, so a
        // consumer must treat it as a list, not a set.
        List<String> api = Arrays.asList(new String[]{"share", "evaluate", "custService", "bindPhone", "androidBtnBack", "invite", "screenShot", "setLang", "setGameArea", "playVideo", "bindAccount", "appAgreement", "saveImageToLocal", "enterFanPage", "loadVideo", "clearResCache", "setVolume", "sdkOnEvent", "notifyAuth", "probe", "invite", "gameVideo", "notifyAuth", "forum", "openUrl"});
        String language = CommonUtil.getSysLanguage(this.this$0);//系统语言获取
        String LanguageRes = SPUtil.getInstance(this.this$0).getString("LANGUAGE_CACHE");//引擎语言获取
        Context context = this.this$0.mContext;
        ModoEquipmentInfoBean equipmentInfoBean = new ModoEquipmentInfoBean();
        equipmentInfoBean.setEquipmentModel(DeviceUtil.getPhoneModel());
        equipmentInfoBean.setEquipmentBrand(DeviceUtil.getPhoneBrand());
        equipmentInfoBean.setDeviceId(DeviceUtil.getDeviceId(this.this$0.mContext));
        equipmentInfoBean.setOs("android");
        equipmentInfoBean.setOsVersion(DeviceUtil.getBuildVersion());
        equipmentInfoBean.setCpuType(DeviceUtil.getDeviceCpu());
        equipmentInfoBean.setRam(DeviceUtil.getDeviceRam(context));
        equipmentInfoBean.setScreenHeight(String.valueOf(DeviceUtil.deviceHeight(context)));
        equipmentInfoBean.setScreenWidth(String.valueOf(DeviceUtil.deviceWidth(context)));
        equipmentInfoBean.setNetWorkType(DeviceUtil.getDeviceNetworkType(context));
        String simCounsoCode = PhoneUtils.getSimCountryIso(context);
        String networkCI = PhoneUtils.getNetworkCountryIso(context);
        Log.i("zyzy_mainactivity", "Jpush Register ID : " + JPushInterface.getRegistrationID(this.this$0));
        equipmentInfoBean.setPushDeviceId(JPushInterface.getRegistrationID(this.this$0));
        // The version string here is hard-coded separately from packageVersionName above, so both
        // must change together.
        this.this$0.mJConnectN.doJsReadyCallback(connectionBean, "1.0.1", 2, versionNum, language, LanguageRes, "20191205.01", api, equipmentInfoBean, simCounsoCode, networkCI);
    }

    public void runProgress(final int type, final int badByteNum, final String currentSize, final String speedSize) {
        LogUtil.i("zyzy_mainactivity","调用runProgress");

    }

    public void closeLoading() {
        LogUtil.i("zyzy_mainactivity","调用closeLoading");
    }

    public void onError(final String errorMsg) {
    }

    /**
     * 重新加载游戏
     */
    public void reloadGame() {
        // Reload means finishing this activity and starting a fresh MainActivity, which rebuilds
        // all engine state.
        this.this$0.finish();
        this.this$0.startActivity(new Intent(this.this$0, MainActivity.class));
    }

    /**
     * 退出游戏
     */
    public void exitGame() {
        LogUtil.i("zyzy_mainactivity","调用exitGame");
    }

    /**
     * 同意权限弹框点击同意，动态申请权限
     */
    @Override
    public void requestSdk() {
        // Permissions are requested only when the activity has isCheckPermission set; otherwise
        // the agree click does nothing.
        if (this.this$0.isCheckPermission) {
            this.this$0.requestData();
        }
    }

    public void initEngine(NativeConfigBean configBean, String nativeConfig) {
        this.this$0.initEgret(configBean, nativeConfig);
    }

    public void showConversation(String uid) {
        String uUid = "";
        Gson gson = new Gson();
        try {
            // The uid is first turned into JSON, so it arrives quoted, then URL-encoded for the
            // query string; if encoding fails uUid stays empty and the page still opens.
            uUid = URLEncoder.encode(gson.toJson(uid), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        WebviewActivity.open(this.this$0, "https://support.game.example/customer/to/page?data=" + uUid);
    }

    public void accountCreate(String accountId) {
        LogUtil.i("zyzy_mainactivity","调用accountCreate");
    }

    public void roleCreate(Long serverId, String roleId, String roleName, Long roleLevel) {
        LogUtil.i("zyzy_mainactivity","调用roleCreate");
    }

    public void roleLevelUp(String serverId, String roleName, Long roleLevel) {
        LogUtil.i("zyzy_mainactivity","调用roleLevelUp");
    }

    public void roleLogin(Long serverId, String roleId, String roleName, Long roleLevel, String serverName) {
        this.this$0.savePlayerInfo(roleId, roleName, roleLevel);
    }

    /**
     * 缓存激励视频
     */
    @Override
    public void loadVideo(ConnectionBean connectionBean, LoadVideoBean loadVideoBean) {
        // Each tag is an ad id; ids already in RewardVideoADIDList are not reloaded and get an
        // immediate "1" status, one reply per cached tag.
        ArrayList<String> tags = loadVideoBean.getTag();
        if (tags != null && tags.size() > 0) {
            for (int i = 0; i < tags.size(); i++) {
                String id = tags.get(i);
                if (!this.this$0.RewardVideoADIDList.containsKey(id)) {
                    this.this$0.loadRewardAd(connectionBean, id);//加载激励视频广告
                } else {//已经加载过此id的激励视频
                    if (this.this$0.mJConnectN != null) {
                        this.this$0.mJConnectN.modoStatusCallback(connectionBean, "1");
                    }
                }
            }
        }
    }

    @Override
    public void playVideo(ConnectionBean conn, PlayVideoBean playVideoBean) {
        String id = playVideoBean.getTag();
        try {
            // A missing id yields null and a wrong type throws ClassCastException; only the
            // exception path reports "0" here.
            RewardAd mRewardAd = (RewardAd) this.this$0.RewardVideoADIDList.get(id);//激励视频广告
            this.this$0.rewardAdShow(conn, mRewardAd, id);
        } catch (Exception e) {
            e.printStackTrace();
            if (this.this$0.mJConnectN != null) {
                this.this$0.mJConnectN.modoStatusCallback(conn, "0");
            }
        }
    }

    @Override
    public void sdk2Adjust(String eventData) {
    }

    @Override
    public void playVideoErr(ConnectionBean conn, Integer method, String eventData) {
    }

    @Override
    public void modoAsyncPaySucSuccess(String result) {
        // Consumption runs only when type 0 was stored by hwPay; currentPurchaseData must still
        // hold that purchase, and a parse failure is only logged.
        if (this.this$0.mType == 0) {
            try {
                InAppPurchaseData inAppPurchaseData = new InAppPurchaseData(this.this$0.currentPurchaseData);
                this.this$0.hwConsumeOrder(inAppPurchaseData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 积分墙页面
     */
    @Override
    public void modoScore(ConnectionBean connectionBean) {
        ScoreActivity.open(this.this$0);
        if (this.this$0.mJConnectN != null) {
            this.this$0.mJConnectN.modoScoreCallback(connectionBean, "1");
        }
    }

    /**
     * 保存图片到本地
     * imageData：base64图片数据
     */
    @Override
    public void modoSaveImgToLocal(ConnectionBean connectionBean, String imageData) {
        // The decoded bitmap is saved to the gallery; "1" is sent only when the save succeeds.
        new StringToBitMap().stringtoBitmap(imageData, new MainActivity$20$1(this, connectionBean));
    }

    /**
     * 波波跳转
     *
     */
    @Override
    public void gotoBonbon(ConnectionBean connectionBean, PackNameBean packNameBean) {
        // With a null bean the toast is shown and "0" is sent; mJConnectN is used here without a
        // null check.
        if (packNameBean != null) {
            this.this$0.OpenApp(connectionBean, packNameBean.packageName);
        } else {
            ToastUtil.showMsg(this.this$0, "未传参数");
            this.this$0.mJConnectN.modoStatusCallback(connectionBean, "0");
        }
    }

    /**
     * 波波跳转网页
     * url
     */
    @Override
    public void gotoBonbonWeb(ConnectionBean connectionBean, UrlBean urlBean) {
        if (urlBean != null) {
            this.this$0.OpenWebUrl(connectionBean, urlBean.url);
        } else {
            ToastUtil.showMsg(this.this$0, "未传参数");
            this.this$0.mJConnectN.modoStatusCallback(connectionBean, "0");
        }
    }

    /**
     * 校验波波是否存在
     *
     */
    @Override
    public void checkBonbonPackage(ConnectionBean connectionBean, PackNameBean packNameBean) {
        // Starts as success and flips to "0" only when the package is not installed.
        String status = "1";
        if (packNameBean != null) {
            boolean isCheckPack = CheckPag.checkApkExist(this.this$0, packNameBean.packageName);
            if (!isCheckPack) {
                status = "0";
            }
            this.this$0.mJConnectN.modoStatusCallback(connectionBean, status);
        } else {
            ToastUtil.showMsg(this.this$0, "未传参数");
            this.this$0.mJConnectN.modoStatusCallback(connectionBean, "0");
        }
    }


    @Override
    public void modoLoadGameVideo(ConnectionBean connectionBean, ModoPlayGameVideoBean videoBean) {//path参数用于判断视频是否存在
        this.this$0.mPlayGameVideoConnectionBean = connectionBean;
        // beanPath and isResExists persist on the activity because modoPlayGameVideo reuses them,
        // so the load call must come before play.
        this.this$0.beanPath = videoBean.path;
        this.this$0.isResExists = this.this$0.isAssetsFileExists("game" + this.this$0.beanPath);//游戏内本地视频
        Log.d("MainActivitt", "beanPath == " + MainActivity.mGameDomain + this.this$0.beanPath);
        // The network check reports back to the engine itself with this bean; it also drives
        // isNetworkExists used at play time.
        this.this$0.isNetworkFileExists(connectionBean, MainActivity.mGameDomain + this.this$0.beanPath);//网络视频
    }

    @Override
    public void modoPlayGameVideo(ConnectionBean connectionBean, ModoPlayGameVideoBean videoBean) {
        this.this$0.mPlayGameVideoConnectionBean = connectionBean;
        this.this$0.beanPath = videoBean.path;
        // Uses the existence flags from the last load call, not the path passed now, so playing
        // without a prior load relies on stale flags.
        PlayGameVideoActivity.open(this.this$0, this.this$0.isResExists, this.this$0.isNetworkExists, this.this$0.isSdExists, this.this$0.beanPath);
    }

    /**
     * CP补时补充订单
     * connectionBean
     */
    @Override
    public void modoReplenishmentOrder(ConnectionBean connectionBean) {
        this.this$0.doJsObtainOrder(connectionBean);//拉取订单
    }

    @Override
    public void modoQueryAuthStatus(ConnectionBean connectionBean) {
        if (this.this$0.mJConnectN != null) {
            this.this$0.mJConnectN.modoQueryAuthStatusCallback(connectionBean, FCMNoticeUtil.isPermissionOpen(this.this$0.mContext) ? "1" : "0");
        }
    }

    @Override
    public void modoShowNotifyAuth(ConnectionBean connectionBean) {
        this.this$0.mNoticeConnnectionBean = connectionBean;
        NotificationAuthDialog dialog = new NotificationAuthDialog(this.this$0, R.style.publicDialogStyle);
        dialog.setConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirm only opens the system settings; the status reply comes from the engine
                // querying again, whereas cancel replies at once.
                PhoneUtils.toggleNotificationListenerService(this$0.mContext);
                dialog.dismiss();
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                if (this$0.mJConnectN != null) {
                    this$0.mJConnectN.modoQueryAuthStatusCallback(connectionBean, FCMNoticeUtil.isPermissionOpen(this$0.mContext) ? "1" : "0");
                }
            }
        });
        dialog.show();
    }

    @Override
    public void modoDisposeAccount(ConnectionBean connectionBean) {
        String disposeAccountUrl = null;
        if (this.this$0.mInitBean != null && this.this$0.mInitBean.data != null) {
            disposeAccountUrl = this.this$0.mInitBean.data.disposeAccountAgreementUrl;
        }
        // The dialog is created once and reused, so a later change to disposeAccountUrl is not
        // picked up.
        if (this.this$0.cancelAgreementDialog == null) {
            this.this$0.cancelAgreementDialog = new CancelAgreementDialog(this.this$0.mContext, disposeAccountUrl);
        }
        if (!this.this$0.cancelAgreementDialog.isShowing()) {
            this.this$0.cancelAgreementDialog.show();
        }
        // The listener is replaced on every call so the replies go to the latest bean.
        this.this$0.cancelAgreementDialog.setAgreementListener(new MainActivity$20$4(this, connectionBean));

    }

    @Override
    public void modoCancellation(ConnectionBean connectionBean, CancellationProtectionBean cancelBean) {
        // isDispose 1 offers a choice: close finishes the activity, continue replies "1".
        // isDispose 0 offers only close, which disables ad user info and ends the process. Other
        // values show nothing.
        if (cancelBean.isDispose == 1) {
            StringBuffer cancellationProtection = new StringBuffer();
            cancellationProtection.append(this.this$0.getResources().getString(R.string.cancellation_protection_explian)).append(cancelBean.disposeTime);
            CancellationDialog cancellationDialog = new CancellationDialog(this.this$0.mContext);
            cancellationDialog.setTitle("温馨提示").setMessage(cancellationProtection.toString())
                    .setCancelButton("关闭", v -> {
                        cancellationDialog.dismiss();
                        this.this$0.finish();
                    })
                    .setConfirmButton("继续登录", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancellationDialog.dismiss();
                            if (this$0.mJConnectN != null) {
                                this$0.mJConnectN.modoQueryAuthStatusCallback(connectionBean, "1");
                            }
                        }
                    })
                    .show();
        } else if (cancelBean.isDispose == 0) {
            CancellationDialog cancellationDialog = new CancellationDialog(this.this$0.mContext);
            cancellationDialog.setTitle("温馨提示").setMessage(this.this$0.getResources().getString(R.string.cancellationed_explian))
                    .setCancelButton("关闭", v -> {
                        cancellationDialog.dismiss();
                        HiAd.getInstance(this.this$0.mContext).enableUserInfo(false);
                        System.exit(0);
                    })
                    .setConfirmBtnGone()
                    .show();
        }
    }

    @Override
    public void modoQueryAppAgreement(ConnectionBean connectionBean) {
        // Replies "1" when the policy was stored as agreed and "-1" otherwise; no reply is sent
        // when mJConnectN is null.
        if (SPUtil.getInstance(this.this$0.mContext).getBoolean("isAgreePolicy") && this.this$0.mJConnectN != null) {
            this.this$0.mJConnectN.modoQueryCallback(connectionBean, "1", this.this$0.getBaseContext().getResources().getString(R.string.agree_text));
        } else if (this.this$0.mJConnectN != null) {
            this.this$0.mJConnectN.modoQueryCallback(connectionBean, "-1", this.this$0.getBaseContext().getResources().getString(R.string.agree_text));
        }
    }

    @Override
    public void modoShowAppAgreement(ConnectionBean connectionBean, ShowAppAgreementBean appAgreementBean) {
        this.this$0.mModoShowAppAgreement = connectionBean;
        boolean isCanAgree = false;
        if (appAgreementBean != null) {
            int showBtn = appAgreementBean.getShowAgreeBtn();
            isCanAgree = showBtn == 1 ? true : false;
            // When no agree button is shown, the policy is stored as already agreed; showing the
            // button stores it as not yet agreed.
            SPUtil.getInstance(this.this$0).putBoolean("isAgreePolicy", !isCanAgree);//是否展示同意按钮
        }
        Log.i("zyzy_mainactivity", "是否显示同意按钮：" + isCanAgree);
        if (this.this$0.mInitBean != null && this.this$0.mInitBean.getData() != null) {
            MainActivity.isFirstLoad = false;
            if (this.this$0.biReport != null) {
                this.this$0.biReport.AppAgreementReport(this.this$0, false, "show");
            }
            // Assumes agreement config and its JSON config are present whenever data is; a null
            // there throws.
            String url = this.this$0.mInitBean.getData().getAgreementConfig().getJsonConfig().getAgreementUrl();
            if (this.this$0.policyDialog != null && !this.this$0.policyDialog.isShowing()) {
                Log.i("zyzy_mainActivity", "是否显示同意按钮：" + isCanAgree);
                this.this$0.policyDialog.setConfig(url, isCanAgree);
                this.this$0.policyDialog.show();
            }
        }
    }

    @Override
    public void modoAgreeAppAgreement(ConnectionBean connectionBean, Integer agreeStatus) {
        // Values other than 1 and 0 leave the stored flag unchanged but still reply "1".
        if (agreeStatus == 1) {
            SPUtil.getInstance(this.this$0.mContext).putBoolean("isAgreePolicy", true);
        } else if (agreeStatus == 0) {
            SPUtil.getInstance(this.this$0.mContext).putBoolean("isAgreePolicy", false);
        }
        if (this.this$0.mJConnectN != null) {
            this.this$0.mJConnectN.modoStatusCallback(connectionBean, "1");
        }
    }

    @Override
    public void gotoWebPage(ConnectionBean connectionBean, UrlBean miniProgram) {
        if (miniProgram != null) {
            this.this$0.OpenWebUrl(connectionBean, miniProgram.getUrl());
        } else {
            ToastUtil.showMsg(this.this$0, "未传参数");
            this.this$0.mJConnectN.modoStatusCallback(connectionBean, "0");
        }
    }

    /**
     * 跳转微信小程序
     */
    @Override
    public void jumpApplet(ConnectionBean connectionBean, MiniProgramBean miniProgram) {


        WXEntryActivity.miniProgram(this.this$0, miniProgram, new MainActivity$20$6(this));
        // Success is reported right after the launch request, not after WeChat answers; only a
        // failure reaches the callback, as a toast.
        this.this$0.mJConnectN.modoStatusCallback(connectionBean,"1");
    }


}
