/*
 * Carries an eid and a list of per-question answers for an exam submission. Setters let either
 * part be replaced after construction.
 */
package com.zenbeno.sep.Bean.RequestBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExamRecordSubmit {

    private String eid;
    @SerializedName("paperDetailList")
    private List<PaperDetailListData> paperDetailList;

    public ExamRecordSubmit(String eid, List<PaperDetailListData> paperDetailList) {
        this.eid = eid;
        this.paperDetailList = paperDetailList;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getEid() {
        return eid;
    }

    public List<PaperDetailListData> getPaperDetailList() {
        return paperDetailList;
    }

    public void setPaperDetailList(List<PaperDetailListData> paperDetailList) {
        this.paperDetailList = paperDetailList;
    }

    /**
     * Holds one answered question; the constructor fills only answer, questId and type.
     */
    public static class PaperDetailListData {
        public PaperDetailListData(String answer, String questId, String type) {
            this.answer = answer;
            this.questId = questId;
            this.type = type;
        }

        /**
         * correctId and score are never set here and stay null, so Gson skips them when writing by
         * default. The primitive isCorrect is always written, as false unless Gson filled it from
         * JSON.
         */
        @SerializedName("correctId")
        private String correctId;
        @SerializedName("isCorrect")
        private boolean isCorrect;
        @SerializedName("score")
        private String score;

        @SerializedName("answer")
        private String answer;
        @SerializedName("questId")
        private String questId;
        @SerializedName("type")
        private String type;

    }
}
