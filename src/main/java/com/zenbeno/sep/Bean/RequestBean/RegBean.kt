package com.zenbeno.sep.Bean.RequestBean

data class RegBean(val code: String?, val grantType: String?, val mobile: String?, val refreshToken: String?)
