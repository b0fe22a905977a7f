/*
 * Mutable holder for three score figures kept as strings.
 */
package com.zenbeno.sep.Bean.DataBean

/**
 * Empty defaults allow construction with no arguments.
 */
data class RESGetScoreDataBean(
    var avgCorrectRate: String = "",
    var score: String = "",
    var scoreRate: String = ""
)
