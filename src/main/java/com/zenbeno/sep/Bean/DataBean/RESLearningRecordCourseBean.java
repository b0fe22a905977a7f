/*
 * Holds one page of course study records. Each record has a course id and name, a chapter name, a
 * study time and an image URL, all Strings. Unlike most beans here, it has no success flag or data
 * wrapper.
 */
package com.zenbeno.sep.Bean.DataBean;

import java.util.List;

public class RESLearningRecordCourseBean {
    private String pages;
    private List<Records> records;

    public String getPages() { return pages; }
    public List<Records> getRecords() { return records; }

    public static class Records {
        private String courseId;
        private String courseName;
        private String chapterName;
        private String studyTime;
        private String logUrl;

        public String getCourseId() { return courseId; }
        public String getCourseName() { return courseName; }
        public String getChapterName() { return chapterName; }
        public String getStudyTime() { return studyTime; }
        public String getLogUrl() { return logUrl; }
    }
}
