/*
 * Returns a success flag, a message and one page of exam records with id, paper id, name and type,
 * question count, duration and completion. completed is a String here, so a check for a finished
 * paper compares text, and an absent value is null rather than 0.
 */
package com.zenbeno.sep.Bean.DataBean;

import java.util.List;

public class UserRecordExamDataBean {
    private boolean isSuccess;
    private String msg;
    private DataData data;

    public boolean isIsSuccess() { return isSuccess; }
    public String getMsg() { return msg; }
    public DataData getData() { return data; }

    public static class DataData {
        private String pages;
        private List<RecordsData> records;

        public String getPages() { return pages; }
        public List<RecordsData> getRecords() { return records; }

        // The fields of RESCourseRecordBean that the exam list reads, all Strings.
        public static class RecordsData {
            private String id;
            private String paperId;
            private String paperName;
            private String paperType;
            private String questionNum;
            private String duration;
            /**
             * Null when the key is absent, since it is an object type rather than an int.
             */
            private String completed;

            public String getId() { return id; }
            public String getPaperId() { return paperId; }
            public String getPaperName() { return paperName; }
            public String getPaperType() { return paperType; }
            public String getQuestionNum() { return questionNum; }
            public String getDuration() { return duration; }
            public String getCompleted() { return completed; }
        }
    }
}
