/*
 * Writes a bitmap as a PNG into the shared image collection through MediaStore and reports the
 * outcome through a success or fail callback, called synchronously on the caller's thread.
 */
package com.lorriria.hsjx.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.OutputStream;

/**
 * 保存图片到系统相册
 */
public class SavePhotoUtil {

    public interface SaveToSystemCallback {
        void success();

        void fail();
    }

    public void saveToSystemGallery(Context context, Bitmap bitmap, SaveToSystemCallback callback) {
        if (bitmap == null) {
            callback.fail();
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".png");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            // insert can return null or throw; any exception from here on, including a failed
            // open, is caught and ends in fail.
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            OutputStream out = context.getContentResolver().openOutputStream(uri);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                // The stream is closed even when compress throws, and a failure to close also ends
                // in fail.
                out.close();
            }
            callback.success();
        } catch (Exception e) {
            e.printStackTrace();
            callback.fail();
        }
    }
}
