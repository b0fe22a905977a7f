package com.zenbeno.sep.Bean.DataBean;

import java.util.List;

// Same endpoint as ResCourseDetailBean (Retrofit), whose Kotlin types (Int counts, Double price, no eid) do not fit these callers.
public class CourseDetailDataBean {
    private boolean isSuccess;
    private DataData data;

    public boolean isIsSuccess() { return isSuccess; }
    public DataData getData() { return data; }

    public static class DataData {
        private CourseInfoData courseInfo;
        private boolean isBuy;
        private long studyNum;
        private long buyNum;
        private String chapterUpdateNum;
        private String lastChapterId;
        private List<CourseUnitAndChapterInfoListData> courseUnitAndChapterInfoList;

        public CourseInfoData getCourseInfo() { return courseInfo; }
        public boolean isIsBuy() { return isBuy; }
        public long getStudyNum() { return studyNum; }
        public long getBuyNum() { return buyNum; }
        public String getChapterUpdateNum() { return chapterUpdateNum; }
        public String getLastChapterId() { return lastChapterId; }
        public List<CourseUnitAndChapterInfoListData> getCourseUnitAndChapterInfoList() { return courseUnitAndChapterInfoList; }

        public static class CourseInfoData {
            private String name;
            private String imageUrl;
            private String charge;
            private int chapter;
            private String currentPrice;
            private Integer courseTime;
            private String teacherAvatar;
            private String teacherName;
            private String teacherTitle;
            private String teacherDesc;
            private String tags;

            public String getName() { return name; }
            public String getImageUrl() { return imageUrl; }
            public String getCharge() { return charge; }
            public int getChapter() { return chapter; }
            public String getCurrentPrice() { return currentPrice; }
            public Integer getCourseTime() { return courseTime; }
            public String getTeacherAvatar() { return teacherAvatar; }
            public String getTeacherName() { return teacherName; }
            public String getTeacherTitle() { return teacherTitle; }
            public String getTeacherDesc() { return teacherDesc; }
            public String getTags() { return tags; }
        }

        public static class CourseUnitAndChapterInfoListData {
            private String unitId;
            private String unitName;
            private List<ChapterInfoListData> chapterInfoList;

            public String getUnitId() { return unitId; }
            public String getUnitName() { return unitName; }
            public List<ChapterInfoListData> getChapterInfoList() { return chapterInfoList; }

            public static class ChapterInfoListData {
                private String chapterId;
                private String chapterName;
                private int videoTime;
                private String studyNum;
                private String homeworkId;
                private String homeworkOver;
                private Long totalStudyLength;
                private Long realProgress;
                private String isOver;
                private String isVideo;
                private String eid;

                public String getChapterId() { return chapterId; }
                public String getChapterName() { return chapterName; }
                public int getVideoTime() { return videoTime; }
                public String getStudyNum() { return studyNum; }
                public String getHomeworkId() { return homeworkId; }
                public String getHomeworkOver() { return homeworkOver; }
                public Long getTotalStudyLength() { return totalStudyLength; }
                public Long getRealProgress() { return realProgress; }
                public String getIsOver() { return isOver; }
                public String getIsVideo() { return isVideo; }
                public String getEid() { return eid; }
            }
        }
    }
}
