package com.zenbeno.sep.Bean.DataBean;

public class AddRecordDataBean {
    private boolean isSuccess;
    private DataData data;

    public boolean isIsSuccess() { return isSuccess; }
    public DataData getData() { return data; }

    public static class DataData {
        private String eid;

        public String getEid() { return eid; }
    }
}
