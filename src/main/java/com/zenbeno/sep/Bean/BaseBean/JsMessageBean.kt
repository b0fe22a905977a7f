package com.zenbeno.sep.Bean.BaseBean

data class JsMessageBean(var param: String = "")
