/*
 * Wraps a success flag and a list of per-question results. Each result gives the question's type,
 * id and score, the answer given, the correct option id, and whether the answer was right.
 */
package com.zenbeno.sep.Bean.DataBean;

import java.io.Serializable;
import java.util.List;

public class EorroDataBean {
    private boolean isSuccess;
    private List<DataData> data;

    public boolean isIsSuccess() { return isSuccess; }
    public List<DataData> getData() { return data; }

    /**
     * Implements Serializable, so a single result can go through Java serialization, since its
     * fields are only Strings and a boolean; the outer bean does not implement it.
     */
    public static class DataData implements Serializable {
        private String type;
        private String questId;
        private String score;
        private String answer;
        private String correctId;
        private boolean isCorrect;

        public String getType() { return type; }
        public String getQuestId() { return questId; }
        public String getScore() { return score; }
        public String getAnswer() { return answer; }
        public String getCorrectId() { return correctId; }
        public boolean isIsCorrect() { return isCorrect; }
    }
}
