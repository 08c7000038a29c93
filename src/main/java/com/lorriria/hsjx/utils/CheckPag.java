/*
 * Looks up installed packages and starts other apps. checkApkExist reports whether one package, or
 * the first of several, is installed. getAppOpenIntentByPackageName finds a package's launcher
 * activity, and openPackage pairs that intent with getPackageContext and starts it. openMarket and
 * openChrome send ACTION_VIEW intents for a store link or a URL. Every variant taking pushInfo
 * puts "pushNotiOpenApp:" plus that text on the system clipboard, replacing the current clip.
 */
package com.lorriria.hsjx.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

public class CheckPag {

    /**
     * Returns true only when the package manager finds the package. An empty or null name returns
     * false without a lookup, and a lookup miss is logged and becomes false.
     */
    public static boolean checkApkExist(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName))
            return false;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            Log.d("TAG", info.toString());
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("TAG", e.toString());
            return false;
        }
    }

    /**
     * Checks the names in array order and returns the package name of the first one installed, so
     * later matches are ignored. It returns "" for an empty array or when every lookup fails.
     * Example: with {"x", "y"} and only y installed, x fails (count 1), then y is found and "y" is
     * returned.
     */
    public static String checkApkExist(Context context, String[] packageName) {
        int count = 0;
        String res = "";
        if (packageName.length <= 0) {
            return res;
        }
        for (int i = 0; i < packageName.length; i++) {
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName[i],
                        PackageManager.GET_UNINSTALLED_PACKAGES);
                Log.d("TAG", info.toString());
                res = info.packageName;
                break;
            } catch (PackageManager.NameNotFoundException e) {
                Log.d("TAG", e.toString());
                count++;
                if (count == packageName.length){
                    res = "";
                    break;
                }
            }
        }
        return res;
    }

    /**
     * Scans every launcher activity on the device and takes the first whose owning package
     * matches. It returns null when the package has none, because it is not installed or has no
     * launcher entry. NEW_TASK lets the intent start from a context that is not an Activity, as
     * openPackage does.
     */
    public static  Intent getAppOpenIntentByPackageName(Context context, String packageName){
        PackageManager pm=context.getPackageManager();
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN);
        resolveIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        // Only launcher activities are queried, so the package's home screen is the one found.
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> resolveinfoList = pm.queryIntentActivities(resolveIntent,
                PackageManager.GET_ACTIVITIES);
        //通过包名获取要跳转的app的启动activity
        String className=null;
        // The package name must match exactly. If an app has several launcher activities, the
        // first one in queryIntentActivities order wins.
        for(int i=0;i<resolveinfoList.size();i++){
            ResolveInfo resolveInfo = resolveinfoList.get(i);
            String pn=resolveInfo.activityInfo.packageName;
           if(pn.equals(packageName)){
                className=resolveInfo.activityInfo.name;
                break;
            }
        }
        if(TextUtils.isEmpty(className)){
            return null;
        }


        // Setting the component makes the intent explicit, so only that activity receives it.
        ComponentName componentName=new ComponentName(packageName,className);
        //启动的意图
        resolveIntent.setComponent(componentName);
        return resolveIntent;
    }

    /**
     * Does the same lookup as the two-argument version, then sets the clipboard. The clip is
     * written only when a launcher activity was found. It is written here even though the intent
     * is not started.
     */
    public static  Intent getAppOpenIntentByPackageName(Context context, String packageName, String pushInfo){
        PackageManager pm=context.getPackageManager();
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN);
        resolveIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> resolveinfoList = pm.queryIntentActivities(resolveIntent,
                PackageManager.GET_ACTIVITIES);
        //通过包名获取要跳转的app的启动activity
        String className=null;
        for(int i=0;i<resolveinfoList.size();i++){
            ResolveInfo resolveInfo = resolveinfoList.get(i);
            String pn=resolveInfo.activityInfo.packageName;
            if(pn.equals(packageName)){
                className=resolveInfo.activityInfo.name;
                break;
            }
        }
        if(TextUtils.isEmpty(className)){
            return null;
        }

        ComponentName componentName=new ComponentName(packageName,className);
        //启动的意图
        resolveIntent.setComponent(componentName);

        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // A null pushInfo still makes a clip, "pushNotiOpenApp:null", through string
        // concatenation.
        ClipData mClipData = ClipData.newPlainText(null, "pushNotiOpenApp:" + pushInfo);
        clipboardManager.setPrimaryClip(mClipData);

        return resolveIntent;
    }

    /**
     * Returns the caller's own context when packageName is its own package. Otherwise it returns a
     * context for the other package, created with IGNORE_SECURITY and INCLUDE_CODE, or null when
     * that package is not found.
     */
    public static Context getPackageContext(Context context, String packageName){
        Context pkgContext = context;
        if (!context.getPackageName().equals(packageName)) {
            try {
                pkgContext = context.createPackageContext(packageName,
                        Context.CONTEXT_IGNORE_SECURITY | Context.CONTEXT_INCLUDE_CODE);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                pkgContext = null;
            }
        }
        return pkgContext;
    }

    public static  boolean openMarket(Activity context, String packageName, String appPackageName){

        try{
            Intent intent = new Intent(Intent.ACTION_VIEW);

            intent.setData(Uri.parse("market://details?id=" + appPackageName));
            intent.setPackage(packageName);
            context.startActivity(intent);
            return true;
        }
        catch(ActivityNotFoundException anfe) {
            return false;
        }
    }

    /**
     * Sends the URL to whatever app handles ACTION_VIEW for it, with no package limit. Any
     * exception, such as no handler being installed, gives false.
     */
    public static  boolean openChrome(Activity context, String url){
        try{
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        }
        catch(Exception e) {
            return false;
        }
        return true;
    }

    /**
     * The clipboard is written before startActivity, so it changes even when the store is missing
     * and false is returned.
     */
    public static  boolean openMarket(Activity context, String packageName, String appPackageName, String pushInfo){

        try{
            Intent intent = new Intent(Intent.ACTION_VIEW);

            intent.setData(Uri.parse("market://details?id=" + appPackageName));
            intent.setPackage(packageName);
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText(null, "pushNotiOpenApp:" + pushInfo);
            clipboardManager.setPrimaryClip(mClipData);
            context.startActivity(intent);
            return true;
        }
        catch(ActivityNotFoundException anfe) {
            return false;
        }
    }

    /**
     * Nothing is caught here, unlike the two-argument openChrome. A missing handler throws
     * ActivityNotFoundException to the caller after the clipboard is already set.
     */
    public static  void openChrome(Activity context, String url, String pushInfo){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText(null, "pushNotiOpenApp:" + pushInfo);
        clipboardManager.setPrimaryClip(mClipData);
        context.startActivity(intent);

    }


    /**
     * Both a package context and a launch intent are needed; if either is null, nothing starts and
     * false is returned. The intent's NEW_TASK flag is what allows starting it from a non-Activity
     * context.
     */
    public static  boolean openPackage(Context context, String packageName){

        Context pkgContext = getPackageContext(context, packageName);
        Intent intent = getAppOpenIntentByPackageName(context, packageName);
        if (pkgContext!=null&&intent!=null) {
            pkgContext.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * pushInfo reaches the clipboard whenever a launch intent exists, even if pkgContext is null
     * and false is returned.
     */
    public static  boolean openPackage(Context context, String packageName, String pushInfo){

        Context pkgContext = getPackageContext(context, packageName);
        Intent intent = getAppOpenIntentByPackageName(context, packageName, pushInfo);
        if (pkgContext!=null&&intent!=null) {
            pkgContext.startActivity(intent);
            return true;
        }
        return false;
    }
}
