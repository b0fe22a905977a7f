package com.zenbeno.sep.Bean.ObjectBean

//使用data
data class SearchBean (
    var id: Long = 0,// 唯一标识ID
    var searchStr: String = "" // 查询过的字符串
)
