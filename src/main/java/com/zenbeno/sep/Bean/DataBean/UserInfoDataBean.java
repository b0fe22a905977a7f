/*
 * Holds the signed-in user's profile with a success flag and an int code. The profile fields are
 * Strings, plus a professionList of Strings. Id, nickname, gender, phone, certificate number,
 * professionList and verifyStatus can only be read. Avatar, the guide answers, school and
 * profession have setters, so the client can update the object in place.
 */
package com.zenbeno.sep.Bean.DataBean;

import java.util.List;

public class UserInfoDataBean {
    private boolean isSuccess;
    /**
     * An int, so it reads 0 when no code is set.
     */
    private int code;
    private DataData data;

    public boolean isIsSuccess() { return isSuccess; }
    public int getCode() { return code; }
    public DataData getData() { return data; }

    public static class DataData {
        private String id;
        private String nickname;
        private String avatar;
        private String gender;
        private String phone;
        private String certNo;
        private String academicCert;
        private String examPrep;
        private String applyReason;
        private String schoolId;
        private String schoolName;
        private String professionId;
        private String professionName;
        private List<String> professionList;
        private String verifyStatus;

        public String getId() { return id; }
        public String getNickname() { return nickname; }
        public String getAvatar() { return avatar; }
        public void setAvatar(String avatar) { this.avatar = avatar; }
        public String getGender() { return gender; }
        public String getPhone() { return phone; }
        public String getCertNo() { return certNo; }
        public String getAcademicCert() { return academicCert; }
        public void setAcademicCert(String academicCert) { this.academicCert = academicCert; }
        public String getExamPrep() { return examPrep; }
        public void setExamPrep(String examPrep) { this.examPrep = examPrep; }
        public String getApplyReason() { return applyReason; }
        public void setApplyReason(String applyReason) { this.applyReason = applyReason; }
        public String getSchoolId() { return schoolId; }
        /**
         * Writes only the id and leaves schoolName unchanged, so a caller changing school must set
         * both to keep them consistent.
         */
        public void setSchoolId(String schoolId) { this.schoolId = schoolId; }
        public String getSchoolName() { return schoolName; }
        public void setSchoolName(String schoolName) { this.schoolName = schoolName; }
        public String getProfessionId() { return professionId; }
        /**
         * Works like the school pair: professionId and professionName change independently, and
         * professionList stays as it was.
         */
        public void setProfessionId(String professionId) { this.professionId = professionId; }
        public String getProfessionName() { return professionName; }
        public void setProfessionName(String professionName) { this.professionName = professionName; }
        public List<String> getProfessionList() { return professionList; }
        public String getVerifyStatus() { return verifyStatus; }
    }
}
