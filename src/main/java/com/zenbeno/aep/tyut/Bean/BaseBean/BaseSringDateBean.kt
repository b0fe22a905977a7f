package com.zenbeno.aep.tyut.Bean.BaseBean

class BaseSringDateBean(var id: String, var name: String)
