/*
 * Handles JPush result callbacks for tag, tag-check, alias and mobile-number operations, one
 * method each. Each handler logs the sequence and payload, refreshes the stored application
 * context through init, then shows a toast. The toast is a fixed success text when the error code
 * is zero; otherwise it is a failure text ending with the code, which is also logged as an error.
 * Instances come only from getInstance, a lazily created process-wide singleton.
 */
package com.lorriria.hsjx.push;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushMessage;

import com.lorriria.driverlibrary.util.ToastUtil;

public class TagAliasOperatorHelper {
    private static final String TAG = "JIGUANG-TagAliasHelper";
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static TagAliasOperatorHelper mInstance;
    private Context context;

    public static TagAliasOperatorHelper getInstance() {
        if (mInstance == null) {
            synchronized (TagAliasOperatorHelper.class) {
                if (mInstance == null) {
                    mInstance = new TagAliasOperatorHelper();
                }
            }
        }
        return mInstance;
    }

    private TagAliasOperatorHelper() {

    }

    /**
     * Keeps the application context rather than the passed one, so an Activity is not held; a null
     * argument leaves the previous value unchanged.
     */
    public void init(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }

    public void onTagOperatorResult(Context context,JPushMessage jPushMessage) {
        int sequence = jPushMessage.getSequence();
        Log.i(TAG, "action - onTagOperatorResult, sequence:" + sequence + ",tags:" + jPushMessage.getTags());
        Log.i(TAG, "tags size:" + jPushMessage.getTags().size());
        // Only updates the stored field; the toasts below use the context argument directly.
        init(context);
        if (jPushMessage.getErrorCode() == 0) {
            Log.i(TAG, "action - modify tag Success,sequence:" + sequence);
            ToastUtil.showMsg(context, "modify success");
        } else {
            String errorStr = "Failed to modify tags";
            // Only code 6018 gets the extra note on the tag limit before the code is appended, so
            // it yields "Failed to modify tags, tags is exceed limit need to clean,
            // errorCode:6018".
            if(jPushMessage.getErrorCode() == 6018) {
                errorStr += ", tags is exceed limit need to clean";
            }
            errorStr += ", errorCode:" + jPushMessage.getErrorCode();
            Log.e(TAG, errorStr);
            ToastUtil.showMsg(context, errorStr);
        }
    }

    public void onCheckTagOperatorResult(Context context,JPushMessage jPushMessage) {
        Log.i(TAG, "action - onCheckTagOperatorResult, sequence:" + jPushMessage.getSequence() + ",checktag:" + jPushMessage.getCheckTag());
        init(context);
        if (jPushMessage.getErrorCode() == 0) {
            // On success this logs the checked tag and its bind state from getTagCheckStateResult,
            // yet the toast shows the same modify success text as the other handlers.
            Log.i(TAG, "modify tag " + jPushMessage.getCheckTag() + " bind state success,state:" + jPushMessage.getTagCheckStateResult());
            ToastUtil.showMsg(context, "modify success");
        } else {
            String errorStr = "Failed to modify tags";
            errorStr += ", errorCode:" + jPushMessage.getErrorCode();
            Log.e(TAG, errorStr);
            ToastUtil.showMsg(context, errorStr);
        }
    }

    public void onAliasOperatorResult(Context context,JPushMessage jPushMessage) {
        int sequence = jPushMessage.getSequence();
        Log.i(TAG, "action - onAliasOperatorResult, sequence:" + sequence + ",alias:" + jPushMessage.getAlias());
        init(context);
        if (jPushMessage.getErrorCode() == 0) {
            Log.i(TAG, "action - modify alias Success,sequence:" + sequence);
            ToastUtil.showMsg(context, "modify success");
        } else {
            String errorStr = "Failed to modify alias";
            errorStr += ", errorCode:" + jPushMessage.getErrorCode();
            Log.e(TAG, errorStr);
            ToastUtil.showMsg(context, errorStr);
        }
    }

    public void onMobileNumberOperatorResult(Context context,JPushMessage jPushMessage) {
        int sequence = jPushMessage.getSequence();
        Log.i(TAG, "action - onMobileNumberOperatorResult, sequence:" + sequence + ",mobileNumber:" + jPushMessage.getMobileNumber());
        init(context);
        if (jPushMessage.getErrorCode() == 0) {
            Log.i(TAG, "action - set mobile number Success,sequence:" + sequence);
            ToastUtil.showMsg(context, "modify success");
        } else {
            String errorStr = "Failed to set mobile number";
            errorStr += ", errorCode:" + jPushMessage.getErrorCode();
            Log.e(TAG, errorStr);
            ToastUtil.showMsg(context, errorStr);
        }
    }
}
