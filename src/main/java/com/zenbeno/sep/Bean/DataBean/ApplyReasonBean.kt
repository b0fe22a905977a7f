/*
 * Holds a reason title and a checked flag, which default to empty and false.
 */
package com.zenbeno.sep.Bean.DataBean

data class ApplyReasonBean(
    var title: String = "",
    var isCheck: Boolean = false
)
