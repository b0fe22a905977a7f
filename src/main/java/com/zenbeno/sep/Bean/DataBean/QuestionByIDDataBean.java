/*
 * Describes one question: its text, the correct option id, an analysis and the options. Each
 * option carries a code and text plus two writable String flags, correct and ischoice. A screen
 * can therefore mark the right option and the user's pick on the same rows it received.
 */
package com.zenbeno.sep.Bean.DataBean;

import java.util.List;

public class QuestionByIDDataBean {
    private boolean isSuccess;
    private DataData data;

    public boolean isIsSuccess() { return isSuccess; }
    public DataData getData() { return data; }

    public static class DataData {
        private String content;
        private String correctId;
        private String analyses;
        private List<OptionListData> optionList;

        public String getContent() { return content; }
        public String getCorrectId() { return correctId; }
        public String getAnalyses() { return analyses; }
        public List<OptionListData> getOptionList() { return optionList; }

        public static class OptionListData {
            private String optionCode;
            private String content;
            /**
             * Writable, so it may hold a value set on the client instead of the one that was
             * parsed.
             */
            private String correct;
            private String ischoice;

            public String getOptionCode() { return optionCode; }
            public String getContent() { return content; }
            public String getCorrect() { return correct; }
            public void setCorrect(String correct) { this.correct = correct; }
            public String getIschoice() { return ischoice; }
            public void setIschoice(String ischoice) { this.ischoice = ischoice; }
        }
    }
}
