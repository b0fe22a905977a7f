/*
 * Holds one mutable string with a default, so it can be built without arguments.
 */
package com.zenbeno.sep.event

data class PayFailEvent (
    var type: String = ""
)
