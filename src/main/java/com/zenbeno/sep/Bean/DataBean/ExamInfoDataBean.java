/*
 * Carries a success flag and one object with an exam's count, duration and pass mark, all kept as
 * Strings that callers must parse before any arithmetic.
 */
package com.zenbeno.sep.Bean.DataBean;

public class ExamInfoDataBean {
    private boolean isSuccess;
    private DataData data;

    public boolean isIsSuccess() { return isSuccess; }
    public DataData getData() { return data; }

    public static class DataData {
        private String count;
        private String duration;
        private String passPoint;

        public String getCount() { return count; }
        public String getDuration() { return duration; }
        public String getPassPoint() { return passPoint; }
    }
}
