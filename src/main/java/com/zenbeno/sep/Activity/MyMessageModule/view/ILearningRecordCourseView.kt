/*
 * View callbacks for the paged course part of the learning record: a page of Records with an
 * isLoadMore flag, and noMore for the end.
 */
package com.zenbeno.sep.Activity.MyMessageModule.view

import com.zenbeno.sep.BaseZhou.IBaseView
import com.zenbeno.sep.Bean.DataBean.RESLearningRecordCourseBean

interface ILearningRecordCourseView :  IBaseView {

    fun getDataList(isLoadMore: Boolean, list: MutableList<RESLearningRecordCourseBean.Records>)

    fun noMore()
}
