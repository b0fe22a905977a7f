/*
 * Holds one mutable, defaulted string, and copy can produce variants with a different stopAdd.
 */
package com.zenbeno.sep.event

data class StopAddRecordEvent (
    var stopAdd: String = ""
)
