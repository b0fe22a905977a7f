/*
 * Partial-shadow popup that lists screening beans in a RecyclerView and marks one as selected.
 * Selecting an item sends its bean to the optional listener and closes the popup. An empty list
 * shows a separate empty layout.
 */
package com.zenbeno.sep.Utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.impl.PartShadowPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.zenbeno.sep.Activity.MyMessageModule.adapter.ScreenDialogAdapter
import com.zenbeno.sep.Bean.DataBean.RESMyHomeWorkScreenBean
import com.zenbeno.sep.R

class ScrrenDialog(
    context: Context, val list: MutableList<RESMyHomeWorkScreenBean>
    , val courseId: String
) : PartShadowPopupView(context) {
    /**
     * Optional. When it is null, a tap still moves the selection and dismisses the popup.
     */
    private var listener: OnSelectClick? = null
    private lateinit var mAdapter: ScreenDialogAdapter

    override fun onCreate() {
        super.onCreate()
        findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(context)
        mAdapter = ScreenDialogAdapter(list)
        findViewById<RecyclerView>(R.id.recycler).adapter = mAdapter
        // With no course id, the first row is marked. Otherwise every row whose courseId matches
        // is marked, and the last match wins. With ids A, B and courseId B, row 1 is selected. If
        // nothing matches, setDefSelect is not called.
        if (ObjectUtils.isNull(courseId)) {
            mAdapter.setDefSelect(0)
        } else {
            for (i in 0..list.size - 1) {
                if (list[i].courseId == courseId) {
                    mAdapter.setDefSelect(i)
                }
            }
        }
        mAdapter.setOnItemClickListener { adapter, view, position ->
            mAdapter.setDefSelect(position)
            // Relies on every adapter item being a RESMyHomeWorkScreenBean.
            listener?.getValue(adapter.getItem(position) as RESMyHomeWorkScreenBean)
            smartDismiss()
        }
        val emptyView: View =
            LayoutInflater.from(context).inflate(R.layout.empty_scrren_view, null)
        mAdapter.setEmptyView(emptyView)

    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_screen
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    fun setListener(listener: OnSelectClick): ScrrenDialog {
        this.listener = listener
        return this
    }

    /**
     * Caps the height at 65% of the screen. A 2000 px screen gives 1300.
     */
    override fun getMaxHeight(): Int {
        return (XPopupUtils.getScreenHeight(context) * .65f).toInt()
    }

    interface OnSelectClick {
        fun getValue(bean: RESMyHomeWorkScreenBean)

    }
}
