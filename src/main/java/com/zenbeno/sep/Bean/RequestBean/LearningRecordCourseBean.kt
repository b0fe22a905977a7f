/*
 * Paged learning-record request; unlike CourseCommonBean, its model is a plain string rather than
 * a ModelInfo.
 */
package com.zenbeno.sep.Bean.RequestBean

data class LearningRecordCourseBean(
    var current: Int, // 第几页
    var model: String,
    var order: String, // 排序方向
    var size: Int, // 每页显示多少条
    var sort: String // 排序字段，按照什么字段排序
)
