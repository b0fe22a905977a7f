/*
 * Request body naming a paper by id, name and type, with an optional eid; there are no setters, so
 * the values are fixed once it is built.
 */
package com.zenbeno.sep.Bean.RequestBean;

import com.google.gson.annotations.SerializedName;

public class AddRecordBean {
    @SerializedName("paperId")
    private String paperId;
    @SerializedName("paperName")
    private String paperName;
    @SerializedName("type")
    private String type;
    private String eid;

    public AddRecordBean(String paperId, String paperName, String type) {
        this.paperId = paperId;
        this.paperName = paperName;
        this.type = type;
    }

    public AddRecordBean(String eid, String paperId, String paperName, String type) {
        this.eid = eid;
        this.paperId = paperId;
        this.paperName = paperName;
        this.type = type;
    }
}
