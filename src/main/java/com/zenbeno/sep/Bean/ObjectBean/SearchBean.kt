package com.zenbeno.sep.Bean.ObjectBean

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

//使用data
@Entity
data class SearchBean (
    @Id var id: Long = 0,// 唯一标识ID
    var searchStr: String = "" // 查询过的字符串
)
