/*
 * Callbacks that deliver to the live detail screen its course detail, chapter data, a course list
 * that may be null, and a last position.
 */
package com.zenbeno.sep.Activity.LiveBroadcastModule.view

import com.zenbeno.sep.BaseZhou.IBaseView
import com.zenbeno.sep.Bean.DataBean.ChapterInfo
import com.zenbeno.sep.Bean.DataBean.RESChapterDataBean
import com.zenbeno.sep.Bean.DataBean.ResCourseDetailBean

interface ILiveDetailView : IBaseView {
    fun getDetailData(data: ResCourseDetailBean)
    fun getChapterData( chapterData: RESChapterDataBean)
    fun getCourseList(list: MutableList<ChapterInfo>?)

    fun getLastPosition(position: Int)
}
