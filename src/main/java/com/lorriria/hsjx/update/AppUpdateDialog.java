/*
 * Shows a non-cancellable update dialog, four fifths of the screen wide, with the version text
 * from an AppUpdateBean, then downloads the APK through RxDownload and hands it to the system
 * installer. onCreate posts a start notification, wires the views and asks for storage permission;
 * the update button starts the download only once permission is held. The download stream feeds
 * both the on-screen progress bar and the notification under one id. The host context must be an
 * Activity that is a CheckPermissionsActivity, because the permission calls cast it, and the
 * cancel icon, hidden for forced updates, reports back through DissmissCallback.
 */
package com.lorriria.hsjx.update;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.lorriria.driverlibrary.util.CommonUtil;
import com.lorriria.driverlibrary.util.LogUtil;
import com.lorriria.hsjx.CheckPermissionsActivity;
import com.lorriria.hsjx.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

import zlc.season.rxdownload2.RxDownload;
import zlc.season.rxdownload2.entity.DownloadStatus;
import zlc.season.rxdownload2.function.Utils;

/**
 * 更新版本dialog
 */
public class AppUpdateDialog extends Dialog {
    /**
     * The start notification, the progress updates and every cancel call share this id, so each
     * one replaces or removes the same entry.
     */
    private static final int NOTIFY_ID = 0;
    /**
     * This is a fixed target in the public Downloads folder, with the same file name that is
     * passed to rxDownload.transform; startDownload deletes it before downloading and installAPK
     * reads it afterwards.
     */
    private final static String savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + "hsjx.apk";
    ProgressBar mProgressBar;
    private Context mContext;
    private AppUpdateBean mUpdateBean;
    private String TAG = "AppUpdateDialog";
    private NotificationCompat.Builder mBuilder;
    private NotificationManager mNotificationManager;
    private RxDownload rxDownload;
    private Disposable disposable;
    private DissmissCallback mDissmissCallback;
    private Button sbtn_update;
    private LinearLayout llDownloadPro;
    TextView tvProgress;
    public AppUpdateDialog(Context context, AppUpdateBean bean,DissmissCallback dissmissCallback) {
        super(context, R.style.publicDialogStyle);
        this.mUpdateBean = bean;
        mContext = context;
        this.mDissmissCallback = dissmissCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_app_update);
        // With both flags off, neither an outside touch nor the back key closes the dialog, so for
        // a forced update with the cancel icon hidden, no control in the dialog closes it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        WindowManager m = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // For example, a 1080 px wide display gives 1080 * 4 / 5 = 864 px; the multiply runs
        // before the integer divide, so nothing is truncated early.
        int widthValue = d.getWidth() * 4 / 5;
        p.width = widthValue;    //宽度为屏幕宽度*4/5
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        p.verticalMargin = 0.0f;
        getWindow().setAttributes(p);
        getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog_white);
        rxDownload = RxDownload.getInstance(mContext);
        // The notification manager and builder are created here, before initView wires the click
        // handlers that use them, so the start notification shows as soon as the dialog is
        // created.
        setUpNotification();
        initView();
        requestPremission();

    }

    private void initView() {
        llDownloadPro = (LinearLayout) findViewById(R.id.ll_download_pro);
        tvProgress = (TextView) findViewById(R.id.tv_update_progress);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_download);
        sbtn_update = (Button) findViewById(R.id.sbtn_update);
        ImageView ivCancel = (ImageView)findViewById(R.id.iv_cancel);
        ivCancel.setOnClickListener(mOnClickListener);
        findViewById(R.id.sbtn_update).setOnClickListener(mOnClickListener);
        TextView textView = (TextView) findViewById(R.id.tv_update_content);
        textView.setText(mUpdateBean.versionInfo);
        // Only the value 1 counts as forced; any other value leaves the cancel icon visible.
        if (1 == mUpdateBean.isForceUpdate) {
            ivCancel.setVisibility(View.GONE);//强制更新
        } else {
            ivCancel.setVisibility(View.VISIBLE);
        }
        setShowProgress(false);
    }

    private void requestPremission() {

        String[] permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        // This cast throws ClassCastException if the dialog was built with any context that is not
        // a CheckPermissionsActivity.
        CheckPermissionsActivity checkPermissionsActivity = (CheckPermissionsActivity) mContext;
        checkPermissionsActivity.requestPermissions("读取手机存储权限", permission);
    }

    /**
     * The dialog moves between the idle state (the update button) and the downloading state (the
     * progress row); exactly one of the two is visible.
     */
    private void setShowProgress(boolean isShow) {
        sbtn_update.setVisibility(isShow ? View.GONE : View.VISIBLE);
        llDownloadPro.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.sbtn_update:
                    String[] permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE};
                    CheckPermissionsActivity checkPermissionsActivity = (CheckPermissionsActivity) mContext;

                    // If permission is missing, this click only asks for it and does not start the
                    // download.
                    if (checkPermissionsActivity.checkPermission(permission)) {
                        startDownload();
                    } else {
                        checkPermissionsActivity.requestPermissions("读取手机存储权限", permission);
                    }
                    break;
                case R.id.iv_cancel:
                    // This removes whichever notification is showing before the callback runs and
                    // the dialog closes.
                    mNotificationManager.cancel(NOTIFY_ID);
                    if(mDissmissCallback != null){
                        mDissmissCallback.dissmiss();
                    }
                    dismiss();
                    break;
            }
        }
    };
    

    /**
     * 下载安装包并显示进度
     */
    private void startDownload() {
        // Deleting an earlier file first means installAPK's exists check in onComplete cannot be
        // satisfied by an older APK.
        final File saveFile = new File(savePath);
        if (saveFile.exists()) {
            saveFile.delete();
        }
        //清空进度
        mProgressBar.setProgress(0);
        tvProgress.setText("0%");
        setShowProgress(true);
        //1. 权限检测
        RxPermissions rxPermissions = new RxPermissions((Activity) mContext);
        // A denied permission makes doOnNext throw, which ends the stream in onError, where the
        // progress is reset and the download-failed toast shows.
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                //2. 检测完后下载
                .doOnNext(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (!aBoolean) {
                            throw new RuntimeException("no permission");
                        }
                    }
                })
                //3. 切换下载线程 避免在main线程下载
                .observeOn(Schedulers.io())
                //4 开始下载，监听进度状态
                .compose(rxDownload.transform(
                        mUpdateBean.apkUrl, "hsjx.apk"))
                .sample(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                //5. 监听下载进度
                .subscribe(new Observer<DownloadStatus>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(DownloadStatus downloadStatus) {
                        // The sizes are cast to int, and the bar is rescaled to the total each
                        // time; for example, 2,500,000 of 10,000,000 bytes shows a quarter-full
                        // bar.
                        int max = (int) downloadStatus.getTotalSize();
                        int progress = (int) downloadStatus.getDownloadSize();
                        mProgressBar.setMax(max);
                        mProgressBar.setProgress(progress);
                        tvProgress.setText(downloadStatus.getPercent());
                        LogUtil.e(TAG, "下载进度：" + downloadStatus.getPercent());
                        // The builder from setUpNotification is reused, so the ongoing flag and
                        // icon carry over while the title, text and bar change under the same id.
                        mBuilder
                                .setContentTitle("正在下载：" + CommonUtil.getAppName(mContext))
                                .setContentText(downloadStatus.getPercent())
                                .setProgress(max, progress, false)
                                .setAutoCancel(true)//点击后 消失
                                .setWhen(0);
                        mNotificationManager.notify(NOTIFY_ID, mBuilder.build());

                    }

                    @Override
                    public void onError(Throwable e) {
                        // This covers both the permission denial thrown above and download
                        // failures: the dialog returns to the idle state and the notification is
                        // removed.
                        setShowProgress(false);
                        mProgressBar.setProgress(0);
                        tvProgress.setText("0%");
                        mNotificationManager.cancel(NOTIFY_ID);
                        Toast.makeText(mContext, "下载失败，请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        // The bar is forced full here because sample can drop the last status
                        // before completion, leaving the bar short of the total.
                        mProgressBar.setMax(100);
                        mProgressBar.setProgress(100);
                        tvProgress.setText("100%");
                        Utils.dispose(disposable);
                        setShowProgress(false);
                        // The install reads the fixed savePath; if no file is there, installAPK
                        // logs and returns without installing.
                        installAPK(saveFile);
                    }
                });
    }

    protected void installAPK(File filePath) {
        if (!filePath.exists()) {
            Log.i("installAPK", "安装包不存在");
            return;
        }
        //跳转到新版本安装页面的同时，移除下载进度通知
        mNotificationManager.cancel(NOTIFY_ID);
        // FileProvider7 supplies the content Uri; the read-URI grant lets the installer open it,
        // and NEW_TASK lets the start work from a non-Activity context.
        Uri uri = FileProvider7.getUriForFile(mContext, filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }

    /**
     * This is called once from onCreate and posts an ongoing notification straight away, before
     * any download, which stays until one of the cancel calls removes it.
     */
    private void setUpNotification() {
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(mContext);
        mBuilder.setContentTitle("开始下载")
                .setContentText("正在连接服务器")
                .setSmallIcon(R.mipmap.logo)
                .setOngoing(true)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());
        mNotificationManager.notify(NOTIFY_ID, mBuilder.build());
    }


    /**
     * The host hears about it only when the user closes the dialog with the cancel icon, not on
     * install or failure.
     */
    public interface DissmissCallback {
        void dissmiss();

    }
}
