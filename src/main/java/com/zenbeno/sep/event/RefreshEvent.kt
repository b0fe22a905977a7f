/*
 * Holds one mutable, defaulted string, exposed on the JVM through getTagName and setTagName.
 */
package com.zenbeno.sep.event

data class RefreshEvent(
    var TagName: String = ""
)
