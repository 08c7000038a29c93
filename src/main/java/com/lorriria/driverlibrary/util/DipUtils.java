/*
 * Converts between pixels and dp using the display density. Adding 0.5 before truncating rounds
 * positive results to the nearest whole number: at density 2.0, 31 px gives 16 dp.
 */
package com.lorriria.driverlibrary.util;

import android.content.Context;

public class DipUtils {

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
