/*
 * Holds one page of quiz papers with id, paper id, name and type, question count, duration,
 * completion, attempt count, grade, rate, update time and whether the paper is scored. Records is
 * also the base class of RESLearningRecordShiTiBean.Records. Any field added, removed or renamed
 * here therefore changes that bean too.
 */
package com.zenbeno.sep.Bean.DataBean;

import java.util.List;

public class RESMyTiKuCeYanFragmentBean {
    private String pages;
    private List<Records> records;

    public String getPages() { return pages; }
    public List<Records> getRecords() { return records; }

    // RESCourseRecordBean's fields as a Java bean, with completed as 0/1.
    public static class Records {
        private String id;
        private String paperId;
        private String paperName;
        private String paperType;
        private String questionNum;
        private String duration;
        /**
         * An int here, while UserRecordExamDataBean keeps completed as a String, so the two cannot
         * share comparison code unchanged.
         */
        private int completed;
        private String examNum;
        private String grade;
        private String correctRate;
        private String updateTime;
        private boolean ifScore;

        public String getId() { return id; }
        public String getPaperId() { return paperId; }
        public String getPaperName() { return paperName; }
        public String getPaperType() { return paperType; }
        public String getQuestionNum() { return questionNum; }
        public String getDuration() { return duration; }
        public int getCompleted() { return completed; }
        public String getExamNum() { return examNum; }
        public String getGrade() { return grade; }
        public String getCorrectRate() { return correctRate; }
        public String getUpdateTime() { return updateTime; }
        public boolean isIfScore() { return ifScore; }
    }
}
