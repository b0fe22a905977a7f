/*
 * View callbacks for the paged exam list: a page of Records with an isLoadMore flag, and noMore
 * for the end.
 */
package com.zenbeno.sep.Activity.MyMessageModule.view

import com.zenbeno.sep.BaseZhou.IBaseView
import com.zenbeno.sep.Bean.DataBean.RESMyExamPageBean

interface IMyExamPageView : IBaseView {

    fun getDataList(isLoadMore: Boolean, list: MutableList<RESMyExamPageBean.Records>)

    fun noMore()
}
