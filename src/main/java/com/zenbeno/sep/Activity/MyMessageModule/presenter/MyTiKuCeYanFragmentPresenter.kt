/*
 * Loads paged practice-test records and a score summary for a course, and passes results to the
 * attached view. Paging follows the same pattern as the homework list: the page number selects the
 * request, and noMore is called once it reaches the reported page count. Each call creates its own
 * module and callback, so requests share nothing but the context. A null view makes every callback
 * skip its work.
 */
package com.zenbeno.sep.Activity.MyMessageModule.presenter

import android.content.Context

import com.zenbeno.sep.Activity.MyMessageModule.module.MyTiKuCeYanModule
import com.zenbeno.sep.Activity.MyMessageModule.view.IMyTiKuCeYanFragmentView
import com.zenbeno.sep.BaseZhou.BasePresenter
import com.zenbeno.sep.BaseZhou.ICallback
import com.zenbeno.sep.BaseZhou.ResultObject
import com.zenbeno.sep.Bean.DataBean.RESGetScoreDataBean
import com.zenbeno.sep.Bean.DataBean.RESMyTiKuCeYanFragmentBean
import com.zenbeno.sep.network.BaseModule

class MyTiKuCeYanFragmentPresenter(val context: Context) : BasePresenter<IMyTiKuCeYanFragmentView>() {
    /**
     * paperType is forwarded to getMoNiList along with the page, type and course. It is the only
     * argument that sets this request apart from getLianXiList in TiKuLianXiPresenter, which calls
     * the same module.
     */
    fun getDataList(
        current: Int,
        type: Int,
        courseId: String,
        paperType: String
    ) {
        val module = MyTiKuCeYanModule(context)
        module.getMoNiList(current, type, courseId, paperType, object :
            ICallback<ResultObject<RESMyTiKuCeYanFragmentBean>> {
            override fun onComplete() {
                getView()
            }

            override fun onError(t: Throwable) {

            }

            override fun onFailure(msg: String) {
                if (getView() != null) {
                    getView()!!.showToast(msg)
                }
            }

            override fun onStart() {
                getView()
            }

            override fun onSuccess(data: ResultObject<RESMyTiKuCeYanFragmentBean>) {
                if (getView() != null) {
                    // The first argument is false only for page 1. records is cast to MutableList
                    // before being handed to the view, because the view's getDataList takes a
                    // mutable list.
                    getView()!!.getDataList(current != 1, data.data!!.records as MutableList<RESMyTiKuCeYanFragmentBean.Records>)
                    // With pages 2, the request for page 2 gives 2 >= 2 and calls noMore, while
                    // page 1 leaves further loading open.
                    if (current >= data.data!!.pages.toInt()) {
                        getView()!!.noMore()
                    }
                }
            }

        })
    }

    /**
     * The loading indicator shown in onStart is hidden in onComplete. Failures show the message as
     * a toast without hiding it there.
     */
    fun getScoreData(courseId: String, paperType: String) {
        val module = BaseModule(context)
        module.getScoreData(courseId, paperType, object : ICallback<ResultObject<RESGetScoreDataBean>> {
            override fun onStart() {
                if (getView() != null) {
                    getView()!!.showLoading()
                }
            }

            override fun onSuccess(data: ResultObject<RESGetScoreDataBean>) {
                if (getView() != null) {
                    getView()!!.getScoreData(data.data!!)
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
}
