/*
 * Gives summary figures for the question bank. correctRate is a double and is 0.0 when absent.
 * Question count, time used, mock test count and past exam count are Strings that need parsing.
 */
package com.zenbeno.sep.Bean.DataBean;

public class QuestionInfoDataBeam {
    private boolean isSuccess;
    private DataData data;

    public boolean isIsSuccess() { return isSuccess; }
    public DataData getData() { return data; }

    public static class DataData {
        private double correctRate;
        private String questionNum;
        private String consume;
        private String mockTestNum;
        private String previousExamNum;

        public double getCorrectRate() { return correctRate; }
        public String getQuestionNum() { return questionNum; }
        public String getConsume() { return consume; }
        public String getMockTestNum() { return mockTestNum; }
        public String getPreviousExamNum() { return previousExamNum; }
    }
}
