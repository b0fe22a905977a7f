/*
 * Wraps a single live id; both the constructor and the setter store their courseId argument as
 * liveId.
 */
package com.zenbeno.sep.Bean.RequestBean;

public class RecordBean {

    private String liveId;
    public RecordBean(String courseId){
        this.liveId =courseId;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String courseId) {
        this.liveId = courseId;
    }
}
