/*
 * Holds five mutable strings naming a page tag, a profession and a course.
 */
package com.zenbeno.aep.tyut.Bean.BaseBean

class BaseEvenSelCourseDateBean(
    var pageTag: String,
    var professionId: String,
    var professionName: String,
    var courseInfoId: String,
    var courseInfoName: String
) {

}
