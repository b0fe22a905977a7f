/*
 * Holds one page of search hits: a pages count and records that mix question fields (type,
 * content, difficulty) with course fields (name, teacher, count, course time, logo). type, count
 * and courseTime are ints and default to 0 when absent, so a 0 cannot tell a missing value from a
 * real zero. The other fields are Strings that stay null when absent.
 */
package com.zenbeno.sep.Bean.DataBean;

import java.util.List;

public class QuestionSearchDataBeam {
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
            /**
             * An int here, while the paper beans keep paperType as a String, so callers switch on
             * numbers for this field.
             */
            private int type;
            private String content;
            private String difficult;
            private String courseName;
            private String teacherName;
            private String teacherPosition;
            private int count;
            private int courseTime;
            private String logoUrl;

            public String getId() { return id; }
            public int getType() { return type; }
            public String getContent() { return content; }
            public String getDifficult() { return difficult; }
            public String getCourseName() { return courseName; }
            public String getTeacherName() { return teacherName; }
            public String getTeacherPosition() { return teacherPosition; }
            public int getCount() { return count; }
            public int getCourseTime() { return courseTime; }
            public String getLogoUrl() { return logoUrl; }
        }
    }
}
