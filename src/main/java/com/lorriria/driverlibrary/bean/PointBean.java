/*
 * Holds a start index, an end index and a color string. The color becomes an int only when it is
 * read.
 */
package com.lorriria.driverlibrary.bean;

import android.graphics.Color;

/**
 * 需要变色的文字区间
 */
public class PointBean {
    private int start;
    private int end;
    private String color;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    /**
     * Parses the stored text on every call. "#FF0000" gives 0xFFFF0000, and text that
     * Color.parseColor cannot read throws IllegalArgumentException.
     */
    public int getColor() {
        return Color.parseColor(color);
    }

    public void setColor(String color) {
        this.color = color;
    }
}
