/*
 * Immutable chapter record with no defaults, so every field must be supplied; isFree, status and
 * videoTime are integers, all others strings.
 */
package com.zenbeno.sep.Bean.DataBean

data class RESChapterDataBean(
    val courseId: String,
    val createTime: String,
    val createUser: String,
    val homeworkId: String,
    val id: String,
    val isFree: Int,
    val name: String,
    val status: Int,
    val unitId: String,
    val updateTime: String,
    val updateUser: String,
    val videoLink: String,
    val videoTime: Int
)
