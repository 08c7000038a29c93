/*
 * Decodes Base64 text into a Bitmap and reports the result both through a callback and as the
 * return value.
 */
package com.lorriria.hsjx.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class StringToBitMap {

    /**
     * success can receive null, because decodeByteArray returns null when the bytes are not an
     * image. Invalid Base64 throws, which calls fail and returns null. An exception thrown inside
     * success also leads to fail.
     */
    public Bitmap stringtoBitmap(String string, StringToBitmapCallbace callbace) {
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;

            // 将Base64字符串解码成byte[]类型的bitmapArray
            bitmapArray = Base64.decode(string, Base64.DEFAULT);
            // 将byte[]类型转换成Bitmap类型
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                    bitmapArray.length);
            callbace.success(bitmap);

        } catch (Exception e) {
            e.printStackTrace();
            callbace.fail();
            }

            return bitmap;
            }

            public interface StringToBitmapCallbace {
                void success(Bitmap bitmap);

                void fail();
            }
            }
