/*
 * Holds only a success flag, false when nothing sets it.
 */
package com.zenbeno.sep.Bean.DataBean;

public class UserRecordAddRecordDataBean {
    private boolean isSuccess;

    public boolean isIsSuccess() { return isSuccess; }
}
