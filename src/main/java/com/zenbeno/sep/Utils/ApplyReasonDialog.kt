package com.zenbeno.sep.Utils

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.zenbeno.sep.Activity.MyMessageModule.adapter.ApplyReasonAdapter
import com.zenbeno.sep.Bean.DataBean.ApplyReasonBean
import com.zenbeno.sep.R

// 底部弹出
class ApplyReasonDialog(context: Context, val list: MutableList<ApplyReasonBean>) : BottomPopupView(context) {
    /**
     * Optional; without it the confirm button does nothing and the dialog stays open.
     */
    private var listener: OnSelectClick? = null
    private lateinit var mAdapter: ApplyReasonAdapter

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_apply_reason
    }

    override fun onCreate() {
        super.onCreate()
        val recyclerView = findViewById<RecyclerView>(R.id.recycler)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // The adapter shares the caller's list, so toggling isCheck changes the caller's beans
        // directly.
        mAdapter = ApplyReasonAdapter(list)
        findViewById<RecyclerView>(R.id.recycler).adapter = mAdapter
        mAdapter.setOnItemClickListener(object : NoDoubleClickAdapterListener() {
            override fun onNoDoubleClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View?,
                position: Int
            ) {
                // Unchecking is always allowed; only checking a new item is limited.
                if (list[position].isCheck) {
                    list[position].isCheck = false
                } else {
                    // Counts current selections each tap; with 3 already checked, a fourth tap
                    // shows the toast and nothing changes.
                    var count = 0
                    list.forEach {
                        if (it.isCheck) {
                            count++
                        }
                    }
                    if (count < 3) {
                        list[position].isCheck = true
                    } else {
                        ToastUtils.show("最多选择三项")
                    }
                }
                // Refreshes only the tapped row, which is enough because a tap changes at most
                // that item.
                mAdapter.notifyItemChanged(position)
            }
        })
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                if (listener != null) {
                    // Hands back the whole list, checked or not; callers filter by isCheck.
                    listener!!.getApplyReasonList(list)
                    smartDismiss()
                }
            }
        })
    }

    /**
     * Returns this so the listener can be set while building the dialog in one chain.
     */
    fun setListener(listener: OnSelectClick): ApplyReasonDialog {
        this.listener = listener
        return this
    }

    //最大高度为屏幕高度的2/5
    override fun getMaxHeight(): Int {
        // For example, a 2000 px screen gives a maximum height of 800 px.
        return (XPopupUtils.getScreenHeight(context) * .4f).toInt()
    }

    interface OnSelectClick {
        fun getApplyReasonList(applyReasonList: List<ApplyReasonBean>)
    }
}
