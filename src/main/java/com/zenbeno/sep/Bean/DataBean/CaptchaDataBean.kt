package com.zenbeno.sep.Bean.DataBean

class CaptchaDataBean(val isSuccess: Boolean, val code: Int, val msg: String?)
