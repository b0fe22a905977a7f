/*
 * Mutable holder for two time strings.
 */
package com.zenbeno.sep.Bean.DataBean

/**
 * Both fields default to empty, so a no-argument constructor exists.
 */
data class RESCurrentExamPeriod2Bean(
    var courseSelectEndTime: String = "",
    var courseSelectStartTime: String = ""
)
