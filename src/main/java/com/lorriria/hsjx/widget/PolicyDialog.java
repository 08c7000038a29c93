/*
 * Shows a two-tab dialog holding a user agreement and a privacy policy, both loaded as JSON from a
 * URL and rendered as plain text with colored phrases. setConfig must be called before the first
 * show, because onCreate reads agrementUrl when it starts the request. isAgreeStatus uses the
 * stored switch to show either the agree and decline controls or the close button. loadJson builds
 * each tab's text and color spans, then posts the result to the main looper, where the callback in
 * onCreate fills both text views and hides the progress bar. Agreeing stores a flag and dismisses
 * the dialog; declining or closing only reports a failure code to the callback.
 */
package com.lorriria.hsjx.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorriria.driverlibrary.bean.PointBean;
import com.lorriria.driverlibrary.util.SPUtil;
import com.lorriria.hsjx.R;
import com.lorriria.hsjx.http.BaseHttp;
import com.lorriria.hsjx.utils.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

public class PolicyDialog extends Dialog {
    private CheckAgreementCallback callback;
    private Context context;
    /**
     * Chooses between the agree/decline pair and the close button; isAgreeStatus applies it.
     */
    private boolean isShowAgreeBtn;
    private RoundRadiusButton btn_ok;
    private TextView tv_cancel;
    private String pointColor; //代表颜色，例如#412F1D
    private String pointContent; //代表需要变色的文字
    /**
     * Holds the start offset, end offset and color of each phrase to paint in the agreement text;
     * the list is rebuilt on every successful load.
     */
    private List<PointBean> protocolPointList; //储存需要变色列表
    private List<PointBean> privacyPointList; //储存需要变色列表
    private SpannableString protocolSpannable; //变色的协议文字
    private SpannableString privacySpannable; //变色的隐私文字

    private Button closeBtn;

    public static final String CODE_CLOSE = "CODE_CLOSE";
    public static final String CODE_CANCEL = "CODE_CANCEL";

    /**
     * Sent with both ways of refusing; the message argument is CODE_CANCEL for the decline text
     * and CODE_CLOSE for the close button.
     */
    public static final int ERROR_CODE_DISAGREE = 1;

    private String agrementUrl;

    /**
     * The callback may be null, because every call to it is guarded.
     */
    public PolicyDialog(Context context, CheckAgreementCallback callback) {
        super(context, R.style.StyleAgreement);
        setCanceledOnTouchOutside(false);
        this.callback = callback;
        this.context = context;
    }

    public interface CheckAgreementCallback {
        void onAgreed();

        void onFailure(int code, String message);
    }

    /**
     * Falls back to the given color resource whenever colorStr cannot be parsed, after printing
     * the exception's stack trace.
     */
    private int getColor(String colorStr, int RIDCOLOR) {
        int color;
        try {
            color = Color.parseColor(colorStr);
        } catch (Exception e) {
            e.printStackTrace();
            color = getContext().getResources().getColor(RIDCOLOR);
        }

        return color;
    }

