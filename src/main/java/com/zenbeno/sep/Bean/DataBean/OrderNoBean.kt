/*
 * Holds three mutable strings, each defaulting to empty, so it can be built with no arguments.
 */
package com.zenbeno.sep.Bean.DataBean

data class OrderNoBean(
    var orderNo:String="",
    var status:String="",
    var tabItem: String = ""
)
