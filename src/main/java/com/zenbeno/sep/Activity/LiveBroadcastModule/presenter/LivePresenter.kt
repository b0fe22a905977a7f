/*
 * Drives the live course detail screen through ILiveDetailView. getDetail fetches the course,
 * flattens its units and chapters into one display list, and sets each chapter's play and homework
 * state from purchase status and chapter type. It then reports the course, the list and the
 * position of the last chapter, in that order. getChapterData passes a single chapter's content
 * straight through. addRecord reports viewing progress, and for the "end_stop" type it calls
 * getDetail again so the list reflects the new progress. Only getDetail shows and hides the
 * loading indicator.
 */
package com.zenbeno.sep.Activity.LiveBroadcastModule.presenter

import android.content.Context

import com.zenbeno.sep.Activity.LiveBroadcastModule.model.LiveModel
import com.zenbeno.sep.Activity.LiveBroadcastModule.view.ILiveDetailView
import com.zenbeno.sep.BaseZhou.BasePresenter
import com.zenbeno.sep.BaseZhou.BaseResult
import com.zenbeno.sep.BaseZhou.ICallback
import com.zenbeno.sep.BaseZhou.ResultObject
import com.zenbeno.sep.Bean.DataBean.ChapterInfo
import com.zenbeno.sep.Bean.DataBean.RESChapterDataBean
import com.zenbeno.sep.Bean.DataBean.ResCourseDetailBean
import com.zenbeno.sep.Utils.Constant
import com.zenbeno.sep.Utils.ObjectUtils

/**
 * 直播详情presenter
 */
class LivePresenter(val context: Context) : BasePresenter<ILiveDetailView>() {

    /**
     * 获取课程详情，章节列表详情
     */
    fun getDetail(courseId: String) {
        LiveModel(context).getDetailData(courseId, object : ICallback<ResultObject<ResCourseDetailBean>> {
            override fun onStart() {
                if (getView() != null) {
                    getView()!!.showLoading()
                }
            }

            override fun onSuccess(data: ResultObject<ResCourseDetailBean>) {
                if (getView() != null) {
                    // Each unit adds a header entry built from its unitId and unitName, followed
                    // by its chapters. For example, unit A with two chapters and unit B with one
                    // give the order A, a1, a2, B, b1, five entries in all.
                    val lstChapterDataBean: MutableList<ChapterInfo> = mutableListOf()
                    for (i in 0 until data.data!!.courseUnitAndChapterInfoList.size) {
                        lstChapterDataBean.add(
                            ChapterInfo(
                                data.data!!.courseUnitAndChapterInfoList[i].unitId,
                                data.data!!.courseUnitAndChapterInfoList[i].unitName
                            )
                        )

                        for (j in 0 until data.data!!.courseUnitAndChapterInfoList[i].chapterInfoList.size) {
                            val chapterInfo =
                                data.data!!.courseUnitAndChapterInfoList[i].chapterInfoList[j]
                            // The state fields are written onto the chapter objects of the
                            // response itself, so getDetailData later receives the same modified
                            // chapters.
                            if (data.data!!.isBuy) {
                                //购买并且是视频
                                if (chapterInfo.isVideo == "1") {
                                    // Partly watched means some progress that differs from the
                                    // full length. With videoTime 600, realProgress 120 gives
                                    // continue, while 0 or 600 gives start.
                                    if (chapterInfo.realProgress != 0 && chapterInfo.realProgress != chapterInfo.videoTime) {
                                        chapterInfo.playState = Constant.PLAY_CONTINUE_WATCH_STATE
                                    } else {
                                        chapterInfo.playState = Constant.PLAY_START_WATCH_STATE
                                    }
                                } else {
                                    //购买并且是精讲
                                    chapterInfo.playState = Constant.PLAY_GONE_STATE
                                    chapterInfo.homeworkState = Constant.JIE_DUAN_CE_YAN_GONE_STATE
                                }

                                // The homework state is decided here, after the chapter-type
                                // branch, and replaces any value set there. A finished chapter
                                // ("1") shows as finished and every other chapter as not yet
                                // watched.
                                if (!ObjectUtils.isNull(chapterInfo.isOver) && chapterInfo.isOver == "1") {
                                    chapterInfo.homeworkState = Constant.JIE_DUAN_CE_YAN_FINISH_STATE
                                } else {
                                    chapterInfo.homeworkState = Constant.JIE_DUAN_CE_YAN_NO_SEE_VIDEO_STATE
                                }

                                // Checked last, so a chapter without a homeworkId always hides its
                                // homework entry, whatever the earlier steps chose.
                                if (ObjectUtils.isNull(chapterInfo.homeworkId)) {
                                    chapterInfo.homeworkState = Constant.JIE_DUAN_CE_YAN_GONE_STATE
                                }
                            } else {
                                //没有购买
                                if (chapterInfo.isVideo == "1") {
                                    // Without a purchase, videos and other chapters get the same
                                    // play state.
                                    chapterInfo.playState = Constant.PLAY_NO_BUY_STATE
                                } else {
                                    chapterInfo.playState = Constant.PLAY_NO_BUY_STATE
                                }

                                // Without a purchase, the homework entry is hidden when there is
                                // no homeworkId and shown as locked otherwise.
                                if (ObjectUtils.isNull(chapterInfo.homeworkId)) {
                                    chapterInfo.homeworkState = Constant.JIE_DUAN_CE_YAN_GONE_STATE
                                } else {
                                    chapterInfo.homeworkState = Constant.JIE_DUAN_CE_YAN_NO_Buy_STATE
                                }

                            }
                            lstChapterDataBean.add(chapterInfo)
                        }
                    }
                    // index stays -1 when lastChapterId is null or matches nothing. Otherwise it
                    // counts unit headers too, so in the example above a last chapter of b1 gives
                    // 4.
                    var index = -1
                    if (!ObjectUtils.isNull(data.data!!.lastChapterId)) {
                        index =
                            lstChapterDataBean.indexOfLast { it.chapterId == data.data!!.lastChapterId }
                    }

                    // The list is sent before the position because the index refers to the list
                    // that was just built.
                    getView()!!.getDetailData(data.data!!)

                    getView()!!.getCourseList(lstChapterDataBean)

                    getView()!!.getLastPosition(index)
                }
            }

            override fun onFailure(msg: String) {
                if (getView() != null) {
                    getView()!!.showToast(msg)
                }
            }

            override fun onComplete() {
                if (getView() != null) {
                    getView()!!.hideLoading()
                }
            }

            override fun onError(t: Throwable) {
            }
        })
    }

