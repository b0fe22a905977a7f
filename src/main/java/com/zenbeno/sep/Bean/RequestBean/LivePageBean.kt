package com.zenbeno.sep.Bean.RequestBean

data class LivePageBean(val current: Int, val model: String?, val order: String, val size: Int, val sort: String)
