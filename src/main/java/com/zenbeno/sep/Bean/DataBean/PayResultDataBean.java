/*
 * Returns a success flag and a payment status, an Integer that is null, not 0, when no status is
 * set.
 */
package com.zenbeno.sep.Bean.DataBean;

public class PayResultDataBean {
    private boolean isSuccess;
    private DataData data;

    public boolean isIsSuccess() { return isSuccess; }
    public DataData getData() { return data; }

    public static class DataData {
        private Integer status;

        public Integer getStatus() { return status; }
    }
}
