/*
 * Returns a success flag and a verify token String, and getData() is null when data is absent.
 */
package com.zenbeno.sep.Bean.DataBean;

public class UserinfoTokenDataBean {
    private boolean isSuccess;
    private DataData data;

    public boolean isIsSuccess() { return isSuccess; }
    public DataData getData() { return data; }

    public static class DataData {
        private String verifyToken;

        public String getVerifyToken() { return verifyToken; }
    }
}
