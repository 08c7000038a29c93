/*
 * Holds a log level name and its text, both plain strings.
 */
package com.lorriria.driverlibrary.bean;

public class LogBean {
    public String logLvl;
    public String text;
}
