/*
 * Carries the progress counts total and cur plus two display strings.
 */
package com.lorriria.driverlibrary.bean;

public class LoadingBean {
    public int total;
    public int cur;
    public String proText;
    public String tipText;
}
