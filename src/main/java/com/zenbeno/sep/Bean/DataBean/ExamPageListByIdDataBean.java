/*
 * Holds one page of exam papers: a pages count and the records for this page, each with id, name,
 * question count and duration. Every value, including pages, is a String, so paging code must
 * parse it. A missing records list stays null rather than empty.
 */
package com.zenbeno.sep.Bean.DataBean;

import java.util.List;

public class ExamPageListByIdDataBean {
    private boolean isSuccess;
    private DataData data;

    public boolean isIsSuccess() { return isSuccess; }
    public DataData getData() { return data; }

    public static class DataData {
        private String pages;
        private List<RecordsData> records;

        public String getPages() { return pages; }
        public List<RecordsData> getRecords() { return records; }

        public static class RecordsData {
            private String id;
            private String name;
            private String questionNum;
            private String duration;

            public String getId() { return id; }
            public String getName() { return name; }
            public String getQuestionNum() { return questionNum; }
            public String getDuration() { return duration; }
        }
    }
}
