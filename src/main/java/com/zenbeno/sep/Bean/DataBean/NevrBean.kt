/*
 * Wraps one mutable uploadStr field with a default, so NevrBean() needs no arguments.
 */
package com.zenbeno.sep.Bean.DataBean

data class NevrBean(
    var uploadStr: String = ""
)
