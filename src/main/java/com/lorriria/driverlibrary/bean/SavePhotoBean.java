/*
 * Holds one string field, base64, read through its getter.
 */
package com.lorriria.driverlibrary.bean;

public class SavePhotoBean {
    private String base64;

    public String getBase64() {
        return base64;
    }
}
