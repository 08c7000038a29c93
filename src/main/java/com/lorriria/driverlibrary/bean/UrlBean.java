/*
 * Holds a url string, readable directly or through getUrl.
 */
package com.lorriria.driverlibrary.bean;

public class UrlBean {
    public String url;

    public String getUrl() {
        return url;
    }
}
