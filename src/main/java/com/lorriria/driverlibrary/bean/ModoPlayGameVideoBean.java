/*
 * Holds one path string, null unless it was set.
 */
package com.lorriria.driverlibrary.bean;

public class ModoPlayGameVideoBean {
    public String path;
}
