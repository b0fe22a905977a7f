package com.zenbeno.sep.Bean.DataBean;

import java.util.List;

public class AssessmentReportPageDataBean {
    private boolean isSuccess;
    private DataData data;

    public boolean isIsSuccess() { return isSuccess; }
    public DataData getData() { return data; }

    public static class DataData {
        private List<Object> records;

        public List<Object> getRecords() { return records; }
    }
}
