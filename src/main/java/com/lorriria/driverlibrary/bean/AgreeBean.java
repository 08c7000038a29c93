/*
 * Holds the agree value as a boxed Integer, null when never set.
 */
package com.lorriria.driverlibrary.bean;

public class AgreeBean {
    private Integer agree;

    public Integer getAgree() {
        return agree;
    }
}
