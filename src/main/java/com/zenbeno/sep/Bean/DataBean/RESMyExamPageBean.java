/*
 * Holds one page of the user's exams. Each record has a name, start and stop times, counts,
 * grades, whether it has started, paper and record ids, and a list of earlier attempts. Each
 * attempt has an end time, the time used and a grade. The parsed fields can only be read; only
 * startExamType and seeRecordType can be written, and as ints they read 0 until set.
 */
package com.zenbeno.sep.Bean.DataBean;

import java.util.List;

public class RESMyExamPageBean {
    private String pages;
    private List<Records> records;

    public String getPages() { return pages; }
    public List<Records> getRecords() { return records; }

    // startExamType and seeRecordType are set on the client from the server time.
    public static class Records {
        private String examName;
        private String startTime;
        private String stopTime;
        private String examNum;
        private String grade;
        private String expectGrade;
        private boolean isStart;
        private String paperId;
        private String recordId;
        /**
         * Reads 0 until its setter runs, so code that reads it earlier sees 0 rather than a chosen
         * state.
         */
        private int startExamType;
        private int seeRecordType;
        private List<ExamRecordList> examRecordList;

        public String getExamName() { return examName; }
        public String getStartTime() { return startTime; }
        public String getStopTime() { return stopTime; }
        public String getExamNum() { return examNum; }
        public String getGrade() { return grade; }
        public String getExpectGrade() { return expectGrade; }
        public boolean isStart() { return isStart; }
        public String getPaperId() { return paperId; }
        public String getRecordId() { return recordId; }
        public int getStartExamType() { return startExamType; }
        public void setStartExamType(int startExamType) { this.startExamType = startExamType; }
        public int getSeeRecordType() { return seeRecordType; }
        public void setSeeRecordType(int seeRecordType) { this.seeRecordType = seeRecordType; }
        public List<ExamRecordList> getExamRecordList() { return examRecordList; }
    }

    /**
     * A sibling of Records rather than nested in it, and Records reaches it only through
     * examRecordList, which is null when absent.
     */
    public static class ExamRecordList {
        private String endTime;
        private String consume;
        private String grade;

        public String getEndTime() { return endTime; }
        public String getConsume() { return consume; }
        public String getGrade() { return grade; }
    }
}
