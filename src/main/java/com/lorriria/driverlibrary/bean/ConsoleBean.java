/*
 * Carries one boolean, the enabled flag, false unless it is set.
 */
package com.lorriria.driverlibrary.bean;

public class ConsoleBean {
    public boolean enabled;
}
