/*
 * Holds one public string, content, with no behavior of its own.
 */
package com.lorriria.driverlibrary.bean;

public class CopyContent {
    public String content;
}
