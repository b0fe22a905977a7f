/*
 * Holds a course id, name and code as mutable, defaulted, Serializable fields.
 */
package com.zenbeno.sep.Bean.DataBean

import java.io.Serializable

data class RESMyHomeWorkScreenBean(
    var courseId: String = "",
    var courseName: String = "",
    var courseCode: String = ""
) : Serializable
