package com.zenbeno.sep.Utils.wheel

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import com.zenbeno.sep.R

/** 底部选择弹窗：点选一项后回调 (位置, 文字) 并关闭 */
class CommonPickerPopup(context: Context, private val title: String) : BottomPopupView(context) {
    private var data: List<String> = ArrayList()
    private var listener: ((Int, String) -> Unit)? = null

    fun setPickerData(list: List<String>): CommonPickerPopup {
        data = list
        return this
    }

    fun setCommonPickerListener(l: (Int, String) -> Unit): CommonPickerPopup {
        listener = l
        return this
    }

    override fun getImplLayoutId(): Int = R.layout.pop_common_picker

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tv_title).text = title
        val listView = findViewById<ListView>(R.id.list_picker)
        listView.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, data)
        listView.setOnItemClickListener { _, _, i, _ ->
            listener?.invoke(i, data[i])
            dismiss()
        }
    }
}
