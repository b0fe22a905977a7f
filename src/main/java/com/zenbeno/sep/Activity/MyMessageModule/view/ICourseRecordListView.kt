/*
 * View callbacks for a paged course-record list: getDataList hands over a page with an isLoadMore
 * flag, and noMore reports the end.
 */
package com.zenbeno.sep.Activity.MyMessageModule.view

import com.zenbeno.sep.BaseZhou.IBaseView
import com.zenbeno.sep.Bean.DataBean.RESCourseRecordBean

interface ICourseRecordListView  : IBaseView {

    fun getDataList(isLoadMore: Boolean, list: MutableList<RESCourseRecordBean>)

    fun noMore()
}
