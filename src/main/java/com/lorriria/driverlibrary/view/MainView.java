/*
 * Drives a shared activity's loading, logo and debug views. Callers hand in views through
 * setDebugView and setLoadingView, then call the matching methods, which use those views.
 * setLogoView places the logo block from screen sizes scaled against a 640-pixel-wide design.
 * showDebug toggles console logging, the console button and a background thread that posts
 * used-memory text through mHandler to tv_memory every 10 seconds. mHandler is built along with
 * the object, so it runs on that thread's looper, and that is where the text view gets updated.
 */
package com.lorriria.driverlibrary.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorriria.driverlibrary.activity.ConsoleActivity;
import com.lorriria.driverlibrary.util.CommonUtil;
import com.lorriria.driverlibrary.util.ConsoleLogUtil;
import com.lorriria.driverlibrary.util.DipUtils;
import com.lorriria.driverlibrary.widget.MyAlertDialog;

/**
 * 项目公用
 */

public class MainView {

    private Activity mActivity;

    private TextView mTips_tv;
    private ProgressBar mProgressBar;
    private TextView mProgressTv;

    private TextView tv_memory;
    private View mConsoleBtn;
    private String pkVersion;
    /**
     * Message code that tags the memory-text messages, so showDebug can clear pending ones when
     * debug is switched off.
     */
    private final int REFRESH_MEMORY = 5;
    /**
     * Available memory read when debug was turned on; the thread shows how far available memory
     * has dropped below it.
     */
    private long initialMemory;
    private Thread mMemoryThread;

    public MainView(Activity activity) {
        this.mActivity = activity;
    }

    //设置调试布局ID
    public void setDebugView(TextView tv_memory, View mConsoleBtn, String pkVersion) {
        this.tv_memory = tv_memory;
        this.pkVersion = pkVersion;
        this.mConsoleBtn = mConsoleBtn;
    }

    //设置loading布局
    public void setLoadingView(ProgressBar progressBar, TextView progressTv, TextView mTips_tv) {
        this.mProgressBar = progressBar;
        this.mProgressTv = progressTv;
        this.mTips_tv = mTips_tv;
    }

    /**
     * Requires setLoadingView first, since the progress bar and text are used without null checks;
     * progress is shown as given, e.g. 42 gives "42%", and an id of 0 leaves the tip text
     * unchanged.
     */
    public void setLoadingProgress(int progress, int id) {
        mProgressTv.setText(Integer.toString(progress) + "%");
        mProgressBar.setProgress(progress);
        if (id != 0 && mTips_tv != null) {
            mTips_tv.setText(mActivity.getApplicationContext().getResources().getString(id));
        }
    }

    //设置广告Layout 和 logo布局
    public void setLogoView(RelativeLayout rl_logo, ImageView ic_split, boolean isSplash) {
        int logoTopMargin = 0;
        int screenH = CommonUtil.getScreenH(mActivity);
        int reactSize = CommonUtil.getRectSize(mActivity);//获取应用显示区域的高-从测量得来的
        int screenW = CommonUtil.getScreenW(mActivity);
        // Worked example for a 1080x1920 screen, non-splash: rateSize is 1.6875, so the margin is
        // 960 + 607.5, truncated to 1567; if the measured display area were 2000 tall, 80 more is
        // added, giving 1647.
        double rateSize = screenW / 640.0;//比例,:根据UI设计图所得到的比例
        if (isSplash) {
            // The splash layout sits lower by whatever DipUtils.px2dip returns for 120.
            logoTopMargin = (int) (screenH * 0.5 + 360.0 * rateSize) + DipUtils.px2dip(mActivity.getApplicationContext(), 120);
        } else {
            logoTopMargin = (int) (screenH * 0.5 + 360.0 * rateSize);
        }
        // 显示区域比屏幕高时补上差值
        if (reactSize > screenH) {
            logoTopMargin += reactSize - screenH;
        }

        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, logoTopMargin, 0, 0);
        rl_logo.setLayoutParams(params);

        if (ic_split == null) {
            return;
        }

        float logoH = DipUtils.dip2px(mActivity, 75);
        // Space left below the logo; with a 1567 margin and a logo height of 225 px, 1920 - 1792
        // leaves 128, under the needed 1.6875 * 79 ≈ 133.3, so the split image is hidden.
        float yuWei = screenH - ((logoTopMargin + logoH));
        double needToSplit = rateSize * 79;
        if (yuWei >= needToSplit) {
            ic_split.setVisibility(View.VISIBLE);
        } else {
            ic_split.setVisibility(View.GONE);
        }
    }

    //调试场景
    public void showDebug(boolean isOpen) {
        ConsoleLogUtil.setEnable(isOpen);
        if (isOpen) {
            ConsoleLogUtil.logI("包的版本号：" + pkVersion, "login", 10002);
            // Each missing view ends setup early: without tv_memory neither the console button nor
            // the memory thread is set up, and without mConsoleBtn the thread is not started.
            if (tv_memory == null) {
                return;
            }
            tv_memory.setVisibility(View.VISIBLE);
            if (mConsoleBtn == null) {
                return;
            }
            mConsoleBtn.setVisibility(View.VISIBLE);
            mConsoleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConsoleActivity.open(mActivity, 1);
                }
            });
            // Baseline for the readings below; each call that turns debug on resets it.
            initialMemory = CommonUtil.getAvailMemory(mActivity.getApplicationContext());
            // One polling thread at a time: a new call replaces it, turning debug off stops it,
            // and it ends once the activity is destroyed.
            if (mMemoryThread != null) {
                mMemoryThread.interrupt();
            }
            mMemoryThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (!mActivity.isDestroyed()) {
                        try {
                            // Sleeping first means the first reading appears after 10 seconds; an
                            // interrupt during the sleep ends the thread through the catch below.
                            Thread.sleep(10000);
                            long availMemory = CommonUtil.getAvailMemory(mActivity.getApplicationContext());
                            String memoryText = "内存：" + CommonUtil.formatMemory(mActivity.getApplicationContext(), initialMemory - availMemory);
                            Message message = Message.obtain();
                            message.obj = memoryText;
                            message.what = REFRESH_MEMORY;
                            mHandler.sendMessage(message);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            });
            mMemoryThread.start();
        } else {
            if (mConsoleBtn != null) {
                mConsoleBtn.setVisibility(View.GONE);
            }
            if (tv_memory != null) {
                tv_memory.setVisibility(View.GONE);
            }
            if (mMemoryThread != null) {
                mMemoryThread.interrupt();
            }
            // Drops readings already queued so a late message cannot overwrite the hidden view.
            mHandler.removeMessages(REFRESH_MEMORY);
        }
    }

    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case REFRESH_MEMORY:
                    if (message.obj != null && tv_memory != null) {
                        tv_memory.setText(message.obj.toString());
                    }
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });

    public void showNetFailDialog(String msg) {
        // Pressing the button finishes the activity and then ends the whole process.
        new MyAlertDialog(mActivity).builder().setTitle("提示").setMsg(msg).setCancelable(false).setNegativeButton("確定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
                System.exit(0);
            }
        }).setCancelable(true).show();
    }

}
