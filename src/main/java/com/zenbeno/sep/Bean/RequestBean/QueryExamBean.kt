package com.zenbeno.sep.Bean.RequestBean

data class QueryExamBean(val current: Int, val map: MapData, val model: String, val order: String, val size: Int, val sort: String) {
    class MapData
}
