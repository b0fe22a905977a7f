/*
 * Gson-mapped record of a school and a specialty, each field bound by @SerializedName to a JSON
 * key with the same spelling.
 */
package com.zenbeno.sep.Bean.DataBean;

import com.google.gson.annotations.SerializedName;

public class OneUseDataBean {
    @SerializedName("schoolId")
    private String schoolId;    //学校id
    /**
     * Gson key matching is case-sensitive, so these two need "Specialty" and "SpecialtyId" with a
     * capital S; lowercase keys would leave them null.
     */
    @SerializedName("Specialty")
    private String Specialty;   //专业
    @SerializedName("SpecialtyId")
    private String SpecialtyId; //专业Id


    @SerializedName("schoolName")
    private String schoolName;//学校名字

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getSpecialty() {
        return Specialty;
    }

    /**
     * Parameter and field differ only in the case of the first letter, so this assignment reaches
     * the field without "this.".
     */
    public void setSpecialty(String specialty) {
        Specialty = specialty;
    }

    public String getSpecialtyId() {
        return SpecialtyId;
    }

    public void setSpecialtyId(String specialtyId) {
        SpecialtyId = specialtyId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }
}
