/*
 * Carries a result message and a default status, with the status left at -1 until set.
 */
package com.zenbeno.sep.Bean.DataBean

data class CloseAddressResultBean(
    var message: String = "",
    var defaultStatus: Int = -1
)
