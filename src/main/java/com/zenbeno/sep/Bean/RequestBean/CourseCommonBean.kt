/*
 * Paged course request: page number, page size, sort field and order, plus a ModelInfo filter.
 */
package com.zenbeno.sep.Bean.RequestBean

data class CourseCommonBean(
    val current: Int,
    val model: ModelInfo,
    val order: String,
    val size: Int,
    val sort: String
)
