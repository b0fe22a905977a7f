/*
 * Carries the data object of a report-creation response: a nested PersonalInfo plus five top-level
 * strings about the exam access number and a matched profession. Both classes are plain
 * getter/setter beans with no annotations, so any name-based mapper must find keys equal to the
 * field names. Nothing here checks or derives values; every field stays null until set.
 */
package com.zenbeno.sep.Bean.DataBean;

public class CreateAssessmentReportDataBean {
    //    这里添加对应的bean实体类：即data:{}中的 内容对象来写
    private PersonalInfo personalInfo;

    public PersonalInfo getPersonalInfo() {
        return personalInfo;
    }

    public void setPersonalInfo(PersonalInfo personalInfo) {
        this.personalInfo = personalInfo;
    }

    /**
     * Static nested class, so instances can be created without an outer
     * CreateAssessmentReportDataBean and hold no reference to one.
     */
    public static class PersonalInfo {
        private String reportCode;
        private String qrCode;
        /**
         * Separate from the top-level certUrl field below; setting one never changes the other.
         */
        private String certUrl;
        private String nation;
        private String school;

        public String getSchool() {
            return school;
        }

        public void setSchool(String school) {
            this.school = school;
        }

        public String getQrCode() {
            return qrCode;
        }

        public void setQrCode(String qrCode) {
            this.qrCode = qrCode;
        }

        public String getCertUrl() {
            return certUrl;
        }

        public void setCertUrl(String certUrl) {
            this.certUrl = certUrl;
        }

        public String getReportCode() {
            return reportCode;
        }

        public void setReportCode(String reportCode) {
            this.reportCode = reportCode;
        }

        public String getNation() {
            return nation;
        }

        public void setNation(String nation) {
            this.nation = nation;
        }
    }

    private String examAccessNo;
    private String profession;      // 专业匹配度信息
    private String certUrl;
    private String professionName;

    /**
     * Kept alongside professionName; the two are set independently and nothing here keeps them
     * consistent.
     */
    private String professionId;        //       专业Id

    public String getExamAccessNo() {
        return examAccessNo;
    }

    public void setExamAccessNo(String examAccessNo) {
        this.examAccessNo = examAccessNo;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getCertUrl() {
        return certUrl;
    }

    public void setCertUrl(String certUrl) {
        this.certUrl = certUrl;
    }


    public String getProfessionName() {
        return professionName;
    }

    public void setProfessionName(String professionName) {
        this.professionName = professionName;
    }

    public String getProfessionId() {
        return professionId;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }
}
