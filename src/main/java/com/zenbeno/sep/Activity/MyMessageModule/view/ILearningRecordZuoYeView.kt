/*
 * View callbacks for the paged ZuoYe part of the learning record: a page of Records with an
 * isLoadMore flag, and noMore for the end.
 */
package com.zenbeno.sep.Activity.MyMessageModule.view

import com.zenbeno.sep.BaseZhou.IBaseView
import com.zenbeno.sep.Bean.DataBean.RESLearningRecordZuoYeBean

interface ILearningRecordZuoYeView  : IBaseView {

    fun getDataList(isLoadMore: Boolean, list: MutableList<RESLearningRecordZuoYeBean.Records>)

    fun noMore()
}
