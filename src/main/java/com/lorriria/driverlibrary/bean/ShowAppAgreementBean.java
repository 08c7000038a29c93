/*
 * Holds an int showAgreeBtn flag, which reads 0 when it was never set.
 */
package com.lorriria.driverlibrary.bean;

public class ShowAppAgreementBean {
    private int showAgreeBtn;

    public int getShowAgreeBtn() {
        return showAgreeBtn;
    }
}
