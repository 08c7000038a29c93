/*
 * Returns a Uri other apps can open for a file: from API 24 a FileProvider content Uri under the
 * authority package name plus ".fileprovider", below that a plain file Uri.
 */
package com.lorriria.hsjx.update;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Android 7.0 起用 FileProvider 共享文件
 */
public class FileProvider7 {

    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= 24) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
