/*
 * Base activity for screens that ask for runtime permissions. requestPermissions asks through
 * RxPermissions and reports each permission's outcome to the callback set with
 * setPremissionsCallback, while checkPermission only tests the current grant state. It also pins
 * resources to the default font scale on every getResources call, so text ignores the system font
 * size setting. It builds HMS account auth params from the game default request.
 */
package com.lorriria.hsjx;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限检测父类
 *
 */

public class CheckPermissionsActivity extends Activity {
    /**
     * Lets the denial dialog run only once per requestPermissions call, even when several
     * permissions in the batch are denied.
     */
    private boolean isNeedCheck = true;
    private final String TAG = CheckPermissionsActivity.class.getSimpleName();
    //申请权限回调
    private PremissionsCallback mCallback;

    /**
     * Receives one call per requested permission, with that permission's name.
     */
    public interface PremissionsCallback {
        void premissionSuccess(String permisson);

        void premissionFailed(String permisson);
    }

    /*
     *权限请求
     * */
    public void requestPermissions(String permissionsName, String... permissions) {
        // Reset here so each new batch can show the dialog again.
        isNeedCheck = true;
        RxPermissions rxPermissions = new RxPermissions(this);
        // requestEach emits one Permission per name, so the consumer runs once for each;
        // permissionsName is only passed to the dialog.
        rxPermissions.requestEach(permissions)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) {
                        if (permission.granted) {
                            // Always true pre-M、
                            Log.d(TAG, permission.name + " is granted.");
                            if (mCallback != null)
                                mCallback.premissionSuccess(permission.name);
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // Denied permission without ask never again
                            if (isNeedCheck) {
                                // The first denial triggers the dialog whether or not the user
                                // chose never to ask again; the callback still hears every denial.
                                showExceptionDialog(permissionsName);
                                isNeedCheck = false;
                            }
                            if (mCallback != null)
                                mCallback.premissionFailed(permission.name);
                            Log.d(TAG, permission.name + " is denied. More info should be provided.");
                        } else {
                            // Denied permission with ask never again
                            // Need to go to the settings
                            if (isNeedCheck) {
                                showExceptionDialog(permissionsName);
                                isNeedCheck = false;
                            }
                            if (mCallback != null)
                                mCallback.premissionFailed(permission.name);
                            Log.d(TAG, permission.name + " is denied.");
                        }
                    }
                });
    }

    /**
     * Set before requestPermissions; if null, results are only logged.
     */
    public void setPremissionsCallback(PremissionsCallback callback) {
        this.mCallback = callback;
    }

    /**
     * 检测权限
     *
     * @param permissions 要检测的权限
     * @return true: 已授予权限
     * false：拒绝权限
     */
    public boolean checkPermission(String[] permissions) {
        List<String> needRequestPermissonList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
                needRequestPermissonList.add(permission);
        }
        // True only when every listed permission is granted; an empty array also gives true.
        return needRequestPermissonList.size() <= 0;
    }

    private void showExceptionDialog(String permissionsName) {
    }

    /**
     * 启动应用的设置
     */
    private void startAppSettings() {
        try {
            // Opens this app's details page in system settings, where the user can grant
            // permissions by hand; if starting it throws, a toast asks the user to do so.
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "启动失败，请手动打开权限后重试", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources resets the font scale before the superclass handles the change.
        if (newConfig.fontScale != 1)//非默认值
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Any non-default scale, e.g. 1.3, is replaced by an all-default configuration, so
        // fontScale becomes 1 again before resources are returned.
        if (resources.getConfiguration().fontScale != 1) {//非默认值
            Configuration configuration = new Configuration();
            configuration.setToDefaults();//设置默认
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    public AccountAuthParams getHuaweiIdParams(){
        // Starts from the game default auth request and adds a request for an authorization code.
        AccountAuthParams params = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME)
                .setAuthorizationCode()
                .createParams();
        return params;
    }
}
