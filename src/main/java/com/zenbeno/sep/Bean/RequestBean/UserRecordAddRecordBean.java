/*
 * Request body reporting progress within a course chapter: chapter and course ids and names, a
 * progress value and a sign value, all keyed explicitly with @SerializedName. There are no
 * setters.
 */
package com.zenbeno.sep.Bean.RequestBean;

import com.google.gson.annotations.SerializedName;

public class UserRecordAddRecordBean {
    @SerializedName("chapterId")
    private String chapterId;
    @SerializedName("chapterName")
    private String chapterName;
    @SerializedName("courseId")
    private String courseId;
    @SerializedName("courseName")
    private String courseName;
    /**
     * As a primitive int it is always serialized, even when it is zero.
     */
    @SerializedName("currProgress")
    private int currProgress;
    @SerializedName("sign")
    private String sign;

    public UserRecordAddRecordBean(String chapterId, String chapterName, String courseId, String courseName, int currProgress, String sign) {
        this.chapterId = chapterId;
        this.chapterName = chapterName;
        this.courseId = courseId;
        this.courseName = courseName;
        this.currProgress = currProgress;
        this.sign = sign;
    }
}
