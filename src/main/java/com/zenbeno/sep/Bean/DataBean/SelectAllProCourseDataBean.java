/*
 * Lists every profession together with its courses. Profession rows and course rows each carry
 * their own writable isclick String, and the two flags are independent. Setting a profession's
 * flag does not touch its courses, so a caller must set each course's flag itself when that is
 * wanted.
 */
package com.zenbeno.sep.Bean.DataBean;

import java.io.Serializable;
import java.util.List;

// DataData holds RESProfessionBean's professionId/professionName plus the courses of the profession.
public class SelectAllProCourseDataBean {
    private boolean isSuccess;
    private List<DataData> data;

    public boolean isIsSuccess() { return isSuccess; }
    public List<DataData> getData() { return data; }

    public static class DataData {
        private String professionId;
        private String professionName;
        private List<CourseVosData> courseVos;
        private String isclick;

        public String getProfessionId() { return professionId; }
        public String getProfessionName() { return professionName; }
        public List<CourseVosData> getCourseVos() { return courseVos; }
        public String getIsclick() { return isclick; }
        public void setIsclick(String isclick) { this.isclick = isclick; }

        /**
         * Serializable, so a course row can go through Java serialization; the enclosing DataData
         * does not implement it, so a whole profession cannot.
         */
        public static class CourseVosData implements Serializable {
            private String courseInfoId;
            private String courseInfoName;
            private String isclick;

            public String getCourseInfoId() { return courseInfoId; }
            public String getCourseInfoName() { return courseInfoName; }
            public String getIsclick() { return isclick; }
            public void setIsclick(String isclick) { this.isclick = isclick; }
        }
    }
}
