/*
 * Holds only a success flag, which stays false when nothing sets it.
 */
package com.zenbeno.sep.Bean.DataBean;

public class DefaultCourseDataBean {
    private boolean isSuccess;

    public boolean isIsSuccess() { return isSuccess; }
}
