/*
 * Immutable school record: code, id and name plus the nested list of ProfessionVo entries.
 */
package com.zenbeno.sep.Bean.DataBean

data class ProSchoolVo(
    val professionVoList: List<ProfessionVo>,
    val schoolCode: String,
    val schoolId: String,
    val schoolName: String
)
