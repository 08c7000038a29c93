/*
 * Data holder with one public field, the account id string.
 */
package com.lorriria.driverlibrary.bean;

public class AccountBean {
    public String accountId;
}
