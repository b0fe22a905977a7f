package com.zenbeno.sep.model

//可切换的播放源：名称与地址
class SwitchVideoModel(var name: String, var url: String)
