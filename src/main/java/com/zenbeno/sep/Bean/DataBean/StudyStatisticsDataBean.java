/*
 * Returns a success flag, a message and study figures: today's time, login days and total time.
 * All of them are Strings, so sums or comparisons need parsing first.
 */
package com.zenbeno.sep.Bean.DataBean;

public class StudyStatisticsDataBean {
    private boolean isSuccess;
    private String msg;
    private DataData data;

    public boolean isIsSuccess() { return isSuccess; }
    public String getMsg() { return msg; }
    public DataData getData() { return data; }

    public static class DataData {
        private String todayTime;
        private String loginDay;
        private String totalTime;

        public String getTodayTime() { return todayTime; }
        public String getLoginDay() { return loginDay; }
        public String getTotalTime() { return totalTime; }
    }
}
