/*
 * Callbacks for the live screen: order-added outcome and an exam-period type.
 */
package com.zenbeno.sep.Activity.LiveBroadcastModule.view

import com.zenbeno.sep.BaseZhou.IBaseView

interface ILiveActivityView : IBaseView {
    fun isAddOrderSuccess(isAdd: Boolean)
    fun getCurrentExamPeriod(type: Int)
}
