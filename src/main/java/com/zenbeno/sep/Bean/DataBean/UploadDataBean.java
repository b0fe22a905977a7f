/*
 * Returns a success flag and the uploaded file's URL, and getData() is null if data is absent.
 */
package com.zenbeno.sep.Bean.DataBean;

public class UploadDataBean {
    private boolean isSuccess;
    private DataData data;

    public boolean isIsSuccess() { return isSuccess; }
    public DataData getData() { return data; }

    public static class DataData {
        private String url;

        public String getUrl() { return url; }
    }
}
