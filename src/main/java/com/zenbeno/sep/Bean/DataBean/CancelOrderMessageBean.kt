package com.zenbeno.sep.Bean.DataBean

data class CancelOrderMessageBean(var message: String = "")
