/*
 * Shows a non-cancellable two-button dialog, four fifths of the screen wide, and reports the
 * choice to a DissmissCallback: cancel calls dissmiss and sure calls login. Outside touches and
 * the back key are both disabled, so these two buttons are the only controls the user has to close
 * it.
 */
package com.lorriria.hsjx.update;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.lorriria.hsjx.R;

public class LoginCancelDialog extends Dialog {
    private Context mContext;
    private String TAG = "AppUpdateDialog";
    private DissmissCallback mDissmissCallback;

    public LoginCancelDialog(Context context,DissmissCallback dissmissCallback) {
        super(context, R.style.publicDialogStyle);
        mContext = context;
        this.mDissmissCallback = dissmissCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_login_cancel);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        WindowManager m = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // This uses the same sizing as the update dialog; for example, a 720 px wide display gives
        // 576 px.
        int widthValue = d.getWidth() * 4 / 5;
        p.width = widthValue;    //宽度为屏幕宽度*4/5
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        p.verticalMargin = 0.0f;
        getWindow().setAttributes(p);
        getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog_white);
        initView();

    }

    private void initView() {
        Button ivCancel = (Button) findViewById(R.id.iv_cancel);
        Button ivSure = (Button) findViewById(R.id.iv_sure);
        ivCancel.setOnClickListener(mOnClickListener);
        ivSure.setOnClickListener(mOnClickListener);
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Cancel always closes the dialog, reporting first when a callback is present.
                case R.id.iv_cancel:
                    if (mDissmissCallback != null) {
                        mDissmissCallback.dissmiss();
                    }
                    dismiss();
                    break;
                // Unlike cancel, sure closes the dialog only when a callback exists; with a null
                // callback the tap does nothing.
                case R.id.iv_sure:
                    if (mDissmissCallback != null) {
                        mDissmissCallback.login();
                        dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * This only forwards to Dialog.dismiss, so closing behaves exactly as in the base class.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    public interface DissmissCallback {
        void dissmiss();
        void login();

    }
}
