/*
 * Pairs a unit's id and name with its list of ChapterInfo entries.
 */
package com.zenbeno.sep.Bean.DataBean

data class CourseUnitAndChapterInfo(
    val chapterInfoList: List<ChapterInfo>,
    val unitId: String,
    val unitName: String
)
