/*
 * Holds one package name string, null unless it was set.
 */
package com.lorriria.driverlibrary.bean;

public class PackNameBean {
    public String packageName;
}
