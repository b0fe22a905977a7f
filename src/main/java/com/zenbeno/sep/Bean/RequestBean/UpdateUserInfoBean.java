/*
 * Collects the profile fields for a user update: avatar, gender and nickname, application details,
 * and a school and profession given by id plus optional display names. The constructors fill the
 * application fields. The setters fill the rest or change any field before the object is sent.
 */
package com.zenbeno.sep.Bean.RequestBean;

import com.google.gson.annotations.SerializedName;

public class UpdateUserInfoBean {

    @SerializedName("avatar")
    private String avatar;
    @SerializedName("gender")
    private String gender;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("academicCert")
    private String academicCert;
    @SerializedName("applyReason")
    private String applyReason;
    @SerializedName("examPrep")
    private String examPrep;
    @SerializedName("professionId")
    private String professionId;

    /**
     * The boxed Long lets a missing school stay null, and Gson leaves null fields out of its
     * output by default.
     */
    @SerializedName("schoolId")
    private Long schoolId;

    private String professionName;
    private String schoolName;

    /**
     * Leaves avatar, gender, nickname, professionName and schoolName null; set them through the
     * setters when they are needed.
     */
    public UpdateUserInfoBean(String academicCert, String applyReason, String examPrep, String professionId, Long schoolId) {
        this.academicCert = academicCert;
        this.applyReason = applyReason;
        this.examPrep = examPrep;
        this.professionId = professionId;
        this.schoolId = schoolId;
    }
    /**
     * Works like the five-argument form, but also records the profession and school display names
     * next to their ids.
     */
    public UpdateUserInfoBean(String academicCert, String applyReason, String examPrep, String professionId, Long schoolId,String professionName,String schoolName) {
        this.academicCert = academicCert;
        this.applyReason = applyReason;
        this.examPrep = examPrep;
        this.professionId = professionId;
        this.schoolId = schoolId;
        this.professionName=professionName;
        this.schoolName=schoolName;
    }

    public String getProfessionName() {
        return professionName;
    }

    public void setProfessionName(String professionName) {
        this.professionName = professionName;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getAcademicCert() {
        return academicCert;
    }

    public void setAcademicCert(String academicCert) {
        this.academicCert = academicCert;
    }

    public String getApplyReason() {
        return applyReason;
    }

    public void setApplyReason(String applyReason) {
        this.applyReason = applyReason;
    }


    /**
     * Avatar, gender and nickname can only be set here, since no constructor takes them.
     */
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getExamPrep() {
        return examPrep;
    }

    public void setExamPrep(String examPrep) {
        this.examPrep = examPrep;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getProfessionId() {
        return professionId;
    }


    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public void setSchoolId(Long schoolId) {
        this.schoolId = schoolId;
    }

    public Long getSchoolId() {
        return schoolId;
    }
}
