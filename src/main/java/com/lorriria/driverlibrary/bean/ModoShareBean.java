/*
 * Holds a boxed Integer id, which may be null, and a name.
 */
package com.lorriria.driverlibrary.bean;

public class ModoShareBean {
    public Integer id;
    public String name;
}
