/*
 * Holds one homework record as sixteen plain properties; being a data class, it gets value
 * equality, hashing and copy over all of them.
 */
package com.zenbeno.sep.Bean.DataBean

/**
 * Only chapterId and homeworkOver can be reassigned after construction, and homeworkOver may be
 * omitted because it has a default.
 */
data class RESMyHomeWorkRecord(
    var chapterId: String,
    val chapterName: String,
    val completed: Int,
    val correctRate: String,
    val courseId: String,
    val courseName: String,
    val endTime: String,
    val examNum: Int,
    val grade: Int,
    var homeworkOver: String = "",
    val id: String,
    val ifScore: Boolean,
    val paperId: String,
    val paperName: String,
    val recordId: String,
    val startTime: String
)
