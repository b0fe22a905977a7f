/*
 * Holds one page of homework records with ids, course and chapter names, completion and update
 * time. completed is an int, so it is 0 when absent, while updateTime is a String that nothing
 * here parses.
 */
package com.zenbeno.sep.Bean.DataBean;

import java.util.List;

public class RESLearningRecordZuoYeBean {
    private String pages;
    private List<Records> records;

    public String getPages() { return pages; }
    public List<Records> getRecords() { return records; }

    public static class Records {
        private String eid;
        private String paperId;
        private String courseName;
        private String chapterName;
        private int completed;
        private String updateTime;

        public String getEid() { return eid; }
        public String getPaperId() { return paperId; }
        public String getCourseName() { return courseName; }
        public String getChapterName() { return chapterName; }
        public int getCompleted() { return completed; }
        public String getUpdateTime() { return updateTime; }
    }
}
