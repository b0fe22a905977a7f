/*
 * Returns a success flag and a phone number as a String.
 */
package com.zenbeno.sep.Bean.DataBean;

public class updateUserInfoDataBean {
    private boolean isSuccess;
    private DataData data;

    public boolean isIsSuccess() { return isSuccess; }
    public DataData getData() { return data; }

    public static class DataData {
        private String phone;

        public String getPhone() { return phone; }
    }
}
