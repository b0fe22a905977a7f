/*
 * Supplies the options for the user guide: lists of certificate, exam preparation and reason
 * choices, plus schools that each hold their professions. School rows have a writable boolean
 * isclick. Profession rows also have one but only a getter, so it keeps whatever value was parsed,
 * or false.
 */
package com.zenbeno.sep.Bean.DataBean;

import java.util.List;

// Same payload as GuideInfoBean (ProSchoolVo, ProfessionVo), which the Retrofit call of this endpoint uses;
// these rows also carry the client-side isclick flag.
public class UserGuideInfoDataBean {
    private boolean isSuccess;
    private DataData data;

    public boolean isIsSuccess() { return isSuccess; }
    public DataData getData() { return data; }

    public static class DataData {
        private List<String> academicCertList;
        private List<String> examPrepList;
        private List<String> applyReasonList;
        private List<ProSchoolVoListData> proSchoolVoList;

        public List<String> getAcademicCertList() { return academicCertList; }
        public List<String> getExamPrepList() { return examPrepList; }
        public List<String> getApplyReasonList() { return applyReasonList; }
        public List<ProSchoolVoListData> getProSchoolVoList() { return proSchoolVoList; }

        public static class ProSchoolVoListData {
            private String schoolId;
            private String schoolName;
            private List<ProfessionVoListData> professionVoList;
            /**
             * A boolean here, while SelectAllProCourseDataBean uses a String isclick, so selection
             * code cannot be shared between them unchanged.
             */
            private boolean isclick;

            public String getSchoolId() { return schoolId; }
            public String getSchoolName() { return schoolName; }
            public List<ProfessionVoListData> getProfessionVoList() { return professionVoList; }
            public boolean getIsclick() { return isclick; }
            /**
             * Marks only this school. It does not clear other schools or change the profession
             * rows, so the caller must enforce a single choice.
             */
            public void setIsclick(boolean isclick) { this.isclick = isclick; }

            public static class ProfessionVoListData {
                private String professionId;
                private String professionName;
                private boolean isclick;

                public String getProfessionId() { return professionId; }
                public String getProfessionName() { return professionName; }
                public boolean getIsclick() { return isclick; }
            }
        }
    }
}
