/*
 * View callbacks for the paged homework list. They deliver a page of RESMyHomeWorkRecord with an
 * isLoadMore flag, score data, and noMore for the end.
 */
package com.zenbeno.sep.Activity.MyMessageModule.view

import com.zenbeno.sep.BaseZhou.IBaseView
import com.zenbeno.sep.Bean.DataBean.RESGetScoreDataBean
import com.zenbeno.sep.Bean.DataBean.RESMyHomeWorkRecord

interface IMyHomeWorkFragmentView : IBaseView {


    fun getDataList( isLoadMore: Boolean,  list: MutableList<RESMyHomeWorkRecord>)

    fun getScoreData(   data: RESGetScoreDataBean)

    fun noMore()
}
