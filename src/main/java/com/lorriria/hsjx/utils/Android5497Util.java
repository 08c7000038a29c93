/*
 * Resizes the activity's content view to the area left visible above the soft keyboard. The
 * constructor hooks a global layout listener onto the first child of the content frame. On each
 * layout pass the visible frame bottom is compared with the last one seen, and the child's height
 * is reset and relaid only when it changed. The listener is the only reference to the instance.
 */
package com.lorriria.hsjx.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 全屏模式下软键盘弹出时调整内容高度（Android bug 5497）
 */
public class Android5497Util {
    private final View mChildOfContent;
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new Android5497Util(activity);
    }

    private Android5497Util(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeChild();
            }
        });
    }

    private void resizeChild() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom;
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            ViewGroup.LayoutParams params = mChildOfContent.getLayoutParams();
            // A gap over a quarter of the root height counts as the keyboard: with a root of 2000
            // px and a frame bottom of 1200, the gap is 800, above 500, so the height becomes
            // 1200.
            if (heightDifference > usableHeightSansKeyboard / 4) {
                // 键盘弹出
                params.height = usableHeightSansKeyboard - heightDifference;
            } else {
                params.height = usableHeightSansKeyboard;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
