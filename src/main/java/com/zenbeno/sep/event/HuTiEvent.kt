/*
 * Holds two mutable strings, both defaulted, so it can be built without arguments.
 */
package com.zenbeno.sep.event

data class HuTiEvent(
    var isHuTi: String = "",
    var hintStr: String = ""
)
