/*
 * Holds one page of live sessions: a pages count and records with the session name, teacher,
 * image, start and stop times, view and sign-up counts, whether the user applied, and play, push
 * and replay links. Every field is a String, so times and counts need parsing before comparison or
 * sums. Compared as text, for example, "9" sorts after "10". records is null, not empty, when
 * nothing sets it.
 */
package com.zenbeno.sep.Bean.DataBean;

import java.util.List;

public class LiveDataBean {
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
            private String teacherName;
            private String teacherAvatar;
            private String imgUrl;
            private String startTime;
            private String stopTime;
            private String totalViewNum;
            private String realViewNum;
            private String applyNum;
            /**
             * Kept as a String, not a boolean, so checks must compare it with the exact text value
             * that arrives.
             */
            private String isApply;
            private String playLink;
            private String pushLink;
            private String replayLink;

            public String getId() { return id; }
            public String getName() { return name; }
            public String getTeacherName() { return teacherName; }
            public String getTeacherAvatar() { return teacherAvatar; }
            public String getImgUrl() { return imgUrl; }
            public String getStartTime() { return startTime; }
            public String getStopTime() { return stopTime; }
            public String getTotalViewNum() { return totalViewNum; }
            public String getRealViewNum() { return realViewNum; }
            public String getApplyNum() { return applyNum; }
            public String getIsApply() { return isApply; }
            public String getPlayLink() { return playLink; }
            public String getPushLink() { return pushLink; }
            public String getReplayLink() { return replayLink; }
        }
    }
}
