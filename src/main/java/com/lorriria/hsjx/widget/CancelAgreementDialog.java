/*
 * Shows a centered dialog whose text is either a fixed string resource or agreement entries
 * fetched from a URL and rendered as HTML. Touches outside the dialog do not close it. The
 * constructor sizes the window and then calls initView, which inflates the layout, starts the
 * fetch when a URL is given and wires both buttons to the AgreementListener. The listener can be
 * set at any time, and taps made before it is set are ignored. The fetch callbacks parse the JSON
 * with Gson and write the text on the UI thread, falling back to the string resource on failure or
 * empty content.
 */
package com.lorriria.hsjx.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorriria.hsjx.R;
import com.lorriria.hsjx.http.BaseHttp;

public class CancelAgreementDialog extends Dialog implements View.OnClickListener {
    private String TAG = "CancelAgreementDialog";
    private View mRootView;
    private Button agreementCancelBtn, agreementConfirmBtn;
    private TextView agreementTv;

    private Context mContext;
    /**
     * Receives both button taps; neither button dismisses the dialog itself, so the listener
     * decides whether it closes.
     */
    private AgreementListener onAgreementListener;

    /**
     * The context must be an Activity: it is cast here to reach the window manager, and again
     * after the fetch to post work to the UI thread.
     */
    public CancelAgreementDialog(Context context, String url) {
        super(context, R.style.publicDialogStyle);
        mContext = context;
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        //设置窗口居中，宽度为屏幕的0.8
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // For example, a 1080-pixel-wide display gives 864 pixels; the int cast truncates any
        // fraction.
        layoutParams.width = (int) (display.getWidth() * 0.8);
        window.setAttributes(layoutParams);

        initView(url);
    }

    private void initView(String url) {
        mRootView = View.inflate(mContext, R.layout.dialog_cancel_agree, null);
        agreementConfirmBtn = mRootView.findViewById(R.id.agreement_confirm);
        agreementCancelBtn = mRootView.findViewById(R.id.agreement_cancel);
        agreementTv = mRootView.findViewById(R.id.agreement_tv);
        // A null URL skips the network entirely; otherwise the request starts, and until it
        // answers the text view keeps whatever text the layout defines.
        if (url == null) {
            agreementTv.setText(mContext.getResources().getString(R.string.cancel_agreement));
        } else {
            getAgreementContent(url);
        }
        agreementCancelBtn.setOnClickListener((View v) -> {
            if (onAgreementListener == null) {
                return;
            }
            onAgreementListener.onAgreementCancel(v);
        });
        agreementConfirmBtn.setOnClickListener((View v) -> {
            if (onAgreementListener == null) {
                return;
            }
            onAgreementListener.onAgreementcConfirm(v);
        });

        setContentView(mRootView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key closes the dialog; every other key, including back, gets the default Dialog
        // handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    public void setAgreementListener(AgreementListener listener) {
        onAgreementListener = listener;
    }

    public interface AgreementListener {
        void onAgreementCancel(View v);

        void onAgreementcConfirm(View v);
    }

    /**
     * Gson target for the fetched JSON: an object whose disposeAgreement array holds entries with
     * name and text; only text is rendered.
     */
    public class Content {
        public class Protocol {
            public String name;
            public String text;
        }

        public Protocol[] disposeAgreement;
    }

    /**
     * Runs asynchronously; either callback reaches agreementTv only through runOnUiThread.
     */
    private void getAgreementContent(String url) {
        BaseHttp.okhttpRequest(url, new BaseHttp.RequestCallback() {
            @Override
            public void success(String data) {
                Gson gson = new Gson();
                Content agreementBean = gson.fromJson(data, Content.class);
                // A body that parses to null, or that lacks the array, is handled exactly like a
                // request failure and shows the built-in text.
                if (agreementBean == null || agreementBean.disposeAgreement == null) {
                    fail(data);
                    return;
                }
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        StringBuffer protocolStr = new StringBuffer();
                        int i = 0;
                        // The first entry becomes a centered, enlarged heading paragraph; every
                        // later entry is indented by eight non-breaking spaces and ends with a
                        // line break. For entries A, B, C the markup is the heading paragraph for
                        // A, then the indented span for B plus br, then the same for C.
                        for (Content.Protocol p : agreementBean.disposeAgreement) {
                            if (i == 0) {
                                protocolStr.append("<p style='text-align: center; margin: 0 auto; '><big>" + p.text + "</big></p>");
                                i++;
                            } else {
                                protocolStr.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<span><font>" + p.text + "</font></span><br/>");
                            }
                        }
                        // Entry text is inserted unescaped, so any tags inside it are interpreted
                        // by Html.fromHtml as well.
                        agreementTv.setText(Html.fromHtml(protocolStr.toString()));
                    }
                });
            }

            @Override
            public void fail(String msg) {
                // Like success, the text is set on the UI thread.
                ((Activity) mContext).runOnUiThread(() ->
                        agreementTv.setText(mContext.getResources().getString(R.string.cancel_agreement)));
            }
        });
    }
}