    /**
     * 获取章节内容
     */
    fun getChapterData(chapterId: String) {
        LiveModel(context).getChapterData(chapterId, object : ICallback<ResultObject<RESChapterDataBean>> {
            override fun onStart() {
                if (getView() != null) {

                }
            }

            override fun onSuccess(data: ResultObject<RESChapterDataBean>) {
                if (getView() != null) {
                    // Expects the response to carry data; the !! throws if it does not.
                    getView()!!.getChapterData(data.data!!)
                }
            }

            override fun onFailure(msg: String) {
                if (getView() != null) {
                    getView()!!.showToast(msg)
                }
            }

            override fun onComplete() {
                if (getView() != null) {

                }
            }

            override fun onError(t: Throwable) {
            }
        })
    }

    /**
     * Sends a progress record and refreshes nothing unless type is "end_stop".
     */
    fun addRecord(
        chapterId: String,
        chapterName: String,
        courseId: String,
        courseName: String,
        currProgress: Int,
        sign: String,
        type: String
    ) {
        LiveModel(context).addRecord(
            chapterId,
            chapterName,
            courseId,
            courseName,
            currProgress,
            sign,
            type,
            object : ICallback<BaseResult> {
                override fun onStart() {
                    if (getView() != null) {

                    }
                }

                override fun onSuccess(data: BaseResult) {
                    if (getView() != null) {
                        // A refresh re-runs the whole getDetail request, including its loading
                        // indicator and the rebuilt list and position, so the continue or start
                        // state follows the newly recorded progress.
                        if (type == "end_stop") {
                            getDetail(courseId)
                        }
                    }
                }

                // Failures only show the message; the detail list is not refreshed even when type
                // is "end_stop".
                override fun onFailure(msg: String) {
                    if (getView() != null) {
                        getView()!!.showToast(msg)
                    }
                }

                override fun onComplete() {
                    if (getView() != null) {

                    }
                }

                override fun onError(t: Throwable) {
                }

            })
    }
}
