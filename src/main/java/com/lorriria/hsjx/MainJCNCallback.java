/*
 * Receives the JConnectN engine's requests and carries them out on the hosting MainActivity. Each
 * request either calls an activity method or answers through the activity's mJConnectN with a
 * status string such as "1", "0" or "-1". State passes between calls through the activity's
 * fields: hwPay records the payment type that modoAsyncPaySucSuccess checks, and modoLoadGameVideo
 * records the path and existence flags that modoPlayGameVideo reuses. Several requests open
 * dialogs, and their click listeners send the reply later, after the user chooses. The
 * account-disposal path ends by signing the account out and exiting the process.
 */
package com.lorriria.hsjx;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.support.account.AccountAuthManager;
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
import com.lorriria.hsjx.utils.SavePhotoUtil;
import com.lorriria.hsjx.utils.StringToBitMap;
import com.lorriria.hsjx.widget.CancelAgreementDialog;
import com.lorriria.hsjx.widget.CancellationDialog;
import com.lorriria.hsjx.widget.NotificationAuthDialog;
import com.lorriria.hsjx.wxapi.WXEntryActivity;
import com.lorriria.hsjx.wxapi.WechatCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class MainJCNCallback implements JConnectN.JConnectNCallback {
    /**
     * The handlers below read and write this activity's fields (connection beans, payment type,
     * video flags, dialogs), so the state one callback leaves there is what a later callback sees.
     */
    final MainActivity activity;

    MainJCNCallback(MainActivity activity) {
        this.activity = activity;
    }

    public void onJSError(final String errorMsg) {
    }

    public void share(ConnectionBean connectionBean, Integer pType, String pContent) {
    }

    public void init(ConnectionBean connectionBean) {//初始化华为SDK
        activity.initHWSDK(connectionBean);
    }

    public void login(final ConnectionBean connectionBean) {
        // Stored first so the bean is on the activity whichever branch runs. On the first login
        // modoLogin runs at once; otherwise a MODO_LOGIN message carrying the same bean is posted
        // to the activity's handler and handled after DELAY_LOGIN_TIME milliseconds.
        activity.mLoginConnnectionBean = connectionBean;
        if (activity.isFirstLogin) {
            activity.modoLogin(connectionBean);
        } else {
            Message message = Message.obtain();
            message.what = activity.MODO_LOGIN;
            message.obj = connectionBean;
            activity.mHandler.sendMessageDelayed(message, activity.DELAY_LOGIN_TIME);
        }

    }

    public void accountLogin() {
    }

    //引擎登录成功回调
    public void loginSuc() {
        LogUtil.i("zyzy_mainactivity","调用loginSuc");
        // mIsLogin follows the engine's last reported login result: it is set true here and false
        // in loginFail.
        activity.mIsLogin = true;
    }

    public void loginFail(final String errorMsg) {
        LogUtil.i("zyzy_mainactivity","mainactivity 登录失败:"+errorMsg);
        activity.mIsLogin = false;
    }

    public void certification(final ConnectionBean bean) {
    }

    /**
     * Of the engine's many payment fields, only productId, userId and type are passed on to the
     * purchase; the rest are received and not used here.
     */
    public void pay(final ConnectionBean connectionBean, final String productId, final String userId,
                    final int type, String transactionId, String extInfo,
                    String callbackUrl, String sign, String serverId, String serverName,
                    final int price, String roleId, String roleName, String roleLevel,
                    String serverT, String roleT, String extraData) {
        hwPay(connectionBean, productId, userId, type);

    }

    /**
     * The bean and type are saved on the activity before the purchase starts because later steps
     * read them back; for example, modoAsyncPaySucSuccess consumes the order only when mType is 0.
     */
    private void hwPay(final ConnectionBean connectionBean, final String productId, final String userId, final int type) {
        LogUtil.i("zyzy_mainactivity","遊戲調用支付");
        activity.mPayConnnectionBean = connectionBean;
        activity.mType = type;
        activity.huaweiPay(productId, type, userId);
    }

    public void doJsReady(final ConnectionBean connectionBean) {
        LogUtil.i("zyzy_mainactivity","调用doJsReady");
        // Fallback value that is kept when the version string built below does not parse to an
        // int.
        int versionNum = 1001001;
        String packageVersionName = "1.0.1";
        // The dot is escaped because split takes a regex, where a bare dot matches any character.
        // "1.0.1" gives ["1","0","1"]; the last two parts go through getVersionNum and are
        // appended after the major part, and that text is parsed as the numeric version.
        String[] strSplits = packageVersionName.split("\\.");
        String versionStr = strSplits[0]
                + activity.getVersionNum(strSplits[1])
                + activity.getVersionNum(strSplits[2]);
        try {
            // A parse failure is swallowed, so versionNum stays 1001001.
            versionNum = Integer.parseInt(versionStr);
        } catch (Exception e2) {
        }
        // API names handed to the engine in the ready reply below.
        List<String> api = Arrays.asList(new String[]{"share", "evaluate", "custService", "bindPhone", "androidBtnBack", "invite", "screenShot", "setLang", "setGameArea", "playVideo", "bindAccount", "appAgreement", "saveImageToLocal", "enterFanPage", "loadVideo", "clearResCache", "setVolume", "sdkOnEvent", "notifyAuth", "probe", "invite", "gameVideo", "notifyAuth", "forum", "openUrl"});
        String language = CommonUtil.getSysLanguage(activity);//系统语言获取
        String LanguageRes = SPUtil.getInstance(activity).getString("LANGUAGE_CACHE");//引擎语言获取
        Context context = activity.mContext;
        // Device description for the ready reply: model, brand, device id, OS and version, CPU,
        // RAM, screen size, network type and push registration id.
        ModoEquipmentInfoBean equipmentInfoBean = new ModoEquipmentInfoBean();
        equipmentInfoBean.setEquipmentModel(DeviceUtil.getPhoneModel());
        equipmentInfoBean.setEquipmentBrand(DeviceUtil.getPhoneBrand());
        equipmentInfoBean.setDeviceId(DeviceUtil.getDeviceId(activity.mContext));
        equipmentInfoBean.setOs("android");
        equipmentInfoBean.setOsVersion(DeviceUtil.getBuildVersion());
        equipmentInfoBean.setCpuType(DeviceUtil.getDeviceCpu());
        equipmentInfoBean.setRam(DeviceUtil.getDeviceRam(context));
        equipmentInfoBean.setScreenHeight(String.valueOf(DeviceUtil.deviceHeight(context)));
        equipmentInfoBean.setScreenWidth(String.valueOf(DeviceUtil.deviceWidth(context)));
        equipmentInfoBean.setNetWorkType(DeviceUtil.getDeviceNetworkType(context));
        // The SIM and network country codes travel as separate arguments, not inside the bean.
        String simCounsoCode = PhoneUtils.getSimCountryIso(context);
        String networkCI = PhoneUtils.getNetworkCountryIso(context);
        Log.i("zyzy_mainactivity", "Jpush Register ID : " + JPushInterface.getRegistrationID(activity));
        equipmentInfoBean.setPushDeviceId(JPushInterface.getRegistrationID(activity));
        // Replies with the fixed version string, the parsed version number, system and cached
        // engine languages, a fixed build tag, the API list, device info and country codes, all
        // passed as they stand.
        activity.mJConnectN.doJsReadyCallback(connectionBean, "1.0.1", 2, versionNum, language, LanguageRes, "20191205.01", api, equipmentInfoBean, simCounsoCode, networkCI);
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
        // Finishing first and then starting a new MainActivity restarts the game screen, so its
        // state is rebuilt by the new instance.
        activity.finish();
        activity.startActivity(new Intent(activity, MainActivity.class));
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
        // Permission requests start only when the activity's isCheckPermission flag is set;
        // otherwise this call does nothing.
        if (activity.isCheckPermission) {
            activity.requestData();
        }
    }

    public void initEngine(NativeConfigBean configBean, String nativeConfig) {
        activity.initEgret(configBean, nativeConfig);
    }

    public void showConversation(String uid) {
        String uUid = "";
        // Gson writes the uid as a JSON string, so quotes are added before URL encoding: uid abc
        // becomes "abc" and then %22abc%22 in the query. A null uid is written as the text null.
        Gson gson = new Gson();
        try {
            uUid = URLEncoder.encode(gson.toJson(uid), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        WebviewActivity.open(activity, "https://support.game.example/customer/to/page?data=" + uUid);
    }

    public void accountCreate(String accountId) {
        LogUtil.i("zyzy_mainactivity","调用accountCreate");
    }

    public void roleCreate(Long roleId, String roleName, String roleServer, Long roleLevel) {
        LogUtil.i("zyzy_mainactivity","调用roleCreate");
    }

    public void roleLevelUp(String roleName, String roleServer, Long roleLevel) {
        LogUtil.i("zyzy_mainactivity","调用roleLevelUp");
    }

    public void roleLogin(Long roleId, String roleName, String roleServer, Long roleLevel, String createTime) {
        // Only the role name, server and level are stored on the activity; the id and creation
        // time are not passed on.
        activity.savePlayerInfo(roleName, roleServer, roleLevel);
    }

    /**
     * 缓存激励视频
     */
    @Override
    public void loadVideo(ConnectionBean connectionBean, LoadVideoBean loadVideoBean) {
        ArrayList<String> tags = loadVideoBean.getTag();
        // A null or empty tag list does nothing and sends no reply. Otherwise each tag is handled
        // on its own: an unknown tag starts a load, and an already cached tag answers "1" at once,
        // so one request can produce several replies.
        if (tags != null && tags.size() > 0) {
            for (int i = 0; i < tags.size(); i++) {
                String id = tags.get(i);
                // RewardVideoADIDList maps a tag to its loaded RewardAd, and containsKey decides
                // whether a load is needed.
                if (!activity.RewardVideoADIDList.containsKey(id)) {
                    activity.loadRewardAd(connectionBean, id);//加载激励视频广告
                } else {//已经加载过此id的激励视频
                    if (activity.mJConnectN != null) {
                        activity.mJConnectN.modoStatusCallback(connectionBean, "1");
                    }
                }
            }
        }
    }

    @Override
    public void playVideo(ConnectionBean conn, PlayVideoBean playVideoBean) {
        // The tag must match one cached earlier by loadVideo for the map lookup below to find an
        // ad.
        String id = playVideoBean.getTag();
        try {
            // A missing id yields null; only the exception path reports "0" here.
            RewardAd mRewardAd = activity.RewardVideoADIDList.get(id);//激励视频广告
            activity.rewardAdShow(conn, mRewardAd, id);
        } catch (Exception e) {
            e.printStackTrace();
            if (activity.mJConnectN != null) {
                activity.mJConnectN.modoStatusCallback(conn, "0");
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
        // mType comes from the last hwPay call, and only type 0 purchases are consumed here; other
        // types are left as they are.
        if (activity.mType == 0) {
            try {
                // The order is rebuilt from the purchase JSON kept in currentPurchaseData. If that
                // is missing or malformed, or consuming throws, the trace is printed and the
                // engine gets no reply.
                InAppPurchaseData inAppPurchaseData = new InAppPurchaseData(activity.currentPurchaseData);
                activity.hwConsumeOrder(inAppPurchaseData);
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
        // The score page is opened and "1" is reported straight away, without waiting for that
        // page to close.
        ScoreActivity.open(activity);
        if (activity.mJConnectN != null) {
            activity.mJConnectN.modoScoreCallback(connectionBean, "1");
        }
    }

    /**
     * 保存图片到本地
     * imageData：base64图片数据
     */
    @Override
    public void modoSaveImgToLocal(ConnectionBean connectionBean, String imageData) {
        // The decoded bitmap is saved to the gallery; "1" is sent only when the save succeeds.
        new StringToBitMap().stringtoBitmap(imageData, new SaveImageCallback(connectionBean));
    }

    /**
     * 波波跳转
     *
     */
    @Override
    public void gotoBonbon(ConnectionBean connectionBean, PackNameBean packNameBean) {
        // A null bean shows a toast and answers "0"; otherwise OpenApp gets the bean and the
        // package name and is left to reply.
        if (packNameBean != null) {
            activity.OpenApp(connectionBean, packNameBean.packageName);
        } else {
            ToastUtil.showMsg(activity, "未传参数");
            activity.mJConnectN.modoStatusCallback(connectionBean, "0");
        }
    }

    /**
     * 波波跳转网页
     * url
     */
    @Override
    public void gotoBonbonWeb(ConnectionBean connectionBean, UrlBean urlBean) {
        // Same null handling as gotoBonbon, with OpenWebUrl taking the url field.
        if (urlBean != null) {
            activity.OpenWebUrl(connectionBean, urlBean.url);
        } else {
            ToastUtil.showMsg(activity, "未传参数");
            activity.mJConnectN.modoStatusCallback(connectionBean, "0");
        }
    }

    /**
     * 校验波波是否存在
     *
     */
    @Override
    public void checkBonbonPackage(ConnectionBean connectionBean, PackNameBean packNameBean) {
        // Starts as "1" and becomes "0" only when checkApkExist reports the package missing. A
        // null bean also answers "0", with a toast.
        String status = "1";
        if (packNameBean != null) {
            boolean isCheckPack = CheckPag.checkApkExist(activity, packNameBean.packageName);
            if (!isCheckPack) {
                status = "0";
            }
            activity.mJConnectN.modoStatusCallback(connectionBean, status);
        } else {
            ToastUtil.showMsg(activity, "未传参数");
            activity.mJConnectN.modoStatusCallback(connectionBean, "0");
        }
    }


    @Override
    public void modoLoadGameVideo(ConnectionBean connectionBean, ModoPlayGameVideoBean videoBean) {//path参数用于判断视频是否存在
        activity.mPlayGameVideoConnectionBean = connectionBean;
        // The bean, path and asset flag are kept on the activity for modoPlayGameVideo. Example:
        // path /a.mp4 checks the asset game/a.mp4 and the network address mGameDomain followed by
        // /a.mp4.
        activity.beanPath = videoBean.path;
        activity.isResExists = activity.isAssetsFileExists("game" + activity.beanPath);//游戏内本地视频
        Log.d("MainActivitt", "beanPath == " + MainActivity.mGameDomain + activity.beanPath);
        activity.isNetworkFileExists(connectionBean, MainActivity.mGameDomain + activity.beanPath);//网络视频
    }

    @Override
    public void modoPlayGameVideo(ConnectionBean connectionBean, ModoPlayGameVideoBean videoBean) {
        activity.mPlayGameVideoConnectionBean = connectionBean;
        activity.beanPath = videoBean.path;
        // Play reuses the isResExists, isNetworkExists and isSdExists flags left on the activity,
        // so it depends on an earlier modoLoadGameVideo for the same path. If called first, it
        // passes whatever values those fields hold.
        PlayGameVideoActivity.open(activity, activity.isResExists, activity.isNetworkExists, activity.isSdExists, activity.beanPath);
    }

    /**
     * CP补时补充订单
     * connectionBean
     */
    @Override
    public void modoReplenishmentOrder(ConnectionBean connectionBean) {
        activity.doJsObtainOrder(connectionBean);//拉取订单
    }

    @Override
    public void modoQueryAuthStatus(ConnectionBean connectionBean) {
        if (activity.mJConnectN != null) {
            // Answers "1" when notification permission is on and "0" when it is off; nothing is
            // sent if mJConnectN is null.
            activity.mJConnectN.modoQueryAuthStatusCallback(connectionBean, FCMNoticeUtil.isPermissionOpen(activity.mContext) ? "1" : "0");
        }
    }

    @Override
    public void modoShowNotifyAuth(ConnectionBean connectionBean) {
        activity.mNoticeConnnectionBean = connectionBean;
        NotificationAuthDialog dialog = new NotificationAuthDialog(activity, R.style.publicDialogStyle);
        dialog.setConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirm calls toggleNotificationListenerService and closes the dialog without
                // replying to the engine.
                PhoneUtils.toggleNotificationListenerService(activity.mContext);
                dialog.dismiss();
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Cancel answers with the current permission state, so the engine still gets "1"
                // or "0" even though nothing changed.
                if (activity.mJConnectN != null) {
                    activity.mJConnectN.modoQueryAuthStatusCallback(connectionBean, FCMNoticeUtil.isPermissionOpen(activity.mContext) ? "1" : "0");
                }
            }
        });
        dialog.show();
    }

    @Override
    public void modoDisposeAccount(ConnectionBean connectionBean) {
        // Stays null when init data has not arrived, and the dialog is then built with a null URL.
        String disposeAccountUrl = null;
        if (activity.mInitBean != null && activity.mInitBean.data != null) {
            disposeAccountUrl = activity.mInitBean.data.disposeAccountAgreementUrl;
        }
        // The dialog is created once and reused, so its URL is the one known at first creation;
        // later calls only show it again if it is hidden.
        if (activity.cancelAgreementDialog == null) {
            activity.cancelAgreementDialog = new CancelAgreementDialog(activity.mContext, disposeAccountUrl);
        }
        if (!activity.cancelAgreementDialog.isShowing()) {
            activity.cancelAgreementDialog.show();
        }
        // A new listener is attached on every call, so replies go to the latest connection bean.
        activity.cancelAgreementDialog.setAgreementListener(new DisposeAccountListener(connectionBean));

    }

    @Override
    public void modoCancellation(ConnectionBean connectionBean, CancellationProtectionBean cancelBean) {
        // isDispose 1 shows the protection text plus disposeTime; close ends the activity and
        // continue answers "1" through the auth-status callback. isDispose 0 shows only a close
        // button, which exits the process. Any other value shows nothing.
        if (cancelBean.isDispose == 1) {
            StringBuffer cancellationProtection = new StringBuffer();
            cancellationProtection.append(activity.getResources().getString(R.string.cancellation_protection_explian)).append(cancelBean.disposeTime);
            CancellationDialog cancellationDialog = new CancellationDialog(activity.mContext);
            cancellationDialog.setTitle("温馨提示").setMessage(cancellationProtection.toString())
                    .setCancelButton("关闭", v -> {
                        cancellationDialog.dismiss();
                        activity.finish();
                    })
                    .setConfirmButton("继续登录", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancellationDialog.dismiss();
                            if (activity.mJConnectN != null) {
                                activity.mJConnectN.modoQueryAuthStatusCallback(connectionBean, "1");
                            }
                        }
                    })
                    .show();
        } else if (cancelBean.isDispose == 0) {
            CancellationDialog cancellationDialog = new CancellationDialog(activity.mContext);
            cancellationDialog.setTitle("温馨提示").setMessage(activity.getResources().getString(R.string.cancellationed_explian))
                    .setCancelButton("关闭", v -> {
                        cancellationDialog.dismiss();
                        // Ad user info is turned off before System.exit(0), because nothing runs
                        // after the process ends.
                        HiAd.getInstance(activity.mContext).enableUserInfo(false);
                        System.exit(0);
                    })
                    .setConfirmBtnGone()
                    .show();
        }
    }

    @Override
    public void modoQueryAppAgreement(ConnectionBean connectionBean) {
        // Answers "1" when the stored isAgreePolicy flag is true and "-1" otherwise, with the
        // agree_text string in both cases; there is no reply when mJConnectN is null.
        if (SPUtil.getInstance(activity.mContext).getBoolean("isAgreePolicy") && activity.mJConnectN != null) {
            activity.mJConnectN.modoQueryCallback(connectionBean, "1", activity.getBaseContext().getResources().getString(R.string.agree_text));
        } else if (activity.mJConnectN != null) {
            activity.mJConnectN.modoQueryCallback(connectionBean, "-1", activity.getBaseContext().getResources().getString(R.string.agree_text));
        }
    }

    @Override
    public void modoShowAppAgreement(ConnectionBean connectionBean, ShowAppAgreementBean appAgreementBean) {
        activity.mModoShowAppAgreement = connectionBean;
        boolean isCanAgree = false;
        if (appAgreementBean != null) {
            int showBtn = appAgreementBean.getShowAgreeBtn();
            // showAgreeBtn 1 means the user may still agree, so the stored flag becomes false; any
            // other value stores true. A null bean leaves the flag as it was and isCanAgree false.
            isCanAgree = showBtn == 1 ? true : false;
            SPUtil.getInstance(activity).putBoolean("isAgreePolicy", !isCanAgree);//是否展示同意按钮
        }
        Log.i("zyzy_mainactivity", "是否显示同意按钮：" + isCanAgree);
        // Without init data the dialog is not shown, although the bean stays stored on the
        // activity.
        if (activity.mInitBean != null && activity.mInitBean.getData() != null) {
            MainActivity.isFirstLoad = false;
            if (activity.biReport != null) {
                activity.biReport.AppAgreementReport(activity, false, "show");
            }
            String url = activity.mInitBean.getData().getAgreementConfig().getJsonConfig().getAgreementUrl();
            // The existing policyDialog is set up and shown only when it exists and is not already
            // visible, so a second call while it is open changes nothing.
            if (activity.policyDialog != null && !activity.policyDialog.isShowing()) {
                Log.i("zyzy_mainActivity", "是否显示同意按钮：" + isCanAgree);
                activity.policyDialog.setConfig(url, isCanAgree);
                activity.policyDialog.show();
            }
        }
    }

    @Override
    public void modoAgreeAppAgreement(ConnectionBean connectionBean, Integer agreeStatus) {
        // 1 stores agreed, 0 stores not agreed, and other values leave the flag as it was; the
        // engine gets "1" in every case where mJConnectN is set.
        if (agreeStatus == 1) {
            SPUtil.getInstance(activity.mContext).putBoolean("isAgreePolicy", true);
        } else if (agreeStatus == 0) {
            SPUtil.getInstance(activity.mContext).putBoolean("isAgreePolicy", false);
        }
        if (activity.mJConnectN != null) {
            activity.mJConnectN.modoStatusCallback(connectionBean, "1");
        }
    }

    @Override
    public void gotoWebPage(ConnectionBean connectionBean, UrlBean urlBean) {
        if (urlBean != null) {
            // Same as gotoBonbonWeb, but the URL is read through getUrl().
            activity.OpenWebUrl(connectionBean, urlBean.getUrl());
        } else {
            ToastUtil.showMsg(activity, "未传参数");
            activity.mJConnectN.modoStatusCallback(connectionBean, "0");
        }
    }

    /**
     * 跳转微信小程序
     */
    @Override
    public void jumpApplet(ConnectionBean connectionBean, MiniProgramBean miniProgram) {


        WXEntryActivity.miniProgram(activity, miniProgram, new MiniProgramCallback());
        // Success is reported right after the launch request, not after WeChat answers; only a
        // failure reaches the callback, as a toast.
        activity.mJConnectN.modoStatusCallback(connectionBean,"1");
    }

    /**
     * First step of the save chain. A failed decode answers "0" without touching the gallery; a
     * decoded bitmap goes on to the gallery save.
     */
    class SaveImageCallback implements StringToBitMap.StringToBitmapCallbace {
        final ConnectionBean connectionBean;

        SaveImageCallback(ConnectionBean connectionBean) {
            this.connectionBean = connectionBean;
        }

        public void success(Bitmap bitmap) {
            new SavePhotoUtil().saveToSystemGallery(activity, bitmap, new SaveToGalleryCallback());
        }

        public void fail() {
            if (activity.mJConnectN != null) {
                activity.mJConnectN.savePhotoCallback(this.connectionBean, "0");
            }
        }

        /**
         * Second step. It uses the outer callback's bean so the reply goes back to the original
         * request.
         */
        class SaveToGalleryCallback implements SavePhotoUtil.SaveToSystemCallback {

            public void success() {
                if (activity.mJConnectN != null) {
                    activity.mJConnectN.savePhotoCallback(SaveImageCallback.this.connectionBean, "1");
                }
            }

            public void fail() {
                if (activity.mJConnectN != null) {
                    activity.mJConnectN.savePhotoCallback(SaveImageCallback.this.connectionBean, "0");
                }
            }
        }
    }

    class NotifyAuthCloseListener implements View.OnClickListener {
        final NotificationAuthDialog notificationAuthDialog;

        NotifyAuthCloseListener(NotificationAuthDialog notificationAuthDialog) {
            this.notificationAuthDialog = notificationAuthDialog;
        }

        public void onClick(View v) {
            if (activity.mJConnectN != null) {
                activity.mJConnectN.modoShowNotifyAuthCallback(activity.mNoticeConnnectionBean, "-1");
                activity.mNoticeConnnectionBean = null;
            }
            this.notificationAuthDialog.dismiss();
        }
    }

    class NotifyAuthCancelListener implements View.OnClickListener {
        final NotificationAuthDialog notificationAuthDialog;

        NotifyAuthCancelListener(NotificationAuthDialog notificationAuthDialog) {
            this.notificationAuthDialog = notificationAuthDialog;
        }

        public void onClick(View v) {
            if (activity.mJConnectN != null) {
                activity.mJConnectN.modoShowNotifyAuthCallback(activity.mNoticeConnnectionBean, "-1");
                activity.mNoticeConnnectionBean = null;
            }
            this.notificationAuthDialog.dismiss();
        }
    }

    /**
     * Drives account disposal. Confirming the agreement opens a confirm dialog, whose confirm
     * button answers "1" and shows a final notice; that notice's button signs the account out and
     * exits. Cancelling the confirm dialog answers "0".
     */
    class DisposeAccountListener implements CancelAgreementDialog.AgreementListener {
        final ConnectionBean connectionBean;

        class ConfirmCancellationListener implements View.OnClickListener {
            private final CancellationDialog cancellationDialog;

            ConfirmCancellationListener(CancellationDialog cancellationDialog) {
                this.cancellationDialog = cancellationDialog;
            }

            /**
             * The "1" reply is sent before the sign-out and exit, so the engine hears of the
             * disposal while the process is still running.
             */
            public void onClick(View v1) {
                if (activity.mJConnectN != null) {
                    activity.mJConnectN.modoStatusCallback(DisposeAccountListener.this.connectionBean, "1");
                }
                cancellationDialog.dismiss();
                final CancellationDialog cancellationDialog1 = new CancellationDialog(activity.mContext);
                cancellationDialog1.setTitle("账号注销").setMessage(activity.getResources().getString(R.string.cancellation_suc_explian)).setCancelButton("确定", new View.OnClickListener() {
                    public void onClick(View v) {
                        Log.i("zyzy_mainactivity", "--- >确定注销账号，关闭应用 ");
                        cancellationDialog1.dismiss();
                        AccountAuthManager.getService(activity.mContext, activity.getHuaweiIdParams()).signOut().addOnCompleteListener(new SignOutCompleteListener());
                    }
                }).setConfirmBtnGone().show();
            }
        }

        class CancelCancellationListener implements View.OnClickListener {
            private final CancellationDialog cancellationDialog;

            CancelCancellationListener(CancellationDialog cancellationDialog) {
                this.cancellationDialog = cancellationDialog;
            }

            public void onClick(View v1) {
                cancellationDialog.dismiss();
                if (activity.mJConnectN != null) {
                    activity.mJConnectN.modoStatusCallback(DisposeAccountListener.this.connectionBean, "0");
                }
            }
        }

        DisposeAccountListener(ConnectionBean connectionBean) {
            this.connectionBean = connectionBean;
        }

        /**
         * Cancelling the agreement dialog only closes it and sends no reply to the engine.
         */
        public void onAgreementCancel(View view) {
            activity.cancelAgreementDialog.dismiss();
        }

        public void onAgreementcConfirm(View view) {
            activity.cancelAgreementDialog.dismiss();
            CancellationDialog cancellationDialog = new CancellationDialog(activity.mContext);
            cancellationDialog.setMessage(activity.getResources().getString(R.string.cancellation_explian)).setTitle("账号注销").setConfirmButton("确认注销", new ConfirmCancellationListener(cancellationDialog)).setCancelButton("取消", new CancelCancellationListener(cancellationDialog)).show();
        }

        class SignOutCompleteListener implements OnCompleteListener<Void> {

            /**
             * Runs whether the sign-out succeeded or failed, because the task result is not
             * checked; ad user info is then turned off and the process exits.
             */
            public void onComplete(Task<Void> task) {
                HiAd.getInstance(activity.mContext).enableUserInfo(false);
                System.exit(0);
            }
        }
    }

    class ProtectionConfirmListener implements View.OnClickListener {
        final ConnectionBean connectionBean;
        final CancellationDialog protectionDialog;

        ProtectionConfirmListener(ConnectionBean connectionBean, CancellationDialog cancellationDialog) {
            this.connectionBean = connectionBean;
            this.protectionDialog = cancellationDialog;
        }

        public void onClick(View v1) {
            if (activity.mJConnectN != null) {
                activity.mJConnectN.modoStatusCallback(this.connectionBean, "1");
            }
            this.protectionDialog.dismiss();
        }
    }

    class MiniProgramCallback implements WechatCallback {

        public void success() {
        }

        /**
         * Failures are only shown as a toast; the engine has already been answered in jumpApplet.
         */
        public void failed(String message) {
            ToastUtil.showMsg(activity.mContext, message);
        }
    }
}
