/*
 * Holds a list of tag strings, null unless it was set.
 */
package com.lorriria.driverlibrary.bean;

import java.util.ArrayList;

public class LoadVideoBean {
    private ArrayList<String> tag;

    public ArrayList<String> getTag() {
        return tag;
    }
}
