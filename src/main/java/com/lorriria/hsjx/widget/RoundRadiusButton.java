/*
 * Button whose helpers replace its background with a solid rounded rectangle and set its text; the
 * three constructors only forward to Button so it can be built from code or XML.
 */
package com.lorriria.hsjx.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 圆角背景按钮
 */
public class RoundRadiusButton extends Button {

    public RoundRadiusButton(Context context) {
        super(context);
    }

    public RoundRadiusButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundRadiusButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBgColor(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // The radius is 20 dp turned into pixels, so at density 3 the corners are 60 px.
        drawable.setCornerRadius(20 * getResources().getDisplayMetrics().density);
        setBackground(drawable);
    }

    public void setTextString(String text) {
        setText(text);
    }
}
