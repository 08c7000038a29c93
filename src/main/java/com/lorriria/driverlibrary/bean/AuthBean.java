/*
 * Carries a single boolean auth flag, false unless it is set.
 */
package com.lorriria.driverlibrary.bean;

public class AuthBean {
    public boolean isAuth;
}
