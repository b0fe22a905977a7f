/*
 * Holds one course's detail as read-only fields: its info, nested unit and chapter list, purchase
 * flag, counts and last study position.
 */
package com.zenbeno.sep.Bean.DataBean

data class ResCourseDetailBean(
    val buyNum: Int,
    val chapterUpdateNum: String,
    val courseInfo: CourseInfo,
    val courseUnitAndChapterInfoList: List<CourseUnitAndChapterInfo>,
    val isBuy: Boolean,
    val lastChapterId: String,
    val lastProgress: String,
    val studyNum: Int
) {
}
