/*
 * Holds one tag string, read through its getter and null when unset.
 */
package com.lorriria.driverlibrary.bean;

public class PlayVideoBean {
    private String tag;

    public String getTag() {
        return tag;
    }
}
