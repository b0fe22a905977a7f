/*
 * A single view callback that receives a mutable list of RESMyHomeWorkScreenBean course entries.
 */
package com.zenbeno.sep.Activity.MyMessageModule.view

import com.zenbeno.sep.BaseZhou.IBaseView
import com.zenbeno.sep.Bean.DataBean.RESMyHomeWorkScreenBean

interface IMyHomeWorkView  : IBaseView {
    fun getCourseIDList( courseIDList: MutableList<RESMyHomeWorkScreenBean>)
}
