/*
 * Holds one course's details as a data class, so equality, hashCode and copy compare every field;
 * currentPrice is the only var and can change after construction.
 */
package com.zenbeno.sep.Bean.DataBean

/**
 * Every parameter is required and non-nullable, and Int fields such as hot, recommended and status
 * carry no range checks.
 */
data class CourseInfo(
    val chapter: Int,
    val charge: String,
    val courseCode: String,
    val courseTime: Int,
    val createTime: String,
    val createUser: String,
    val description: String,
    val hot: Int,
    val id: String,
    val imageUrl: String,
    val name: String,
    val professionId: String,
    val recommended: Int,
    val sort: Int,
    val status: Int,
    val tags: String,
    val teacherAvatar: String,
    val teacherDesc: String,
    val teacherName: String,
    val teacherPosition: String,
    val teacherTitle: String,
    val type: String,
    val updateTime: String,
    val updateUser: String,
    var currentPrice: Double
)