    private void initScreen() {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // 获取对话框当前的参数值
        final Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        int orientation = getContext().getResources().getConfiguration().orientation;
        //横屏
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            wlp.width = (screenWidth * 1) / 2;
            wlp.height = (screenHeight * 18) / 20;
        } else {//竖屏
            wlp.width = screenWidth - PhoneUtil.dip2px(getContext(), 70);
            wlp.height = (screenHeight * 12) / 20;
        }
        window.setAttributes(wlp);
    }

    private interface HttpCallback {
        void success(SpannableString sbProtocol, SpannableString sbPrivacy);
    }

    private void loadJson(final HttpCallback httpCallback) {
        BaseHttp.okhttpRequest(agrementUrl, new BaseHttp.RequestCallback() {
            @Override
            public void success(String data) {
                // Both lists are replaced on each response, so a second load does not keep spans
                // from the first.
                protocolPointList = new ArrayList<>();
                privacyPointList = new ArrayList<>();

                Gson gson = new Gson();
                Content pBean = gson.fromJson(data, Content.class);
                // Both arrays must be present; if either is missing, a fixed message goes through
                // fail and appears in both tabs.
                if (pBean == null || pBean.protocol == null || pBean.privacy == null) {
                    fail("协议内容为空");
                    return;
                }

                StringBuffer protocolStr = new StringBuffer();
                // Each non-title item is appended as seven spaces, its text and a newline.
                // Example: an item reading "Read the Terms" with colored phrase "Terms", at
                // itemStart 0, occupies offsets 0 to 21 plus the newline; the phrase is found at 7
                // + 9 = 16 and spans 16 to 21.
                for (ContentItem p : pBean.protocol) {
                    pointColor = "";
                    pointContent = "";
                    int itemStart = protocolStr.length();

                    // Items named "title" are not added to the text, so their colored phrases are
                    // not found below and stay uncolored.
                    if (!p.name.equals("title")) {
                        protocolStr.append("       " + p.text + "\n");
                    }

                    if (p.textConfig != null && p.textConfig.size() > 0) {
                        for (ContentItem.TextConfig pointItem : p.textConfig) {
                            // Entries whose attribute color is null or empty are skipped, so only
                            // colored phrases produce spans.
                            pointColor = pointItem.attr.getColor();
                            if (pointColor != null && !pointColor.isEmpty()) {
                                pointContent = pointItem.text;
                                // The phrase is looked for in this item's own text only.
                                int nameStart = protocolStr.toString().indexOf(pointContent, itemStart);
                                // A phrase missing from this item's text is skipped rather than
                                // recorded with an invalid range.
                                if (nameStart < 0) {
                                    continue;
                                }
                                // If a phrase occurs more than once in the item, only its first
                                // occurrence at or after itemStart is recorded for this entry.
                                int nameEnd = nameStart + pointContent.length();
                                PointBean pointBean = new PointBean();
                                pointBean.setStart(nameStart);
                                pointBean.setEnd(nameEnd);
                                pointBean.setColor(pointColor);
                                protocolPointList.add(pointBean);
                            }
                        }
                    }
                }

                protocolSpannable = new SpannableString(protocolStr.toString());
                if (protocolPointList != null && protocolPointList.size() > 0) {
                    for (PointBean p : protocolPointList) {
                        // Each recorded range gets its own foreground color span. The text is not
                        // edited after the offsets are taken, so they stay valid.
                        protocolSpannable.setSpan(new ForegroundColorSpan(p.getColor()), p.getStart(), p.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                // The privacy text is built exactly like the agreement text, with its own buffer
                // whose offsets start at 0.
                StringBuffer privacytStr = new StringBuffer();
                for (ContentItem p : pBean.privacy) {
                    pointColor = "";
                    pointContent = "";
                    int itemStart = privacytStr.length();

                    if (!p.name.equals("title")) {
                        privacytStr.append("       " + p.text + "\n");
                    }

                    if (p.textConfig != null && p.textConfig.size() > 0) {
                        for (ContentItem.TextConfig pointItem : p.textConfig) {
                            pointColor = pointItem.attr.getColor();
                            if (pointColor != null && !pointColor.isEmpty()) {
                                pointContent = pointItem.text;
                                int nameStart = privacytStr.toString().indexOf(pointContent, itemStart);
                                if (nameStart < 0) {
                                    continue;
                                }
                                int nameEnd = nameStart + pointContent.length();
                                PointBean pointBean = new PointBean();
                                pointBean.setStart(nameStart);
                                pointBean.setEnd(nameEnd);
                                pointBean.setColor(pointColor);
                                privacyPointList.add(pointBean);
                            }
                        }
                    }

                }

                privacySpannable = new SpannableString(privacytStr.toString());
                if (privacyPointList != null && privacyPointList.size() > 0) {
                    for (PointBean p : privacyPointList) {
                        privacySpannable.setSpan(new ForegroundColorSpan(p.getColor()), p.getStart(), p.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                // The finished spannables are handed over on the main looper, because the callback
                // in onCreate writes to views.
                Handler mainHandle = new Handler(context.getMainLooper());
                mainHandle.post(() -> {
                    httpCallback.success(protocolSpannable, privacySpannable);
                });
            }

            @Override
            public void fail(String errmsg) {
                // The failure is shown in place of the text, and the loading bar is hidden.
                new Handler(context.getMainLooper()).post(() -> {
                    // Both tabs show the same error message, and the callback still hides the
                    // progress bar.
                    httpCallback.success(new SpannableString(errmsg), new SpannableString(errmsg));
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs on the first show, so setConfig must have set agrementUrl by then.
        setContentView(R.layout.dialog_agreement);
        Log.i("PolicyDialog", "--->onCreate:");
        //初始化弹窗大小
        initScreen();
        // Green marks the selected tab title and gray marks the other; the agreement tab starts
        // out selected.
        final int btnGreen = getColor("", R.color.btn_green);
        final int colorRes = getColor("", R.color.gray_cc);
        final ProgressBar pb = findViewById(R.id.modoLoadingPb);
        final TextView tvProtocol = findViewById(R.id.tv_protocol);
        final TextView tvPrivacy = findViewById(R.id.tv_privacy);
        final View viewProtocol = findViewById(R.id.view_protocol);
        final View viewPrivacy = findViewById(R.id.view_privacy);
        final TextView tv_title_protocol = findViewById(R.id.tv_title_protocol);
        tv_title_protocol.setText("用户协议");
        final TextView tv_title_privacy = findViewById(R.id.tv_title_privacy);
        tv_title_privacy.setText("隐私政策");
        LinearLayout ll_protocol = findViewById(R.id.ll_protocol);
        tv_title_protocol.setTextColor(btnGreen);
        tv_title_privacy.setTextColor(colorRes);
        final ScrollView scrollViewProtocol = findViewById(R.id.scroll_protocol);
        final ScrollView scrollViewPrivacy = findViewById(R.id.scroll_privacy);
        // 切换标签页
        ll_protocol.setOnClickListener(new PolicyDialogClickListener(tv_title_protocol, btnGreen, tv_title_privacy, colorRes,
                viewProtocol, scrollViewProtocol, viewPrivacy, scrollViewPrivacy));
        // The privacy tab's listener gets the same arguments as the agreement tab's with the two
        // sides swapped, so each tab highlights itself and hides the other.
        final LinearLayout ll_privacy = findViewById(R.id.ll_privacy);
        ll_privacy.setOnClickListener(new PolicyDialogClickListener(tv_title_privacy, btnGreen, tv_title_protocol, colorRes,
                viewPrivacy, scrollViewPrivacy, viewProtocol, scrollViewProtocol));
        // 同意按钮
        btn_ok = findViewById(R.id.btn_ok);
        btn_ok.setBgColor(getColor("", R.color.btn_green));
        btn_ok.setTextColor(getColor("", R.color.white));
        btn_ok.setTextString("同意");
        btn_ok.setOnClickListener(v -> {
            // The agreement is stored under key_agree before the callback runs, so the callback
            // already sees it saved; the dialog then closes.
            SPUtil.getInstance(context).putBoolean("key_agree", true);
            if (callback != null) {
                callback.onAgreed();
            }
            dismiss();
        });
        // 不同意按钮
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_cancel.setText("暂不同意");
        tv_cancel.setTextColor(getColor("", R.color.gray_cc));
        // Declining only reports to the callback and leaves the dialog open; closing it is up to
        // the caller.
        tv_cancel.setOnClickListener(v -> {
            if (callback != null) {
                callback.onFailure(ERROR_CODE_DISAGREE, CODE_CANCEL);
            }
        });
        // Starts the request as soon as the views exist; the progress bar stays visible until
        // either callback path answers.
        loadJson(new HttpCallback() {
            @Override
            public void success(SpannableString sbProtocol, SpannableString sbPrivacy) {
                // 为两个滑动文本赋值
                tvProtocol.setText(sbProtocol);
                tvPrivacy.setText(sbPrivacy);
                // 隐藏加载进度条
                pb.setVisibility(View.GONE);
            }
        });

        // 叉叉按钮
        closeBtn = (Button) findViewById(R.id.close_btn);
        // Shown only when the agree switch is off. Like declining, it reports a failure without
        // dismissing the dialog.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onFailure(ERROR_CODE_DISAGREE, CODE_CLOSE);
                }
            }
        });

        // Applies the switch stored by setConfig now that the buttons exist; calls made before
        // this point returned early at the null check.
        isAgreeStatus();
    }

    /**
     * Tab switch: the tapped tab's title is highlighted and its panel shown, the other tab's title
     * is dimmed and its panel hidden.
     */
    static void selectTab(TextView selectedTitle, int selectedColor, TextView otherTitle, int otherColor,
                          View selectedLine, ScrollView selectedScroll, View otherLine, ScrollView otherScroll, View v) {
        // The selected title grows to 17 sp and the other shrinks to 15 sp.
        selectedTitle.setTextColor(selectedColor);
        selectedTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        otherTitle.setTextColor(otherColor);
        otherTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

        // The selected tab's underline view and scroll panel become visible; the other tab's pair
        // becomes GONE, so it takes no space.
        selectedLine.setVisibility(View.VISIBLE);
        selectedScroll.setVisibility(View.VISIBLE);
        otherLine.setVisibility(View.GONE);
        otherScroll.setVisibility(View.GONE);
    }

    /**
     * Can be called before or after show: the URL is read only when onCreate starts the load,
     * while the switch is applied at once if the views exist.
     */
    public void setConfig(String agrementUrl, boolean agreeSwitchOpen) {
        this.agrementUrl = agrementUrl;
        isShowAgreeBtn = agreeSwitchOpen;
        isAgreeStatus();
    }

    private void isAgreeStatus() {
        // btn_ok is assigned only in onCreate, so before the first show this method does nothing
        // and the call at the end of onCreate applies the state.
        if (btn_ok == null) {
            return;
        }
        if (isShowAgreeBtn) {
            btn_ok.setVisibility(View.VISIBLE);
            tv_cancel.setVisibility(View.VISIBLE);
            closeBtn.setVisibility(View.GONE);
        } else {
            btn_ok.setVisibility(View.GONE);
            tv_cancel.setVisibility(View.GONE);
            closeBtn.setVisibility(View.VISIBLE);
        }
    }

    public static class AgreementBean {
        public boolean isSwitchAgree;
        public String agreeText;
        public String disAgreeText;
        public String selectColor;
        public String unselectColor;
        public boolean useHtmlMode;
        public String protocolText;
        public String protocolHtml;
        public String privacyText;
        public String privacyHtml;
        public String agreementUrl;
        public String agreeBgColor;
        public String agreeColor;
        public String disAgreeColor;
    }

    /**
     * Gson target for the agreement JSON: two arrays of items, protocol and privacy, each rendered
     * into its own tab.
     */
    public static class Content {
        public List<ContentItem> protocol;
        public List<ContentItem> privacy;
    }

    /**
     * An item named title is left out of the rendered text. The entries in textConfig name phrases
     * within the item's text and the color to paint each one.
     */
    public static class ContentItem {
        public String name;
        public String text;
        public List<TextConfig> textConfig;

        class TextConfig {
            public String text;
            public PolicyAttr attr;

            class PolicyAttr {
                public String color;

                public String getColor() {
                    return color;
                }
            }
        }
    }
}
