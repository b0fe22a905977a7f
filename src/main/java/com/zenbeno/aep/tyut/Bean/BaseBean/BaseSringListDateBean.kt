/*
 * Holds four mutable strings and a mutable list of course entries.
 */
package com.zenbeno.aep.tyut.Bean.BaseBean

import com.zenbeno.sep.Bean.DataBean.SelectAllProCourseDataBean

class BaseSringListDateBean(var isclick:String, var code: String, var id: String, var name: String,lists:List<SelectAllProCourseDataBean.DataData.CourseVosData>) {
    var lists:ArrayList<SelectAllProCourseDataBean.DataData.CourseVosData>
    init {
        // The argument must be an ArrayList at runtime, or this cast throws ClassCastException.
        // The caller's list object itself is stored, not a copy.
        this.lists=lists as ArrayList<SelectAllProCourseDataBean.DataData.CourseVosData>
    }
}
