/*
 * Immutable value holder in which number-like fields such as correctRate and examNum stay strings.
 */
package com.zenbeno.sep.Bean.DataBean

/**
 * No field has a default, so all twelve values must be supplied.
 */
data class RESCourseRecordBean(
    val completed: String,
    val correctRate: String,
    val duration: String,
    val examNum: String,
    val grade: String,
    val id: String,
    val ifScore: Boolean,
    val paperId: String,
    val paperName: String,
    val paperType: String,
    val questionNum: String,
    val updateTime: String
)
