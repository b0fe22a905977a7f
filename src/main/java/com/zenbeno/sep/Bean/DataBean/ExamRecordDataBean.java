/*
 * Reports the outcome of one finished exam: grade, total, counts of right and wrong answers, the
 * correct rate and the time used, plus one detail row per question. The counts and consume are
 * ints and stay 0 when absent, while grade, total and correctRate are Strings. Detail rows can
 * only be read, except currentPosition, which a caller can set to tie a row to its place in a
 * list.
 */
package com.zenbeno.sep.Bean.DataBean;

import java.util.List;

public class ExamRecordDataBean {
    private boolean isSuccess;
    private DataData data;

    public boolean isIsSuccess() { return isSuccess; }
    public DataData getData() { return data; }

    public static class DataData {
        private String grade;
        private String total;
        private int correctNum;
        private int errorNum;
        private String correctRate;
        private int consume;
        private List<PaperDetailListData> paperDetailList;

        public String getGrade() { return grade; }
        public String getTotal() { return total; }
        public int getCorrectNum() { return correctNum; }
        public int getErrorNum() { return errorNum; }
        public String getCorrectRate() { return correctRate; }
        public int getConsume() { return consume; }
        public List<PaperDetailListData> getPaperDetailList() { return paperDetailList; }

        public static class PaperDetailListData {
            private String type;
            private String questId;
            private String answer;
            private String correctId;
            private boolean isCorrect;
            private String questionScore;
            /**
             * Stays 0 until setCurrentPosition is called, and nothing in this class derives it
             * from the order of the list.
             */
            private int currentPosition;

            public String getType() { return type; }
            public String getQuestId() { return questId; }
            public String getAnswer() { return answer; }
            public String getCorrectId() { return correctId; }
            public boolean isIsCorrect() { return isCorrect; }
            public String getQuestionScore() { return questionScore; }
            public int getCurrentPosition() { return currentPosition; }
            public void setCurrentPosition(int currentPosition) { this.currentPosition = currentPosition; }
        }
    }
}
