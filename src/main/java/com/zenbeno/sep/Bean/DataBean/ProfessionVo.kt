/*
 * Immutable record of one profession's code, id and name, listed inside ProSchoolVo.
 */
package com.zenbeno.sep.Bean.DataBean

data class ProfessionVo(
    val professionCode: String,
    val professionId: String,
    val professionName: String
)
