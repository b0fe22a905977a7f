package com.zenbeno.sep.Bean.RequestBean

data class CourseListBean2(val current: Int, val model: ModelData, val order: String, val size: Int, val sort: String) {
    data class ModelData(val courseName: String?, val type: String?, val schoolName: String?)
}
