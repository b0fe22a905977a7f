package com.zenbeno.sep.Bean.DataBean

data class AssessmentReportImgDataBean(var reportUrl: String = "")
