/*
 * Plain holder for one chapter of a course unit, filled either by Gson from JSON or by the
 * nine-argument constructor. Fields marked @SerializedName bind to that key; the others bind by
 * their own field name under Gson's default naming. Since a no-argument constructor exists, Gson
 * runs the field initializers, so keys missing from the JSON keep defaults such as "0" or ""
 * instead of null.
 */
package com.zenbeno.sep.Bean.DataBean;

import com.google.gson.annotations.SerializedName;

/**
 * 科目内容的课程章节详情的数据bean
 */
public class CourseChapterDetailDataBean {
    /**
     * Defaults here ("" and "0") hold only for Gson or the no-argument constructor; the
     * nine-argument constructor overwrites homeworkId and studyNum with whatever it is given, null
     * included.
     */
    @SerializedName("homeworkId")
    private String homeworkId = "";         //        作业id
    @SerializedName("studyNum")
    private String studyNum = "0";             //        学习人数
    private String isclick = "0";                  //0  其他章节，1当前在看的章节
    private String isclicking = "0";             //0  不是点击的，1点击的
    private String lastChapterId = "";          //   判断是否是上次看过的
    private String lastProgress = "";           //   上次看到的进度
    private String isOver = "";                 //   isOver == "0" 未完成
    private String isVideo = "";                //   isVideo == "0" 视频（动画），默认为视频（动画）  isVideo == "1" 非视频
    @SerializedName("unitId")
    private String unitId;
    @SerializedName("unitName")
    private String unitName;
    @SerializedName("chapterId")
    private String chapterId;
    @SerializedName("chapterName")
    private String chapterName;                  //章节名称
    /**
     * Primitive int, so a missing key leaves 0, while the unannotated-default String fields such
     * as unitId stay null.
     */
    @SerializedName("videoTime")
    private int videoTime;                      //    视频时长
    @SerializedName("homeworkOver")
    private String homeworkOver;            //        2  未做，1 做过，但未完成，3 完成且正确
    //    真实的tag- 代表数据的来源：离线还是在线
    private String tag;
    /**
     * Not set by either constructor; stays null unless the JSON has "eid" or setEid is called.
     */
    @SerializedName("eid")
    private String eid;
    /**
     * Boxed Long with no initializer, so both stay null until set; unboxing them to long before a
     * set would throw NullPointerException.
     */
    private Long totalStudyLength;
    private Long realProgress;

    /**
     * Gson uses this constructor, which is why the field initializers above take effect for parsed
     * objects.
     */
    public CourseChapterDetailDataBean() {

    }

    /**
     * The parameter order is not the field order: homeworkId and studyNum come after videoTime,
     * and homeworkOver sits between studyNum and tag, so a call such as new
     * CourseChapterDetailDataBean("u1", "Unit", "c1", "Ch", 300, "h1", "12", "2", "online") gives
     * videoTime 300 and homeworkOver "2". The status flags, eid, totalStudyLength and realProgress
     * are left as the initializers set them.
     */
    public CourseChapterDetailDataBean(String unitId, String unitName, String chapterId, String chapterName, int videoTime, String homeworkId, String studyNum, String homeworkOver, String tag) {
        this.unitId = unitId;
        this.unitName = unitName;
        this.chapterId = chapterId;
        this.chapterName = chapterName;
        this.videoTime = videoTime;
        this.homeworkId = homeworkId;
        this.studyNum = studyNum;
        this.homeworkOver = homeworkOver;
        this.tag = tag;
    }

    public void setIsVideo(String isVideo) {
        this.isVideo = isVideo;
    }

    public String getIsVideo() {
        return isVideo;
    }

    public void setIsclicking(String isclicking) {
        this.isclicking = isclicking;
    }

    public String getIsclicking() {
        return isclicking;
    }

    public void setIsOver(String isOver) {
        this.isOver = isOver;
    }

    public String getIsOver() {
        return isOver;
    }

    public void setLastChapterId(String lastChapterId) {
        this.lastChapterId = lastChapterId;
    }

    public void setLastProgress(String lastProgress) {
        this.lastProgress = lastProgress;
    }

    public String getLastChapterId() {
        return lastChapterId;
    }

    public String getLastProgress() {
        return lastProgress;
    }

    public void setIsclick(String isclick) {
        this.isclick = isclick;
    }

    public String getIsclick() {
        return isclick;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(int videoTime) {
        this.videoTime = videoTime;
    }

    public String getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public String getStudyNum() {
        return studyNum;
    }

    public void setStudyNum(String studyNum) {
        this.studyNum = studyNum;
    }

    public String getHomeworkOver() {
        return homeworkOver;
    }

    public void setHomeworkOver(String homeworkOver) {
        this.homeworkOver = homeworkOver;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public Long getTotalStudyLength() {
        return totalStudyLength;
    }

    public void setTotalStudyLength(Long totalStudyLength) {
        this.totalStudyLength = totalStudyLength;
    }

    public Long getRealProgress() {
        return realProgress;
    }

    public void setRealProgress(Long realProgress) {
        this.realProgress = realProgress;
    }
}
