package com.zenbeno.sep.Bean.DataBean;

import java.util.List;

public class CourseListDataBean {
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

        public static class RecordsData {
            private String courseId;
            private String courseName;
            private String teacherName;
            private String teacherPosition;
            private String teacherAvatar;
            private String logoUrl;
            private int count;
            private int courseTime;
            private int charge;
            private String currentPrice;

            public String getCourseId() { return courseId; }
            public String getCourseName() { return courseName; }
            public String getTeacherName() { return teacherName; }
            public String getTeacherPosition() { return teacherPosition; }
            public String getTeacherAvatar() { return teacherAvatar; }
            public String getLogoUrl() { return logoUrl; }
            public int getCount() { return count; }
            public void setCount(int count) { this.count = count; }
            public int getCourseTime() { return courseTime; }
            public int getCharge() { return charge; }
            public String getCurrentPrice() { return currentPrice; }
        }
    }
}
