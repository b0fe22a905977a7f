/*
 * Bundles three read-only string lists with a list of ProSchoolVo entries.
 */
package com.zenbeno.sep.Bean.DataBean

data class GuideInfoBean(
    val academicCertList: List<String>,
    val applyReasonList: List<String>,
    val examPrepList: List<String>,
    val proSchoolVoList: List<ProSchoolVo>
)
