/*
 * Holds only a success flag, which is false when nothing sets it.
 */
package com.zenbeno.sep.Bean.DataBean;

public class RecordDataBean {
    private boolean isSuccess;

    public boolean isIsSuccess() { return isSuccess; }
}
