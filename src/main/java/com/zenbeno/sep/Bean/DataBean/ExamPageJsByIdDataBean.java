/*
 * Describes one exam paper as a name, a duration and an ordered list of questions. Only the
 * question rows can be changed: the constructor fills type, id, score and the clicked flag, while
 * answer and isCilckZQ start null until their setters fill them. The rows implement Serializable,
 * so the whole list can go through Java serialization, but the outer DataData does not implement
 * it.
 */
package com.zenbeno.sep.Bean.DataBean;

import java.io.Serializable;
import java.util.List;

public class ExamPageJsByIdDataBean {
    private boolean isSuccess;
    private DataData data;

    public boolean isIsSuccess() { return isSuccess; }
    public DataData getData() { return data; }

    public static class DataData {
        private String name;
        private String duration;
        private List<QuestionListData> questionList;

        public String getName() { return name; }
        public String getDuration() { return duration; }
        public List<QuestionListData> getQuestionList() { return questionList; }

        // answer, isCilck ("1" answered) and isCilckZQ (practice result) are set on the client.
        public static class QuestionListData implements Serializable {
            private String type;
            private String questId;
            private String score;
            private String answer;
            private String isCilck;
            private String isCilckZQ;

            /**
             * Builds a row without answer or isCilckZQ, and both stay null until their setters
             * run.
             */
            public QuestionListData(String type, String questId, String score, String isCilck) {
                this.type = type;
                this.questId = questId;
                this.score = score;
                this.isCilck = isCilck;
            }

            public String getType() { return type; }
            public String getQuestId() { return questId; }
            public String getScore() { return score; }
            public String getAnswer() { return answer; }
            public void setAnswer(String answer) { this.answer = answer; }
            public String getIsCilck() { return isCilck; }
            public void setIsCilck(String isCilck) { this.isCilck = isCilck; }
            public String getIsCilckZQ() { return isCilckZQ; }
            public void setIsCilckZQ(String isCilckZQ) { this.isCilckZQ = isCilckZQ; }
        }
    }
}
