package com.zenbeno.sep.Bean.RequestBean

data class QuestionSearchBean(val current: Int, val model: String?, val order: String, val size: Int, val sort: String)
